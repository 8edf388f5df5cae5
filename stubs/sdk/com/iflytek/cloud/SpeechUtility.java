// Stand-in for the iFlytek speech SDK: there is no engine to load, so creating the utility does nothing.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {

    public static SpeechUtility createUtility(Context context, String params) {
        return new SpeechUtility();
    }
}
