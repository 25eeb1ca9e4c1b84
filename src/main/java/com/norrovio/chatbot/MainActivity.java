/*
 * Shows the main screen with a toolbar and a bottom navigation bar, and prepares the shared
 * text-to-speech engine once when the activity is created. Each navigation item opens another
 * activity and passes a "token" extra naming the chosen mode. The audio-record permission check
 * from BaseActivity runs every time the activity becomes visible.
 */
package com.norrovio.chatbot;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

public class MainActivity extends BaseActivity {

    /**
     * Returning true marks the tapped item as selected in the bar, while an unknown item id falls
     * through to false and leaves the selection unchanged.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            Intent intent = null;
            switch (item.getItemId()) {
                case R.id.navigation_chat:
                    // Chat and talk open the same activity, so only the "token" extra, "chat" or
                    // "talk", tells the two modes apart.
                    intent = new Intent(MainActivity.this, ChatActvity.class);
                    intent.putExtra("token", "chat");
                    startActivity(intent);
                    return true;
                case R.id.navigation_talk:
                    intent = new Intent(MainActivity.this, ChatActvity.class);
                    intent.putExtra("token", "talk");
                    startActivity(intent);
                    return true;
                case R.id.navigation_settings:
                    intent = new Intent(MainActivity.this, SettingsActivity.class);
                    intent.putExtra("token", "settings");
                    startActivity(intent);
                    return true;
            }
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The application context is passed because TTS keeps the engine in a static field.
        // TTS.init does nothing once an engine exists, so a recreated activity does not build a
        // second one.
        TTS.init(getApplicationContext());

        BottomNavigationView navigation = findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The check runs in onStart rather than onCreate, so it repeats whenever the user comes
        // back to this screen, for example from settings.
        checkAudioRecordPermission();
    }
}
