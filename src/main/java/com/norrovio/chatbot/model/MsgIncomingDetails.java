/*
 * Mutable holder for one incoming message's text and picture URL, both null until set.
 */
package com.norrovio.chatbot.model;

public class MsgIncomingDetails {
    private String sub_msg;
    private String pic_url;
    public String getSub_msg() {
        return sub_msg;
    }
    public void setSub_msg(String sub_msg) {
        this.sub_msg = sub_msg;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public String getPic_url() {
        return pic_url;
    }

}
