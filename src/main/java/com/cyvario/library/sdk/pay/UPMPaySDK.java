/*
 * Starts a UnionPay payment for a transaction number and decodes the result intent sent back to
 * the caller. The host activity forwards its onActivityResult here. The pay_result extra is mapped
 * to a code: 1 is success, 0 is cancel and -1 is failure. A toast is shown, then the matching
 * listener method is called. requestCode and resultCode are never examined.
 */
package com.cyvario.library.sdk.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.unionpay.UPPayAssistEx;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 银联支付，参考：{@link PayListener} {@link UPPayAssistEx}
 * 1、传递支付Activity与交易流水号tn，开始支付
 * 2、{@link #startPay(Activity, String)}
 * 3、接收回调。{@link #onActivityResult(Context, int, int, Intent, PayListener)}
 *
 */
public class UPMPaySDK {

    /**
     * @param tn          交易流水号
     */
    public static void startPay(Activity activity, String tn) {
        UPPayAssistEx.startPay(activity, null, null, tn, "00");
    }

    /**
     * get pay result in activity & return callback
     */
    public static void onActivityResult(Context context, int requestCode, int resultCode, Intent data, PayListener listener) {
        // Without a pay_result extra nothing happens at all: no toast and no listener call.
        if (data == null || !data.hasExtra("pay_result")) return;
        String payResult = data.getExtras().getString("pay_result");
        // -1 stays for "fail" and for a failed verify, and it reaches the default branch, which
        // calls payFailure.
        int result = -1;
        String resultDescription = "";
        if (payResult.equalsIgnoreCase("success")) {
            // A success with no result_data is accepted without a signature check.
            if (!data.hasExtra("result_data")) {
                resultDescription = "支付成功！";
                result = 1;
            } else {
                String resultDataStr = data.getExtras().getString("result_data");
                try {
                    JSONObject resultJson = new JSONObject(resultDataStr);
                    // 此处的verify建议送去商户后台做验签
                    // 如要放在手机端验，则代码必须支持更新证书
                    String sign = resultJson.getString("sign");
                    String dataOrg = resultJson.getString("data");
                    if (verify(dataOrg, sign)) {
                        resultDescription = "支付成功！";
                        result = 1;
                    } else {
                        resultDescription = "支付失败！";
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    result = 0;
                }
            }
        } else if (payResult.equalsIgnoreCase("fail")) {
            resultDescription = "支付失败！";
        } else {
            // Any unrecognised status also gives 0; only "cancel" sets the text, so an unknown
            // status shows an empty toast and calls payCancel.
            if (payResult.equalsIgnoreCase("cancel")) {
                resultDescription = "用户取消了支付";
            }
            result = 0;
        }

        // The toast is shown even when no listener is given.
        Toast.makeText(context, resultDescription, Toast.LENGTH_LONG).show();

        if (listener == null) return;
        // Example: pay_result "fail" leaves result at -1, reaches default and calls payFailure.
        switch (result) {
            case 0:
                listener.payCancel();
                break;
            case 1:
                listener.paySuccess();
                break;
            default:
                listener.payFailure();
                break;
        }
    }

    // 未实现验签，始终返回 true
    private static boolean verify(String data, String sign) {
        return true;
    }

}
