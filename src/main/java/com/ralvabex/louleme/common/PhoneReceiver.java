/*
 * Brings a recorded app task back to the front when an outgoing call ends. The receiver registered
 * by registerBroadcast starts a call-state listener on an outgoing-call broadcast. When the call
 * returns to idle after going off-hook, the listener moves the task set through setCurrentTaskId
 * to the front, clears the id and stops listening. The task id is static, while the context and
 * last state belong to the instance.
 */
package com.ralvabex.louleme.common;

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

    private static final String TAG = "PhoneReceiver";

    /**
     * Context from the latest onReceive, used by the listener to reach system services; while it
     * is null, idle events do nothing.
     */
    private Context context;

    /**
     * -1 means no state seen yet; TelephonyManager codes are 0 idle, 1 ringing and 2 off-hook, so
     * only an idle that follows ringing or off-hook passes the lastState > 0 check.
     */
    private int lastState = -1;

    /**
     * Task to restore after a call, where 0 means none; it is read and written only through the
     * class-locked accessors below.
     */
    private static int currentTaskId;

    /**
     * The one receiver that registerBroadcast has registered, on the application context.
     */
    private static PhoneReceiver registered;

    public static final synchronized void setCurrentTaskId(int currentTaskId) {
        PhoneReceiver.currentTaskId = currentTaskId;
    }

    public static final synchronized int getCurrentTaskId() {
        return currentTaskId;
    }


    private PhoneStateListener phoneStateListener = new PhoneStateListener() {

        @SuppressLint("NewApi")
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            Logger.d(TAG, "onCallStateChanged" + state + incomingNumber);
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE://挂断
                    Logger.d(TAG, "挂断");
                    if (context != null) {
                        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                        Logger.d(TAG, "currentTaskId" + getCurrentTaskId());
                        // Android reports the current state, normally idle, as soon as listening
                        // starts, and with lastState at -1 or 0 that report is skipped. Example:
                        // dialing gives OFFHOOK (2) then IDLE, so the task comes forward; an
                        // unanswered ring gives RINGING (1) then IDLE, so listening only stops.
                        if (lastState > 0) {
                            if (lastState == TelephonyManager.CALL_STATE_OFFHOOK && getCurrentTaskId() > 0 && Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
                                Logger.d(TAG, "getCurrentTaskId() > 0 && Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB");
                                mActivityManager.moveTaskToFront(getCurrentTaskId(), 0);
                                // Clearing the id stops a later call from pulling the same task
                                // forward.
                                setCurrentTaskId(0);
                            }
                            // The call is over, so listening stops until the next outgoing call.
                            ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).listen(this, PhoneStateListener.LISTEN_NONE);
                        }
                    }
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK://接听
                    Logger.d(TAG, "接听");
                    break;
                case TelephonyManager.CALL_STATE_RINGING://响铃:来电号码
                    Logger.d(TAG, "响铃:来电号码" + incomingNumber);
                    break;
            }

            // Stored for every state, including those the switch only logs, so the next idle event
            // knows what came before it.
            lastState = state;
        }
    };

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        Logger.d(TAG, "action" + intent.getAction());
        // Phone-state broadcasts, which the filter also matches, only reach the log; only an
        // outgoing call starts listening.
        if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) {// 如果是去电
            Logger.d(TAG, "拨出");
            TelephonyManager telephony = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            telephony.listen(phoneStateListener,
                    PhoneStateListener.LISTEN_CALL_STATE);// 开始监听电话状态
        } else
            Logger.d(TAG, "来电");


    }


    /**
     * The first call registers one receiver on the application context, so it outlives the
     * activity; later calls and a null activity do nothing.
     */
    public static final void registerBroadcast(Activity activity) {
        if (activity == null || registered != null) {
            return;
        }
        PhoneReceiver mBroadcastReceiver = registered = new PhoneReceiver();
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        mIntentFilter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
        activity.getApplicationContext().registerReceiver(mBroadcastReceiver,mIntentFilter);
    }


}
