// Stand-in for the iFlytek update SDK: there is never an update, so the check does nothing.
package com.iflytek.autoupdate;

import android.content.Context;

public class IFlytekUpdate {

    private static IFlytekUpdate INSTANCE;

    public static synchronized IFlytekUpdate getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new IFlytekUpdate();
        }
        return INSTANCE;
    }

    public void setDebugMode(boolean debug) {
    }

    public void setParameter(String key, String value) {
    }

    public void autoUpdate(Context context, IFlytekUpdateListener listener) {
    }
}
