// Stand-in for the WeChat SDK: no payment is made here. A pay request ends as one the user did not
// complete (errCode -2, user cancelled): the app hears of a WeChat payment only through its success
// broadcast, so nothing is sent back and the payment stays unpaid.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public boolean sendReq(PayReq req) {
                Log.i("WXAPI", "unpaid (errCode -2): prepayId=" + req.prepayId);
                return true;
            }
        };
    }
}
