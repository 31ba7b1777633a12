/*
 * Runs iFlytek cloud dictation into one EditText, either through the SDK's RecognizerDialog or
 * through a headless SpeechRecognizer. Both paths get the same cloud, Mandarin, JSON-result
 * parameters and send every result chunk to printResult. printResult merges the chunks by sequence
 * number and rewrites the view with the joined text. One shared instance holds the context, the
 * target view and the result map. The start methods build their recognizer lazily, and
 * destoryIflySpeech releases both recognizers and clears the instance so the next getInstance
 * builds a fresh one.
 */
package com.zentalix.worldmap.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnefen.app.custom.utils.LogUtils;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.zentalix.worldmap.R;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件名：com.zentalix.worldmap.utils.IflySpeechUtil.java
 * 功能说明：提供讯飞语音识别功能的工具单例类
 *
 */

public class IflySpeechUtil {

    private static final String TAG = IflySpeechUtil.class.getSimpleName();

    /**
     * Used for toasts, string lookups and creating both recognizers; startSpeechWithUi casts it to
     * Activity, so it must be one there.
     */
    private Context mContext;

    /**
     * Receives the whole recognized text on every result, replacing what it held before.
     */
    private EditText view;

    /**
     * Created on the first startSpeechWithoutUi call and reused until destroyed.
     */
    private SpeechRecognizer mIat;
    /**
     * Rebuilt by startSpeechWithUi whenever it cannot be shown directly.
     */
    private RecognizerDialog mIatDialog;

    /**
     * Maps each result's sn value to its text; insertion order decides the order in which pieces
     * are joined, and each start clears it.
     */
    private HashMap<String, String> mIatResults = new LinkedHashMap<>();

    private static IflySpeechUtil mInstance;

    private IflySpeechUtil(Context context, EditText view) {
        this.mContext = context;
        this.view = view;
    }

    /**
     * 方法：提供外部可以调用的获取实例的接口
     * 方式：通过构建一个单例类来实现
     */
    public static IflySpeechUtil getInstance(Context context, EditText view) {
        // Only the first call's context and view are kept; later arguments are ignored until
        // destoryIflySpeech clears the instance.
        if (mInstance == null) {
            mInstance = new IflySpeechUtil(context, view);
        }
        return mInstance;
    }

    /**
     * 函数名：initSpeechWithUi
     * 功能：指定语音识别功能
     */
    private void initSpeechWithUi(boolean pushToTalk) {
        // Each call creates a new dialog and drops the previous reference; init failure is
        // reported asynchronously through mInitListener.
        mIatDialog = new RecognizerDialog(mContext, mInitListener);
        mIatDialog.setParameter("cloud_grammar", null);
        mIatDialog.setParameter("subject", null);
        // 设置返回结果格式
        mIatDialog.setParameter("result_type", "json");
        // 设置听写引擎
        mIatDialog.setParameter("engine_type", "cloud");
        //中文
        mIatDialog.setParameter("language", "zh_cn");
        //普通话
        mIatDialog.setParameter("accent", "mandarin");

        // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        mIatDialog.setParameter("vad_bos", "4000");
        //语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
        mIatDialog.setParameter("vad_eos", "1000");
        // pushToTalk true gives "1", false gives "0"; the headless path always uses "1".
        if (pushToTalk) {
            mIatDialog.setParameter("asr_ptt", "1");
        } else {
            mIatDialog.setParameter("asr_ptt", "0");
        }
        //设置听写显示语言
        mIatDialog.setUILanguage(Locale.CHINA);

        // isLast is ignored, so the view is redrawn after every chunk, not just the final one.
        mIatDialog.setListener(new RecognizerDialogListener() {
            // 返回结果回调
            @Override
            public void onResult(RecognizerResult results, boolean isLast) {
                printResult(results);
            }

            /**
             * 识别回调错误.
             */
            @Override
            public void onError(SpeechError error) {
                // Code 10118 gets the no_speak string appended under the SDK description; every
                // other code shows the description alone.
                if (error.getErrorCode() == 10118) {
                    Toast.makeText(mContext, error.getPlainDescription(true) + "\n" + mContext.getString(R.string.no_speak), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, error.getPlainDescription(true), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 函数名：startSpeechWithUi
     * 功能：唤起带Ui界面的语音识别功能
     */
    public void startSpeechWithUi(boolean pushToTalk) {
        // The cast requires mContext to be an Activity. The dialog is shown only while that
        // Activity is not finishing. Otherwise, unless the Activity is finishing, the dialog is
        // rebuilt and the start is retried.
        if (mIatDialog != null && !mIatDialog.isShowing() && mContext != null && !((Activity) mContext).isFinishing()) {
            // Cleared before showing so text from an earlier session is not merged into the new
            // one.
            mIatResults.clear();
            mIatDialog.show();
            // The dialog's view tagged "textlink" is blanked and disabled each time the dialog
            // opens.
            TextView textLink = mIatDialog.getWindow().getDecorView().findViewWithTag("textlink");
            textLink.setText("");
            textLink.setEnabled(false);
            Toast.makeText(mContext, R.string.start_speak, Toast.LENGTH_SHORT).show();
        } else if (mContext != null && !((Activity) mContext).isFinishing()) {
            //对话框不可直接显示时重新初始化Ui界面实例
            initSpeechWithUi(pushToTalk);
            //调用自身，即RE-StartSpeech
            startSpeechWithUi(pushToTalk);
        }
    }

    /**
     * 函数名：initSpeechWithoutUi
     * 功能：指定语音识别功能
     */
    private void initSpeechWithoutUi() {

        // Same parameter set as the dialog path, applied to the headless recognizer.
        mIat = SpeechRecognizer.createRecognizer(mContext, mInitListener);
        mIat.setParameter("cloud_grammar", null);
        mIat.setParameter("subject", null);
        // 设置返回结果格式
        mIat.setParameter("result_type", "json");
        // 设置听写引擎
        mIat.setParameter("engine_type", "cloud");
        //中文
        mIat.setParameter("language", "zh_cn");
        //普通话
        mIat.setParameter("accent", "mandarin");

        // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        mIat.setParameter("vad_bos", "4000");
        //语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
        mIat.setParameter("vad_eos", "1000");
        mIat.setParameter("asr_ptt", "1");
    }

    /**
     * 函数名：startSpeechWithoutUi
     * 功能：唤起不带Ui界面的语音识别功能
     */
    public void startSpeechWithoutUi() {
        // When the recognizer does not exist yet, this call creates it and then starts listening.
        mIatResults.clear();
        if (mIat == null) {
            initSpeechWithoutUi();
        }
        // Callbacks for this session arrive on mRecogListener.
        mIat.startListening(mRecogListener);
    }

    /**
     * 函数名：destorySpeechWithoutUi
     * 功能：销毁不带Ui界面的语音识别功能
     */
    private void destorySpeechWithoutUi() {
        // Cancel ends any running session before destroy; nulling the field makes the next
        // startSpeechWithoutUi create a new recognizer.
        if (mIat != null) {
            mIat.cancel();
            mIat.destroy();
            mIat = null;
        }
    }

    /**
     * 不带Ui界面的语音识别回调监听
     */
    private RecognizerListener mRecogListener = new RecognizerListener() {
        @Override
        public void onBeginOfSpeech() {
            // Shown when the SDK detects that speech has started, not when listening begins.
            Toast.makeText(mContext, R.string.start_speak, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onEndOfSpeech() {
            Toast.makeText(mContext, R.string.end_to_talk, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResult(final RecognizerResult results, boolean isLast) {
            // Same merge path as the dialog; isLast is ignored here too.
            printResult(results);
        }

        @Override
        public void onError(SpeechError error) {
            // Same 10118 handling as the dialog's error callback.
            if (error.getErrorCode() == 10118) {
                Toast.makeText(mContext, error.getPlainDescription(true) + "\n" + mContext.getString(R.string.no_speak), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(mContext, error.getPlainDescription(true), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            // Only logs the level and the byte count of the audio chunk.
            LogUtils.i(LogUtils.FROM_XQ, "WARN_" + TAG + "_RecognizerListener_onVolumeChanged", "当前正在说话，音量大小：" + volume + ";返回音频数据：" + data.length);
        }

        // SDK events are ignored.
        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }
    };

    private void printResult(RecognizerResult results) {
        LogUtils.i(LogUtils.FROM_XQ, "WARN_" + TAG + "_printResult", "RecognizerResult_转换前:" + results.getResultString());
        // The displayable text comes from JsonParser, while the merge keys below are read from the
        // same raw string.
        String text = JsonParser.parseIatResult(results.getResultString());
        String sn = null;
        String pgs = null;
        String rg = null;
        // 读取json结果中的sn、pgs、rg字段
        try {
            // optString yields an empty string for a missing key, so a chunk without pgs skips the
            // replacement step.
            JSONObject resultJson = new JSONObject(results.getResultString());
            sn = resultJson.optString("sn");
            pgs = resultJson.optString("pgs");
            rg = resultJson.optString("rg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 动态修正：移除被替换区间内的旧结果
        if (pgs.equals("rpl")) {
            // Example: rg "[2,3]" becomes "2,3", then start 2 and end 3, and the loop removes keys
            // "2" and "3" before the corrected text is stored.
            String[] temp = rg.replace("[", "").replace("]", "").split(",");
            int start = Integer.parseInt(temp[0]);
            int end = Integer.parseInt(temp[1]);
            for (int i = start; i <= end; i++) {
                mIatResults.remove("" + i);
            }
        }
        // A new sn is appended at the end; an sn already present keeps its position and only its
        // text changes.
        mIatResults.put(sn, text);
        // The remaining pieces are joined in map order to rebuild the full sentence.
        StringBuffer resultBuffer = new StringBuffer();
        for (String key : mIatResults.keySet()) {
            resultBuffer.append(mIatResults.get(key));
        }
        view.setText(resultBuffer.toString());
        // Moves the cursor to the end of the rewritten text.
        view.setSelection(view.length());
        LogUtils.i(LogUtils.FROM_XQ, "WARN_" + TAG + "_printResult", "RecognizerResult_转换后:" + resultBuffer.toString());
        // Warns when the joined text is empty, for example when a chunk parses to no words.
        if (TextUtils.isEmpty(view.getText() + "")) {
            Toast.makeText(mContext, R.string.speech_not_recognized, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 初始化监听器。
     */
    private InitListener mInitListener = new InitListener() {
        @Override
        public void onInit(int code) {
            // Code 0 means success; any other value is logged and shown as a toast.
            if (code != 0) {
                LogUtils.e(LogUtils.FROM_XQ, "WARN_" + TAG + "_InitListener", "初始化语音失败，错误码：" + code);
                Toast.makeText(mContext, R.string.failed_init_speech, Toast.LENGTH_SHORT).show();
            }
        }
    };

    public void destoryIflySpeech() {
        // Releases the headless recognizer first, then the dialog.
        this.destorySpeechWithoutUi();
        if (mIatDialog != null) {
            mIatDialog.destroy();
            mIatDialog = null;
        }
        // Drops the context and view so the released instance holds no UI references.
        mContext = null;
        view = null;
        mIatResults = new HashMap<>();
        // Clearing the static reference makes the next getInstance build a new instance with fresh
        // arguments.
        mInstance = null;
    }

    private void sample() {
    }

}
