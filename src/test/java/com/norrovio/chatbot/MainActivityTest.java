/*
 * Checks MainActivity's start-up and bottom bar, and SettingsActivity's language choice, through
 * Robolectric. tap is shared with ChatActvityTest so that tests open screens with the intent a
 * real tap starts.
 */
package com.norrovio.chatbot;

import android.Manifest;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Spinner;

import com.norrovio.chatbot.model.ChatbotModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Starts the app as Android does and taps the bottom bar's item with the given title. */
    static Intent tap(String title) {
        // Each call builds a new MainActivity, so every tap starts from a fresh screen. A title
        // that matches no button starts nothing, and null is returned.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup navigation = main.findViewById(R.id.navigation);
        for (int i = 0; i < navigation.getChildCount(); i++) {
            Button item = (Button) navigation.getChildAt(i);
            if (item.getText().toString().equals(title)) {
                item.performClick();
            }
        }
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void startShowsHomeAsksForAudioAndOpensEachScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(main.getActionBar());
        // Opening the app must ask for RECORD_AUDIO alone.
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO},
                shadowOf(main).getLastRequestedPermission().requestedPermissions);
        ViewGroup navigation = main.findViewById(R.id.navigation);
        assertEquals(3, navigation.getChildCount());

        Intent chat = tap("Chat");
        assertEquals(ChatActvity.class.getName(), chat.getComponent().getClassName());
        // Chat and Talk open the same screen; only the token extra, "chat" or "talk", sets its
        // mode.
        assertEquals("chat", chat.getStringExtra("token"));
        Intent talk = tap("Talk");
        assertEquals(ChatActvity.class.getName(), talk.getComponent().getClassName());
        assertEquals("talk", talk.getStringExtra("token"));
        assertEquals(SettingsActivity.class.getName(), tap("Settings").getComponent().getClassName());
    }

    @Test
    public void settingsSetsTheLanguageAndUpCloses() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, tap("Settings"))
                .setup().get();
        Spinner languages = settings.findViewById(R.id.spnrLanguage);
        // There are seven languages, with Arabic last at index 6.
        assertEquals(7, languages.getAdapter().getCount());
        assertEquals("Arabic", languages.getAdapter().getItem(6).toString());

        // A selection takes effect once the looper idles: index 6 gives "ar" and index 2 gives
        // "en-GB".
        languages.setSelection(6);
        ShadowLooper.idleMainLooper();
        assertEquals("ar", ChatbotModel.LANG_CODE);
        languages.setSelection(2);
        ShadowLooper.idleMainLooper();
        assertEquals("en-GB", ChatbotModel.LANG_CODE);

        shadowOf(settings).clickMenuItem(android.R.id.home);
        assertTrue(settings.isFinishing());
        // Opening Settings again and letting its spinner settle must keep en-GB rather than reset
        // the language.
        Robolectric.buildActivity(SettingsActivity.class, tap("Settings")).setup();
        ShadowLooper.idleMainLooper();
        assertEquals("en-GB", ChatbotModel.LANG_CODE);
    }
}
