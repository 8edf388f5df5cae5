// Stand-in for the UnionPay SDK: no payment is made here, so startPay answers the way the SDK reports
// a payment the user did not complete: the activity's onActivityResult receives the extra
// pay_result=cancel (posted on the main looper).
package com.unionpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.Method;

public class UPPayAssistEx {

    private static final int REQUEST_CODE = 10;

    public static int startPay(final Activity activity, String spId, String sysProvider, String tn, String mode) {
        Log.i("UPPayAssistEx", "unpaid: tn=" + tn);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Intent data = new Intent();
                data.putExtra("pay_result", "cancel");
                try {
                    Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                    m.setAccessible(true);
                    m.invoke(activity, REQUEST_CODE, Activity.RESULT_CANCELED, data);
                } catch (Exception e) {
                    Log.e("UPPayAssistEx", "result not delivered", e);
                }
            }
        });
        return 0;
    }
}
