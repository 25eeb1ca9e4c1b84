package com.norrovio.chatbot.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.norrovio.chatbot.R;

/**
 * Shows a one-button informational dialog.
 */
public class AlertDialogManager {
    /**
     * Function to display simple Alert Dialog
     * @param context - context
     * @param title - alert dialog title
     * @param message - alert message
     * @param status - pass null if you don't want icon
     * */
    public void showAlertDialog(Context context, String title, String message,
                                Boolean status) {
        // Context must be able to show a window, so an activity context is needed rather than the
        // application context.
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();

        // Setting Dialog Title
        alertDialog.setTitle(title);

        // Setting Dialog Message
        alertDialog.setMessage(message);
        // A null status leaves the dialog without an icon; true and false give the same icon.
        if (status != null)
            alertDialog.setIcon(R.drawable.ic_launcher);

        // Setting OK Button
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            // No action needed; pressing the button dismisses the dialog by default.
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        // Showing Alert Message
        alertDialog.show();
    }
}
