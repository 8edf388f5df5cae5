/*
 * Runs an Alipay payment off the main thread and reports the outcome back on the thread that built
 * this object. pay stores the order string and listener, then starts a thread running payRunnable.
 * That thread blocks in PayTask.pay and posts the raw result string to mHandler. The handler looks
 * for resultStatus substrings to choose success, cancel or failure, shows a toast and calls the
 * listener. destroy clears the activity so that later results are dropped.
 */
package com.cyvario.library.sdk.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;

/**
 * 支付宝支付
 *
 */
public class AliPaySDK {

    /**
     * Tags the result message so the handler can tell it apart from any other message it receives.
     */
    private static final int SDK_PAY_FLAG = 1;

    private Activity mActivity;
    private PayListener mListener;
    private String orderInfo;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // A result that arrives after destroy is dropped without calling the listener,
                    // because the toast needs the activity.
                    if(msg.obj == null || mActivity == null)return;
                    // 结果串中 resultStatus 为 9000 表示支付成功
                    if (msg.obj.toString().contains("resultStatus={9000}")) {
                        Toast.makeText(mActivity, "支付成功", Toast.LENGTH_SHORT).show();
                        if(mListener != null){
                            mListener.paySuccess();
                        }
                    } else {
                        Toast.makeText(mActivity, "支付失败", Toast.LENGTH_SHORT).show();
                        if (mListener != null) {
                            // resultStatus 6001 表示用户取消
                            if (msg.obj.toString().contains("resultStatus={6001}")) {
                                mListener.payCancel();
                            } else {
                                mListener.payFailure();
                            }
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
    private Runnable payRunnable = new Runnable() {

        @Override
        public void run() {
            PayTask payTask = new PayTask(mActivity);
            String result = payTask.pay(orderInfo, true);
            Message msg = new Message();
            msg.what = SDK_PAY_FLAG;
            msg.obj = result;
            // Sending through the handler moves the toast and listener calls off the worker
            // thread.
            mHandler.sendMessage(msg);
        }
    };

    public AliPaySDK(Activity mActivity){
        this.mActivity = mActivity;
    }

    /**
     * call while activity destroy
     */
    public void destroy(){
        mActivity = null;
    }

    /**
     * 支付宝签名支付，传递完整的orderInfo
     */
    public void pay(String orderInfo, PayListener mListener){
        this.orderInfo = orderInfo;
        this.mListener = mListener;

        // Each call starts a new thread that reads the orderInfo and mListener fields, so a later
        // call replaces the listener an earlier pending result will reach.
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

}
