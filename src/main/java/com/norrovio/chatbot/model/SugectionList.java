/*
 * Wraps a public list of NearByListDetails that is null until set; the setter stores the given
 * reference without copying, so the caller and this object share one list.
 */
package com.norrovio.chatbot.model;

import java.util.List;

public class SugectionList {

    public List<NearByListDetails> getNearByListDetailsList() {
        return nearByListDetailsList;
    }

    public void setNearByListDetailsList(List<NearByListDetails> nearByListDetailsList) {
        this.nearByListDetailsList = nearByListDetailsList;
    }

    public List<NearByListDetails> nearByListDetailsList;

}
