// Stand-in for the iFlytek speech SDK: there is no speech engine here, so startSpeaking logs the text
// (android.util.Log, tag "SpeechSynthesizer") and reports begin and completed to the listener on the
// main looper.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class SpeechSynthesizer {

    private static final String TAG = "SpeechSynthesizer";

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mSpeaking;

    public static SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
        return new SpeechSynthesizer();
    }

    public boolean setParameter(String key, String value) {
        return true;
    }

    public int startSpeaking(final String text, final SynthesizerListener listener) {
        Log.i(TAG, "speak: " + text);
        mSpeaking = true;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onSpeakBegin();
                }
                mSpeaking = false;
                if (listener != null) {
                    listener.onCompleted(null);
                }
            }
        });
        return 0;
    }

    public boolean isSpeaking() {
        return mSpeaking;
    }

    public void stopSpeaking() {
        mSpeaking = false;
    }

    public void pauseSpeaking() {
    }

    public void resumeSpeaking() {
    }

    public boolean destroy() {
        mSpeaking = false;
        return true;
    }
}
