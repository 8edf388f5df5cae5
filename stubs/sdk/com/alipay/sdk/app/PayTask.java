// Stand-in for the Alipay SDK: no payment is made here, so pay() answers the way the SDK reports a
// payment the user did not complete (resultStatus 6001, user cancelled).
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showLoading) {
        Log.i("PayTask", "unpaid: " + orderInfo);
        return "resultStatus={6001};memo={用户取消};result={}";
    }
}
