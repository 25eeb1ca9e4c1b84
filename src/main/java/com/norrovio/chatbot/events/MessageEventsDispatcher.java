package com.norrovio.chatbot.events;

/**
 * Hands the start and end of speech, reported by TTS on the engine's thread, to the listener of
 * the screen that is open.
 */
public class MessageEventsDispatcher {
    public interface TTSListener {
        void onTTSStart();

        void onTTSEnd();
    }

    /**
     * Volatile because the screen sets it on the main thread while TTS reads it on the engine's
     * thread.
     */
    private static volatile TTSListener listener;

    public static void setTTSListener(TTSListener ttsListener) {
        listener = ttsListener;
    }

    public static void dispatchTTSStart() {
        // Read once into a local, so clearing the listener between the check and the call cannot
        // cause a null call.
        TTSListener current = listener;
        if (current != null) {
            current.onTTSStart();
        }
    }

    public static void dispatchTTSEnd() {
        TTSListener current = listener;
        if (current != null) {
            current.onTTSEnd();
        }
    }
}
