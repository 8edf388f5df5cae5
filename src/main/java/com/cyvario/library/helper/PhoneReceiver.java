/*
 * Watches phone calls so that, after an outgoing call ends, a saved task can be brought back to
 * the foreground. registerBroadcast registers one receiver on the application context. On an
 * outgoing-call broadcast, onReceive keeps the context and starts a call-state listener. When that
 * listener sees the line go from off-hook to idle, it moves the task whose id was set through
 * setCurrentTaskId to the front, clears that id and stops listening. The task id is static, so all
 * instances share it, and its accessors are synchronized.
 */
package com.cyvario.library.helper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.cyvario.library.utils.logger.Logger;

public class PhoneReceiver extends BroadcastReceiver {
	private final static String TAG = PhoneReceiver.class.getSimpleName();

	private Context context;

	/**
	 * Previous call state seen by the listener; it is -1 until the first callback, and an idle
	 * state only acts when this is off-hook.
	 */
	private int lastState = -1;

	private static int currentTaskId;

	/**
	 * The one receiver that registerBroadcast has registered, on the application context.
	 */
	private static PhoneReceiver registered;

	public final synchronized static void setCurrentTaskId(int currentTaskId) {
		PhoneReceiver.currentTaskId = currentTaskId;
	}

	public final synchronized static int getCurrentTaskId() {
		return PhoneReceiver.currentTaskId;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Kept for the listener, which has no context of its own and skips its idle handling while
		// this is still null.
		this.context = context;
		Logger.d(TAG, "action" + intent.getAction());
		/* 如果是拨打电话 */
		if (intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL")) {
			Logger.d(TAG, "拨出");
			/* 注册对电话状态的监听 */
			TelephonyManager tManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			tManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
		} else {
			Logger.d(TAG, "来电");
		}
	}

	/**
	 * 注册广播接收者
	 * @param activity
	 */
	public final static void registerBroadcast(Activity activity) {
		if (activity == null || registered != null) {
			return;
		}
		// Only the first call registers a receiver, on the application context so it outlives the activity.
		PhoneReceiver phoneReceiver = registered = new PhoneReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
		intentFilter.addAction("android.intent.action.NEW_OUTGOING_CALL");
		activity.getApplicationContext().registerReceiver(phoneReceiver, intentFilter);

	}

	// 电话状态监听
	private PhoneStateListener phoneStateListener = new PhoneStateListener() {
		// 重写onCallStateChanged，当电话状态发送改变时，会执行这个方法
		@SuppressLint("NewApi")
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			super.onCallStateChanged(state, incomingNumber);

			Logger.d(TAG, "onCallStateChanged" + state + incomingNumber);
			switch (state) {
			case TelephonyManager.CALL_STATE_IDLE:
				Logger.d(TAG, "挂断");
				if (context != null) {
					ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
					Logger.d(TAG, "currentTaskId" + getCurrentTaskId());

					// Requiring off-hook before idle ignores an idle state that no off-hook state
					// came before, such as the one reported when listening starts, so only the end
					// of a call acts.
					if (lastState > 0 && lastState == TelephonyManager.CALL_STATE_OFFHOOK) {
						// 打电话直接挂断时不执行
						if (getCurrentTaskId() > 0 && Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
							Logger.d(TAG, "getCurrentTaskId() > 0 && Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB");
							activityManager.moveTaskToFront(getCurrentTaskId(), 0);// 任务切换到前台
							// Reset to 0 so the same task is not brought forward again after a
							// later call.
							setCurrentTaskId(0);
						}
						// The call is over, so listening stops until the next outgoing call.
						((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).listen(this, PhoneStateListener.LISTEN_NONE);
					}
				}
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:
				Logger.d(TAG, "接听");
				break;
			case TelephonyManager.CALL_STATE_RINGING:
				Logger.d(TAG, "响铃:来电号码" + incomingNumber);
				break;
			default:
				break;
			}
			lastState = state;
		}
	};

}
