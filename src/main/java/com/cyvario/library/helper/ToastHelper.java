/*
 * Shows toasts through one shared Toast on the application context, so a new message replaces the
 * one on screen instead of queuing behind it.
 */
package com.cyvario.library.helper;

import android.support.annotation.StringRes;
import android.widget.Toast;

import com.cyvario.library.framework.BaseApplication;

/**
 * Toast的辅助类
 * 
 */
public final class ToastHelper {
	private static Toast mToast;

	public static void showToast(final String text) {
		showToast(text, Toast.LENGTH_SHORT);
	}

	public static void showToast(@StringRes int resId) {
		showToast(resId, Toast.LENGTH_SHORT);
	}

	public static void showToast(@StringRes int resId, int duration){
		showToast(BaseApplication.getInstance().getString(resId), duration);
	}
	
	
	public static void showToast(final String text, int duration) {
		if (mToast == null) {
			mToast = Toast.makeText(BaseApplication.getInstance(), text, duration);
		} else {
			// Only the text changes here; the toast keeps the duration it was first created with.
			mToast.setText(text);
		}

		mToast.show();
	}
}
