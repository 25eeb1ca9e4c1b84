/*
 * Immutable spinner entry: display text plus a flag that marks it as the hint row.
 */
package com.norrovio.chatbot.model;

public class SpinnerItem {
    private final String text;
    private final boolean isHint;

    public SpinnerItem(String text, boolean isHint) {
        this.isHint = isHint;
        this.text = text;
    }

    public String getItemString() {
        return text;
    }
    public boolean isHint() {
        return isHint;
    }
    /**
     * ArrayAdapter shows each item through toString, so it displays this text.
     */
    @Override
    public String toString() {
        return text;
    }
}
