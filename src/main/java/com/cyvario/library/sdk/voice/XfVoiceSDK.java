/*
 * Speaks text through iFlytek's SpeechSynthesizer with fixed voice settings. speech creates the
 * synthesizer lazily, clears and reapplies all parameters on each call, then starts speaking. It
 * shows a toast when the start code is nonzero. stopSpeak and pauseSpeak act only while speaking,
 * while resumeSpeak and destroy need only an existing synthesizer. The shared listener only logs
 * completion errors and ignores the other callbacks.
 */
package com.cyvario.library.sdk.voice;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;

/**
 * 讯飞语音集成
 *
 */
public class XfVoiceSDK {

    /**
     * Appended to the caller's directory: audioPath "/sdcard/app" saves to
     * "/sdcard/app/iflytek.pcm", the same file on every call.
     */
    private static final String SAVE_PATH = "/iflytek.pcm";

    private SpeechSynthesizer mTts;

    public XfVoiceSDK() {
        super();
    }

    /**
     * 开始合成
     */
    public void speech(Context context, String content, String audioPath) {
        // The context from the first call is kept by the synthesizer; later contexts are used only
        // for the toast.
        if (mTts == null) mTts = SpeechSynthesizer.createSynthesizer(context, null);

        // 清空参数
        mTts.setParameter("params", null);
        // 根据合成引擎设置相应参数
        mTts.setParameter("voice_name", "xiaoyan"); //发音人
        mTts.setParameter("speed", "50"); //语速
        mTts.setParameter("volume", "80"); //音量
        mTts.setParameter("engine_type", "cloud"); //合成引擎
        // 设置播放器音频流类型
        mTts.setParameter("stream_type", "3");
        // 设置播放合成音频时，请求音频焦点
        mTts.setParameter("request_audio_focus", "true");

        // 设置合成音频保存路径
        mTts.setParameter("tts_audio_path", audioPath + SAVE_PATH);

        // 启动合成
        int code = mTts.startSpeaking(content, mSynListener);
        // Only a failure to start is shown here; errors during synthesis arrive in onCompleted.
        if (code != 0) {
            Toast.makeText(context, "语音合成失败,错误码: " + code, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 取消
     */
    public void stopSpeak() {
        if (null != mTts && mTts.isSpeaking()) {
            mTts.stopSpeaking();
        }
    }

    /**
     * 暂停
     */
    public void pauseSpeak() {
        if (null != mTts && mTts.isSpeaking()) {
            mTts.pauseSpeaking();
        }
    }

    /**
     * 恢复
     */
    public void resumeSpeak() {
        // Unlike pause, resume is called whether or not speech is in progress.
        if (null != mTts) {
            mTts.resumeSpeaking();
        }
    }

    /**
     * Stops any playback before the synthesizer is released.
     */
    public void destroy() {
        if (null != mTts) {
            mTts.stopSpeaking();
            mTts.destroy();
        }
    }

    private SynthesizerListener mSynListener = new SynthesizerListener() {

        @Override
        public void onBufferProgress(int percent, int beginPos, int endPos, String info) {
        }

        @Override
        public void onCompleted(SpeechError error) {
            // error 为 null 表示合成正常完成
            if (error != null) {
                // Failures are only logged and are not reported to the caller.
                Log.e("XfVoice", error.getErrorDescription());
            }
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }

        @Override
        public void onSpeakBegin() {
        }

        @Override
        public void onSpeakPaused() {
        }

        @Override
        public void onSpeakProgress(int percent, int beginPos, int endPos) {
        }

        @Override
        public void onSpeakResumed() {
        }
    };

}
