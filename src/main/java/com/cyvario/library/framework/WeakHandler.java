/*
 * Wraps a Handler that reaches the callback only through a weak reference, while the wrapper
 * itself holds the strong reference. The callback stays alive exactly as long as the WeakHandler
 * is reachable. After both are gone, messages still in the queue find null and are dropped, so
 * they don't keep the callback alive.
 */
package com.cyvario.library.framework;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 弱引用持有Callback的Handler，避免内存泄漏
 */
public class WeakHandler {

    private final Handler mHandler;
    // 强引用保存在本对象中，内部Handler只弱引用它
    private final Handler.Callback mCallback;

    public WeakHandler(Handler.Callback callback) {
        mCallback = callback;
        mHandler = new ExecHandler(new WeakReference<>(callback));
    }

    public final boolean sendEmptyMessage(int what) {
        return mHandler.sendEmptyMessage(what);
    }

    private static class ExecHandler extends Handler {
        private final WeakReference<Handler.Callback> mCallback;

        ExecHandler(WeakReference<Handler.Callback> callback) {
            // Uses the constructing thread's looper if it has one, otherwise the main looper. This
            // lets a thread without a prepared looper build it safely.
            super(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
            mCallback = callback;
        }

        @Override
        public void handleMessage(Message msg) {
            Handler.Callback callback = mCallback.get();
            if (callback != null) {
                callback.handleMessage(msg);
            }
        }
    }
}
