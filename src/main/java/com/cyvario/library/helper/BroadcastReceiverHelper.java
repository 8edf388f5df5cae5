/*
 * Thin static wrappers around LocalBroadcastManager that register, unregister and send app-local
 * broadcasts by action string, and each method quietly does nothing when the context is null.
 */
package com.cyvario.library.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

public class BroadcastReceiverHelper {

    public static final void registerBroadcastReceiver(Context context, BroadcastReceiver broadcastReceiver, String... actions) {
        if (context == null) {
            return;
        }

        // One filter covers every given action, and with no actions passed the filter matches
        // nothing, so the receiver is registered but never fires.
        IntentFilter intentFilter = new IntentFilter();
        for (String action : actions) {
            intentFilter.addAction(action);
        }

        LocalBroadcastManager.getInstance(context).registerReceiver(broadcastReceiver, intentFilter);
    }

    public static final void unregisterBroadcastReceiver(Context context, BroadcastReceiver broadcastReceiver) {
        if (context == null) {
            return;
        }

        LocalBroadcastManager.getInstance(context).unregisterReceiver(broadcastReceiver);
    }

    public static final void sendBroadcastReceiver(Context context, String action) {
        sendBroadcastReceiver(context, action, null);
    }

    public static final void sendBroadcastReceiver(Context context, String action, Intent intent) {
        if (context == null) {
            return;
        }

        // Only the extras of the given intent are copied onto a fresh intent that carries the
        // action; the given intent's own action, data and flags are dropped.
        Intent localIntent = new Intent(action);
        if (intent != null) {
            localIntent.putExtras(intent);
        }

        LocalBroadcastManager.getInstance(context).sendBroadcast(localIntent);
    }

}
