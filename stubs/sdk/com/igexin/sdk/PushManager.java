// Stand-in for the Getui push SDK: keeps a client id (made once, kept in the app's preferences) and an
// on/off state. initialize turns push on and, like each start of the SDK, hands the client id to the
// app's push receiver the way the SDK does: a broadcast to the app's own package with action
// "com.igexin.sdk.action.<package name>" and extras action=10002, clientid=<id>.
// No messages are pushed here.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

public class PushManager {

    private static final String TAG = "PushManager";
    private static final PushManager INSTANCE = new PushManager();

    private boolean mOn;
    private String mClientId;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public synchronized void initialize(Context context) {
        mOn = true;
        SharedPreferences sp = context.getSharedPreferences("getui_standin", Context.MODE_PRIVATE);
        if (mClientId == null) {
            mClientId = sp.getString("clientid", null);
        }
        if (mClientId == null) {
            mClientId = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("clientid", mClientId).apply();
        }
        Intent intent = new Intent("com.igexin.sdk.action." + context.getPackageName());
        intent.setPackage(context.getPackageName());
        intent.putExtra("action", 10002);
        intent.putExtra("clientid", mClientId);
        context.sendBroadcast(intent);
    }

    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        Log.i(TAG, "feedback " + actionId + " task=" + taskId + " message=" + messageId);
        return mOn;
    }
}
