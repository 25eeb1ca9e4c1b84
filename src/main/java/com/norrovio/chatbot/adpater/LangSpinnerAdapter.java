package com.norrovio.chatbot.adpater;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.norrovio.chatbot.model.SpinnerItem;

import java.util.List;

/**
 * Lists the languages; each row shows its SpinnerItem's text.
 */
public class LangSpinnerAdapter extends ArrayAdapter<SpinnerItem> {
    /**
     * The resource must be a layout whose root is a TextView, since no text field id is given.
     */
    public LangSpinnerAdapter(Context context, int resource, List<SpinnerItem> items) {
        super(context, resource, items);
    }
}
