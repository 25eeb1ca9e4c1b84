/*
 * Drives ChatActvity through Robolectric against a local HTTP server that answers in api.ai's
 * shape. The tests check the rows the user sees, the dialogs for empty, offline and failed sends,
 * the talk-mode cycle and isMyServiceRunning. Each test opens the screen through
 * MainActivityTest.tap, so it gets the same intent and mode extra as a tap on the bottom bar.
 * Replies come back from a worker thread, so the tests poll with waitFor while running the main
 * looper.
 */
package com.norrovio.chatbot;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.norrovio.chatbot.model.ChatbotModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import apiai.QueryStandIn;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChatActvityTest {
    private QueryStandIn apiAi;

    @Before
    public void setUp() throws Exception {
        // Port 0 takes a free port. GET_MSG_URL is static, so pointing it at the server makes
        // every send in the test post there.
        apiAi = new QueryStandIn(0);
        ChatbotModel.GET_MSG_URL = apiAi.url();
        // TTS keeps its engine in a static field; each test starts with none, as the app does.
        Field engine = TTS.class.getDeclaredField("textToSpeech");
        engine.setAccessible(true);
        engine.set(null, null);
    }

    @After
    public void tearDown() {
        // The server is stopped after each test to free its port and thread.
        apiAi.stop();
    }

    private static ActivityController<ChatActvity> open(String item) {
        return Robolectric.buildActivity(ChatActvity.class, MainActivityTest.tap(item)).setup();
    }

    /**
     * Each row is rendered through the adapter's getView, so the texts are exactly what the list
     * displays, formatting included.
     */
    private static List<String> shown(ChatActvity chat) {
        ListView list = chat.findViewById(R.id.listChat);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts.add(((TextView) list.getAdapter().getView(i, null, list)).getText().toString());
        }
        return texts;
    }

    private static void type(ChatActvity chat, String text) {
        ((EditText) chat.findViewById(R.id.etMessage)).setText(text);
        chat.findViewById(R.id.btnSend).performClick();
    }

    /**
     * Polls up to 1000 times at 10 ms, about ten seconds, running the main looper between checks
     * so that runOnUiThread posts from the worker thread take effect. The final assertTrue fails
     * the test on a timeout.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void typedMessageGetsReplyQuickRepliesAndPlaces() throws Exception {
        ChatActvity chat = open("Chat").get();
        type(chat, "hello there");
        assertEquals("", ((EditText) chat.findViewById(R.id.etMessage)).getText().toString());
        // One typed message gives five rows: the text, the reply and its three quick replies.
        waitFor(() -> shown(chat).size() == 5);
        assertEquals(Arrays.asList("hello there", "Hello! What would you like to eat?",
                "Pizza", "Sushi", "Burger"), shown(chat));

        ((ListView) chat.findViewById(R.id.listChat)).performItemClick(null, 3, 3);
        // Row 3 is the "Sushi" quick reply, after the typed text, the reply and "Pizza". The click
        // sends "Sushi" and adds three rows: the sent text, the server's speech and one block for
        // its single sushi place.
        waitFor(() -> shown(chat).size() == 8);
        assertEquals("Sushi", shown(chat).get(5));
        assertEquals("I found 1 places for sushi near you.", shown(chat).get(6));
        assertEquals("Sakura Sushi\n88 Garden Road\nRating 4.7 · $$$ · 555-0103", shown(chat).get(7));
        // In chat mode nothing is spoken, not even after TTS's delay.
        Thread.sleep(700);
        assertNull(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
    }

    @Test
    public void emptyNoNetworkAndFailedRequestSendNothingOrWarn() throws Exception {
        ChatActvity chat = open("Chat").get();
        // Whitespace alone trims to nothing, so no row appears.
        type(chat, "  ");
        assertEquals(0, shown(chat).size());

        ConnectivityManager cm = (ConnectivityManager) chat.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo connected = cm.getActiveNetworkInfo();
        // With no active network, the text is still shown but the "No connection" dialog appears
        // instead of a request.
        shadowOf(cm).setActiveNetworkInfo(null);
        type(chat, "hello");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("No connection", shadowOf(dialog).getTitle().toString());
        assertEquals(R.drawable.ic_launcher, shadowOf(dialog).getIconId());
        assertEquals("OK", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // The pause lets any request that was started answer; afterwards only the sent text may be
        // listed.
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        assertEquals(Collections.singletonList("hello"), shown(chat));

        shadowOf(cm).setActiveNetworkInfo(connected);
        // With the server stopped the connection fails, and the worker thread's IOException must
        // surface as a second dialog.
        apiAi.stop();
        type(chat, "hello");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != dialog);
        assertEquals("Request failed", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void talkListensSpeaksTheReplyAndListensAgain() throws Exception {
        // This is set before the screen opens, because listen reads LANG_CODE when it builds its
        // intent.
        ChatbotModel.LANG_CODE = "en-GB";
        ActivityController<ChatActvity> controller = open("Talk");
        ShadowTextToSpeech engine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // The test completes the engine's set-up itself by reporting SUCCESS to its init listener.
        engine.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        ShadowSpeechRecognizer recognizer = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
        Intent listening = recognizer.getLastRecognizerIntent();
        assertEquals("en-GB", listening.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));

        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION,
                new ArrayList<>(Arrays.asList("I want pizza", "I want piece")));
        recognizer.triggerOnResults(results);
        waitFor(() -> shown(controller.get()).size() == 3);
        // TTS speaks after its delay; the engine then reports the start of speech, and its end.
        View mic = controller.get().findViewById(R.id.btnMic);
        // Tasks run one at a time until the mic is disabled, that is, until onTTSStart has run, so
        // the end of speech is still queued at the check below.
        for (int i = 0; i < 300 && mic.isEnabled(); i++) {
            Thread.sleep(10);
            ShadowLooper.shadowMainLooper().runOneTask();
        }
        assertFalse(mic.isEnabled());
        assertEquals("I found 2 places for pizza near you.", engine.getLastSpokenText());
        // Running the rest of the queue delivers onTTSEnd: the mic is enabled again and a new
        // listen replaces the first intent.
        ShadowLooper.idleMainLooper();
        assertTrue(mic.isEnabled());
        assertNotSame(listening, recognizer.getLastRecognizerIntent());

        // Destroying the screen must stop the engine.
        controller.destroy();
        assertTrue(engine.isStopped());
    }

    @Test
    public void isMyServiceRunningMatchesTheRunningServicesClass() {
        Context context = RuntimeEnvironment.getApplication();
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(context, TTS.class);
        // The only running service reported is TTS, so the check is true for TTS and false for any
        // other class.
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(Collections.singletonList(running));
        assertTrue(ChatbotModel.isMyServiceRunning(TTS.class, context));
        assertFalse(ChatbotModel.isMyServiceRunning(ChatActvity.class, context));
    }
}
