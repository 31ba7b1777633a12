// Stand-in for iFlytek's speech input dialog (com.iflytek.cloud.ui.RecognizerDialog). The cloud
// speech engine is not rebuilt: the dialog shows a line of text and a (blank) link line tagged
// "textlink", and each time it is shown the session ends with "no speech recognised", reported to
// the app's listener; the dialog then closes.
package com.iflytek.cloud.ui;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

import java.util.Locale;

public class RecognizerDialog extends Dialog {
    private final SpeechRecognizer recognizer;
    private final TextView prompt;
    private RecognizerDialogListener listener;

    public RecognizerDialog(Context context, InitListener initListener) {
        super(context);
        recognizer = SpeechRecognizer.createRecognizer(context, initListener);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        prompt = new TextView(context);
        root.addView(prompt);
        TextView link = new TextView(context);
        link.setTag("textlink");
        root.addView(link);
        setContentView(root);
        setUILanguage(Locale.getDefault());
    }

    /**
     * The stub recogniser keeps the value, but nothing reads it, so unlike the SDK it has no
     * effect on the session.
     */
    public void setParameter(String key, String value) {
        recognizer.setParameter(key, value);
    }

    public void setUILanguage(Locale locale) {
        prompt.setText(Locale.CHINESE.getLanguage().equals(locale.getLanguage())
                ? "语音识别不可用" : "Speech recognition is not available");
    }

    public void setListener(RecognizerDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        super.show();
        // The stub recogniser only ever answers with onError, so onResult here never runs, whereas
        // with the SDK the recognised text arrives through onResult.
        recognizer.startListening(new RecognizerListener() {
            @Override
            public void onBeginOfSpeech() {
            }

            @Override
            public void onEndOfSpeech() {
            }

            @Override
            public void onResult(RecognizerResult results, boolean isLast) {
                if (listener != null) {
                    listener.onResult(results, isLast);
                }
            }

            @Override
            public void onError(SpeechError error) {
                dismiss();
                if (listener != null) {
                    listener.onError(error);
                }
            }

            @Override
            public void onVolumeChanged(int volume, byte[] data) {
            }

            @Override
            public void onEvent(int eventType, int arg1, int arg2, android.os.Bundle obj) {
            }
        });
    }

    public void destroy() {
        recognizer.destroy();
        dismiss();
    }
}
