// Stand-in for iFlytek's speech recogniser (com.iflytek.cloud.SpeechRecognizer). The cloud speech
// engine is not rebuilt: every session ends with "no speech recognised", reported through the
// listener the app gives, on the main thread.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {
    private final Map<String, String> params = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private RecognizerListener listening;

    private SpeechRecognizer() {
    }

    public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        final SpeechRecognizer recognizer = new SpeechRecognizer();
        if (listener != null) {
            recognizer.main.post(() -> listener.onInit(0));
        }
        return recognizer;
    }

    public boolean setParameter(String key, String value) {
        if (value == null) {
            params.remove(key);
        } else {
            params.put(key, value);
        }
        return true;
    }

    public int startListening(final RecognizerListener listener) {
        listening = listener;
        main.post(() -> {
            if (listening == listener && listener != null) {
                listening = null;
                listener.onError(SpeechError.noSpeech());
            }
        });
        return 0;
    }

    public void cancel() {
        listening = null;
    }

    public boolean destroy() {
        listening = null;
        main.removeCallbacksAndMessages(null);
        return true;
    }
}
