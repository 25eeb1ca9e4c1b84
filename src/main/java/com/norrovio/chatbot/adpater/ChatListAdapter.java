/*
 * Renders every row as the platform's one-line TextView. ArrayAdapter makes or reuses the view,
 * and getView then sets the view's side, background and text according to the item's model class.
 */
package com.norrovio.chatbot.adpater;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norrovio.chatbot.model.MsgIncomingDetails;
import com.norrovio.chatbot.model.MsgOutgoingDetails;
import com.norrovio.chatbot.model.NearByListDetails;
import com.norrovio.chatbot.model.QuickReply;
import com.norrovio.chatbot.model.SugectionList;

import java.util.List;

/**
 * Shows the conversation: the user's messages on the right, the replies on the left, quick
 * replies highlighted, and each suggested place with its details.
 */
public class ChatListAdapter extends ArrayAdapter<Object> {
    public ChatListAdapter(Context context, List<Object> items) {
        super(context, android.R.layout.simple_list_item_1, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Any other item type keeps the text ArrayAdapter set from its toString.
        TextView view = (TextView) super.getView(position, convertView, parent);
        Object item = getItem(position);
        // Gravity and colour are set on every row, because a reused view keeps the settings of the
        // row it showed before; 0 resets the background to transparent.
        view.setGravity(item instanceof MsgOutgoingDetails ? Gravity.END : Gravity.START);
        view.setBackgroundColor(item instanceof QuickReply ? 0xFFB2DFDB : 0);
        if (item instanceof MsgOutgoingDetails) {
            view.setText(((MsgOutgoingDetails) item).getSub_msg());
        } else if (item instanceof MsgIncomingDetails) {
            view.setText(((MsgIncomingDetails) item).getSub_msg());
        } else if (item instanceof QuickReply) {
            view.setText(((QuickReply) item).getQuick_reply());
        } else if (item instanceof SugectionList) {
            // All the places of one reply share a row, separated by a blank line. Sakura Sushi
            // shows as three lines, the last being "Rating 4.7 · $$$ · 555-0103".
            StringBuilder places = new StringBuilder();
            for (NearByListDetails place : ((SugectionList) item).getNearByListDetailsList()) {
                places.append(places.length() > 0 ? "\n\n" : "").append(place.getTitle())
                        .append('\n').append(place.getAddress())
                        .append("\nRating ").append(place.getRate())
                        .append(" · ").append(place.getPrice())
                        .append(" · ").append(place.getPhone_number());
            }
            view.setText(places);
        }
        return view;
    }
}
