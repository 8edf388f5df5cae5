/*
 * Base RxJava subscriber that drives an optional loading listener: completion or failure hides its
 * progress, and each failure becomes a toast and a message passed to the listener's onLoadFailure.
 * Subclasses supply onNext, and onStart does nothing.
 */
package com.ralvabex.louleme.api;

import android.text.TextUtils;
import android.widget.Toast;

import com.ralvabex.louleme.utils.AsyLoaderListener;
import com.cyvario.library.helper.ToastHelper;
import com.cyvario.library.utils.RegexUtils;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import rx.Subscriber;

/**
 * 默认的基本请求观察者
 *
 */
public abstract class SimpleSubscriber<T> extends Subscriber<T> {

    private AsyLoaderListener mLoading;

    /**
     * The listener may be null; each helper checks it before calling it.
     */
    public SimpleSubscriber(AsyLoaderListener loading) {
        this.mLoading = loading;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onCompleted() {
        hideProgress();
    }

    @Override
    public void onError(Throwable e) {
        String errorMessage = null;
        // Timeouts and refused connections get the same generic network message, and that text is
        // also what the listener receives.
        if (e instanceof SocketTimeoutException) {
            errorMessage = "网络中断，请检查您的网络状态";
            ToastHelper.showToast(errorMessage);
        } else if (e instanceof ConnectException) {
            errorMessage = "网络中断，请检查您的网络状态";
            ToastHelper.showToast(errorMessage);
        } else {
            // For other errors, status text for HTTP 400 or 500 shows the generic network toast,
            // and the error's own message is shown only when it contains Chinese characters; the
            // listener still receives the raw message.
            errorMessage = e.getMessage();
            if("HTTP 400 Bad Request".equalsIgnoreCase(errorMessage)) {
                ToastHelper.showToast("网络中断，请检查您的网络状态");
            } else if("HTTP 500 Internal Server Error".equalsIgnoreCase(errorMessage)) {
                ToastHelper.showToast("网络中断，请检查您的网络状态");
            } else if(!TextUtils.isEmpty(errorMessage) && RegexUtils.hasChinese(errorMessage)) {
                ToastHelper.showToast(errorMessage, Toast.LENGTH_LONG);
            }

        }
        // In RxJava, onCompleted does not follow onError, so this call is what hides progress
        // after a failure.
        onLoadFailure(errorMessage);
        hideProgress();
    }

    private void onLoadFailure(String errorMessage) {
        if (mLoading != null) {
            mLoading.onLoadFailure(errorMessage);
        }
    }

    private void showProgress() {
        if (mLoading != null) {
            mLoading.showProgress();
        }
    }

    private void hideProgress() {
        if (mLoading != null) {
            mLoading.hideProgress();
        }
    }
}
