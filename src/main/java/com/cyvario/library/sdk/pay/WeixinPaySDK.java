/*
 * Keeps one process-wide WeChat API object registered with the app id and sends payment requests
 * through it. getInstance builds it lazily under a class lock. The application context is
 * preferred so the singleton does not hold an activity. pay copies the prepared fields into a
 * PayReq and sends it; no result is reported back through this class.
 */
package com.cyvario.library.sdk.pay;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付
 * 1、传递支付必须参数，开始支付
 * 2、{@link #pay(String, String, String, String, String, String, String)}
 *
 */
public class WeixinPaySDK {

    private static WeixinPaySDK INSTANCE;

    public static WeixinPaySDK getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (WeixinPaySDK.class) {
                // Once the instance exists, the context passed to later calls is ignored.
                if (INSTANCE == null) INSTANCE = new WeixinPaySDK(context);
            }
        }
        return INSTANCE;
    }

    private IWXAPI api;

    private WeixinPaySDK(Context context) {
        Context applicationContext = context.getApplicationContext();
        api = WXAPIFactory.createWXAPI(applicationContext != null ? applicationContext : context, null);
        api.registerApp("YOUR_WEIXIN_APP_ID");
    }

    /**
     * The parameter order (appId, prepayId, nonceStr, sign, packageValue, partnerId, timeStamp)
     * differs from the field order below, so callers must follow this list; values are copied
     * unchanged.
     */
    public void pay(String appId, String prepayId, String nonceStr, String sign, String packageValue,
                    String partnerId, String timeStamp) {
        PayReq request = new PayReq();
        request.appId = appId;
        request.partnerId = partnerId;
        request.prepayId = prepayId;
        request.packageValue = packageValue;
        request.nonceStr = nonceStr;
        request.timeStamp = timeStamp;
        request.sign = sign;
        api.sendReq(request);
    }
}
