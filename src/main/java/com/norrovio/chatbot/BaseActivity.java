/*
 * Lets the screens that extend it ask for the microphone. checkAudioRecordPermission requests
 * RECORD_AUDIO under request code 1, and only when the permission is not already granted.
 */
package com.norrovio.chatbot;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the screens that listen to the user.
 */
public class BaseActivity extends AppCompatActivity {
    private static final int REQUEST_RECORD_AUDIO = 1;

    protected void checkAudioRecordPermission() {
        if (checkSelfPermission(Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_RECORD_AUDIO);
        }
    }
}
