// Stand-in for iFlytek's recognition error (com.iflytek.cloud.SpeechError): a code and its text.
package com.iflytek.cloud;

public class SpeechError extends Exception {
    /** No speech was recognised (the code the app's listeners single out). */
    public static final int NO_SPEECH = 10118;

    private final int errorCode;

    public SpeechError(int errorCode, String description) {
        super(description);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getPlainDescription(boolean withCode) {
        return withCode ? getMessage() + " (" + errorCode + ")" : getMessage();
    }

    /** The one answer of this build: the speech engine is not here, so nothing is heard. */
    static SpeechError noSpeech() {
        return new SpeechError(NO_SPEECH, "没有识别到语音 (no speech recognised)");
    }
}
