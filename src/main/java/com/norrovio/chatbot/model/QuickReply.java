/*
 * Holds one quick-reply string, package-private and null until set.
 */
package com.norrovio.chatbot.model;

public class QuickReply {
    public String getQuick_reply() {
        return quick_reply;
    }

    public void setQuick_reply(String quick_reply) {
        this.quick_reply = quick_reply;
    }

    String quick_reply = null;
}
