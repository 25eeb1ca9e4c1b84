/*
 * Three inputs end in send: the send button, a tapped quick reply and the recognizer's first
 * result. send shows the user's text at once, then runs query on a worker thread. query posts the
 * text with the current language and session to GET_MSG_URL and turns the JSON reply into list
 * items. The UI thread appends these to messages, the list the adapter also holds, and hands the
 * first item's speech to TTS. TTS reports the start and end of speech through
 * MessageEventsDispatcher, where onCreate registers this screen and onDestroy removes it; the mic
 * is therefore off while a reply is spoken, and talk mode listens again afterwards.
 */
package com.norrovio.chatbot;

import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.norrovio.chatbot.adpater.ChatListAdapter;
import com.norrovio.chatbot.events.MessageEventsDispatcher;
import com.norrovio.chatbot.model.MsgIncomingDetails;
import com.norrovio.chatbot.model.MsgOutgoingDetails;
import com.norrovio.chatbot.model.NearByListDetails;
import com.norrovio.chatbot.model.QuickReply;
import com.norrovio.chatbot.model.SugectionList;
import com.norrovio.chatbot.utils.AlertDialogManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import static com.norrovio.chatbot.model.ChatbotModel.*;

/**
 * Sends what the user types or says to the api.ai query API and shows the reply, its quick
 * replies and suggested places. In talk mode it listens as it opens, speaks each reply and
 * listens again when speaking ends.
 */
public class ChatActvity extends BaseActivity implements MessageEventsDispatcher.TTSListener {

    /**
     * The adapter is built on this same list, so its add and addAll grow it. A row's position
     * therefore indexes it directly, which the item click handler relies on.
     */
    private final List<Object> messages = new ArrayList<>();
    private ChatListAdapter adapter;
    private EditText etMessage;
    private Button btnMic;
    private SpeechRecognizer recognizer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        setSupportActionBar(findViewById(R.id.toolbar));
        // TTS.speak reads the mode, so it is set before anything is sent.
        isTalk = getIntent().getStringExtra("token");

        etMessage = findViewById(R.id.etMessage);
        btnMic = findViewById(R.id.btnMic);
        adapter = new ChatListAdapter(this, messages);
        ListView listChat = findViewById(R.id.listChat);
        listChat.setAdapter(adapter);
        // Only quick-reply rows react to a tap, and the reply's text is sent as if typed: tapping
        // "Sushi" sends "Sushi".
        listChat.setOnItemClickListener((parent, view, position, id) -> {
            if (messages.get(position) instanceof QuickReply) {
                send(((QuickReply) messages.get(position)).getQuick_reply());
            }
        });
        findViewById(R.id.btnSend).setOnClickListener(v -> {
            // The field is cleared even when the trimmed text is empty; send then drops it, so "
            // " leaves no row.
            String text = etMessage.getText().toString().trim();
            etMessage.setText("");
            send(text);
        });
        btnMic.setOnClickListener(v -> listen());

        // One recognizer serves the screen's whole life and is released in onDestroy; each call to
        // listen starts it again.
        recognizer = SpeechRecognizer.createSpeechRecognizer(this);
        recognizer.setRecognitionListener(new RecognitionListener() {
            @Override
            public void onResults(Bundle results) {
                List<String> texts = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
                if (texts != null && !texts.isEmpty()) {
                    send(texts.get(0));
                }
            }

            // None of the other callbacks act, so an error or silence ends listening without a
            // message.
            public void onReadyForSpeech(Bundle params) {}
            public void onBeginningOfSpeech() {}
            public void onRmsChanged(float rmsdB) {}
            public void onBufferReceived(byte[] buffer) {}
            public void onEndOfSpeech() {}
            public void onError(int error) {}
            public void onPartialResults(Bundle partialResults) {}
            public void onEvent(int eventType, Bundle params) {}
        });
        // The dispatcher holds one listener in a static field, so the screen registered last
        // receives the speech events.
        MessageEventsDispatcher.setTTSListener(this);
        if ("talk".equals(isTalk)) {
            // Chat mode only listens when the mic button is pressed.
            listen();
        }
    }

    @Override
    protected void onDestroy() {
        // Speech is stopped and the listener cleared, so that the dispatcher no longer calls back
        // into this activity once it is destroyed.
        TTS.stopSpeak();
        recognizer.destroy();
        MessageEventsDispatcher.setTTSListener(null);
        super.onDestroy();
    }

    /**
     * LANG_CODE is read on each call, so a language chosen in Settings applies to the next listen;
     * "en-GB", for example, goes into EXTRA_LANGUAGE as is.
     */
    private void listen() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, LANG_CODE);
        recognizer.startListening(intent);
    }

    private void send(final String text) {
        // Empty text adds no row and sends nothing.
        if (text.isEmpty()) {
            return;
        }
        MsgOutgoingDetails outgoing = new MsgOutgoingDetails();
        outgoing.setSub_msg(text);
        // The user's text is shown before the connection check, so it stays in the list even when
        // no request is made.
        adapter.add(outgoing);
        if (!isNetworkAvailableExt(this)) {
            new AlertDialogManager().showAlertDialog(this, "No connection",
                    "Connect to the internet and try again.", false);
            return;
        }
        // Network calls can't run on Android's main thread, so the request runs on a new thread.
        // Each result is posted back with runOnUiThread, because only the UI thread may touch the
        // adapter.
        new Thread(() -> {
            try {
                final List<Object> reply = query(text);
                runOnUiThread(() -> {
                    adapter.addAll(reply);
                    // The cast holds because query always puts the reply's speech first.
                    TTS.speak(((MsgIncomingDetails) reply.get(0)).getSub_msg());
                });
            } catch (IOException | JSONException e) {
                // Inside the lambda, this is still the activity. The dialog shows the exception
                // text, such as "java.io.IOException: HTTP 401".
                runOnUiThread(() -> new AlertDialogManager().showAlertDialog(this,
                        "Request failed", e.toString(), false));
            }
        }).start();
    }

    /**
     * Posts the text to the query API and turns its reply into the items that the list shows.
     */
    private static List<Object> query(String text) throws IOException, JSONException {
        // The URL, token, language and session come from ChatbotModel's static fields, which is
        // how the tests point requests at a local server.
        HttpURLConnection connection = (HttpURLConnection) new URL(GET_MSG_URL).openConnection();
        String response;
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            // The header value is the token type and the token joined by a space, for example
            // "Bearer" followed by the key.
            connection.setRequestProperty("Authorization", TOKEN_TYPE + " " + TOKEN);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            String body = new JSONObject().put("query", text).put("lang", LANG_CODE)
                    .put("sessionId", SESSION_ID).toString();
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            // Any status but 200 becomes an IOException named by its code, such as "HTTP 401",
            // which send reports as a failed request.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8")) {
                // The \A delimiter matches only at the start of input, so the first token is the
                // whole body. An empty body gives "", and the parse below then throws
                // JSONException.
                response = in.useDelimiter("\\A").hasNext() ? in.next() : "";
            }
        } finally {
            // The connection is released whether the request succeeded or threw.
            connection.disconnect();
        }

        // result.fulfillment and its speech are required: if either is missing, getJSONObject or
        // getString throws JSONException and nothing is added. The messages array is optional.
        JSONObject fulfillment = new JSONObject(response).getJSONObject(TAG_RESULT)
                .getJSONObject(TAG_FULLFILLMENT);
        String speech = fulfillment.getString(TAG_SPEECH);
        List<Object> items = new ArrayList<>();
        MsgIncomingDetails incoming = new MsgIncomingDetails();
        incoming.setSub_msg(speech);
        items.add(incoming);
        // Each entry is read by its type. Type 2 adds one QuickReply per reply, and type 4 adds
        // one SugectionList holding all its places. Any other type, such as plain speech (0), is
        // skipped, since its text was already taken from fulfillment.speech.
        JSONArray msgs = fulfillment.optJSONArray(TAG_MSGS);
        for (int i = 0; msgs != null && i < msgs.length(); i++) {
            JSONObject msg = msgs.getJSONObject(i);
            if (msg.optInt(TAG_TYPE) == 2) {
                JSONArray replies = msg.getJSONArray(TAG_REPLIES);
                for (int j = 0; j < replies.length(); j++) {
                    QuickReply quickReply = new QuickReply();
                    quickReply.setQuick_reply(replies.getString(j));
                    items.add(quickReply);
                }
            } else if (msg.optInt(TAG_TYPE) == 4) {
                // A type 4 entry must have a payload, but a payload without facebook.location adds
                // nothing.
                JSONObject facebook = msg.getJSONObject(TAG_PAYLOAD).optJSONObject(TAG_FACEBOOK);
                JSONArray locations = facebook == null ? null : facebook.optJSONArray(TAG_LOCATION);
                if (locations == null) {
                    continue;
                }
                List<NearByListDetails> places = new ArrayList<>();
                for (int j = 0; j < locations.length(); j++) {
                    JSONObject location = locations.getJSONObject(j);
                    NearByListDetails place = new NearByListDetails();
                    // optString gives "" for a missing field, so a place that lacks, say, a phone
                    // number still shows.
                    place.setTitle(location.optString(TAG_TITLE));
                    place.setAddress(location.optString(TAG_ADDRESS));
                    place.setImage_url(location.optString(TAG_IMG_URL));
                    place.setRate(location.optString(TAG_RATE));
                    place.setUrl(location.optString(TAG_URL));
                    place.setPrice(location.optString(TAG_PRICE));
                    place.setPhone_number(location.optString(TAG_PHONE_NUMBER));
                    // The reply's speech and the facebook object's foodType and cuisine are the
                    // same for every place in one entry.
                    place.setSpeech(speech);
                    place.setFoodType(facebook.optString(TAG_FOOD_TYPE));
                    place.setCuisine(facebook.optString(TAG_CUISINE));
                    places.add(place);
                }
                SugectionList suggestions = new SugectionList();
                suggestions.setNearByListDetailsList(places);
                items.add(suggestions);
            }
        }
        // Example: for "hello there" the test server returns the speech "Hello! What would you
        // like to eat?" plus the quick replies Pizza, Sushi and Burger, giving four items.
        return items;
    }

    @Override
    public void onTTSStart() {
        // TTS events arrive on the engine's thread, so view changes are posted to the UI thread.
        // The mic stays disabled while a reply is spoken.
        runOnUiThread(() -> btnMic.setEnabled(false));
    }

    @Override
    public void onTTSEnd() {
        runOnUiThread(() -> {
            btnMic.setEnabled(true);
            // In talk mode this closes the loop: listen, send the result, speak the reply, listen
            // again.
            if ("talk".equals(isTalk)) {
                listen();
            }
        });
    }
}
