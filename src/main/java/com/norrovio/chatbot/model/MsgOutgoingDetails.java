/*
 * Mutable holder for one outgoing message's text, null until set.
 */
package com.norrovio.chatbot.model;

public class MsgOutgoingDetails {
    private String sub_msg;

    public void setSub_msg(String sub_msg) {
        this.sub_msg = sub_msg;
    }

    public String getSub_msg() {
        return sub_msg;
    }
}
