/*
 * Wraps a single process-wide TextToSpeech engine held in static state. init must run before
 * speak, and MainActivity does this. speak only talks when ChatbotModel.isTalk equals "talk", and
 * stopSpeak silences the engine. Engine progress callbacks become start and end events sent
 * through MessageEventsDispatcher, and an error is also reported as an end.
 */
package com.norrovio.chatbot;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.util.Log;

import com.norrovio.chatbot.events.MessageEventsDispatcher;
import com.norrovio.chatbot.model.ChatbotModel;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class TTS {
    /**
     * Stays null until the first init and is never replaced after that.
     */
    private static TextToSpeech textToSpeech = null;

    public static void init(Context appContext) {
        if (textToSpeech == null) {
            // The constructor returns at once and onInit runs later. A failed status is only
            // logged, and the progress listener is still registered.
            textToSpeech = new TextToSpeech(appContext, new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    Log.i("CHAT", "onInit");
                    if (status != TextToSpeech.SUCCESS) {
                        Log.e("CHAT", this.getClass().getName()
                                + " Could not initialize TextToSpeech.");
                    }

                    // Every utterance from speak carries the id "messageID", so these callbacks
                    // cannot tell utterances apart and ignore the id.
                    textToSpeech.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                        @Override
                        public void onStart(String utteranceId) {
                            Log.i("CHAT", "onStart");
                            MessageEventsDispatcher.dispatchTTSStart();
                        }

                        @Override
                        public void onDone(String utteranceId) {
                            Log.i("CHAT", "onDone");
                            MessageEventsDispatcher.dispatchTTSEnd();
                        }

                        @Override
                        public void onError(String utteranceId) {
                            Log.i("CHAT", "onError");
                            MessageEventsDispatcher.dispatchTTSEnd();
                        }
                    });
                }
            });
        }
    }

    /**
     * Depends on init having run earlier. isTalk must be non-null, since equals is called on it.
     */
    public static void speak(final String text) {
        if (ChatbotModel.isTalk.equals("talk")) {
            final HashMap<String, String> map = new HashMap<>();
            // The engine reports progress only for utterances that have an utterance id, so
            // without this entry the start and end events would never fire.
            map.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "messageID");
            // Rate and pitch are reset to the normal value of 1.0 on every call.
            textToSpeech.setSpeechRate(1.0f);
            textToSpeech.setPitch(1.0f);
            // Speech starts after a 500 ms delay on a timer thread, which ends once it has run.
            // QUEUE_FLUSH means a newer call replaces any speech still playing.
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, map);
                    timer.cancel();
                }
            }, 500);
        }
    }

    /**
     * The null check lets this run safely before init has created the engine.
     */
    public static void stopSpeak() {
        if (textToSpeech != null)
            textToSpeech.stop();
    }
}
