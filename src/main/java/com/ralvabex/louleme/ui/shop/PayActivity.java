/*
 * Shows a price and lets the user pick one of three payment channels, then pays an order
 * identified by an id through the matching payment SDK. The caller starts it with startForResult.
 * The pay button asks the backend, through PayApi, for channel-specific payment data for rc_id and
 * hands that data to the Alipay, WeChat or UnionPay SDK. A successful payment can arrive by three
 * routes: the Alipay listener, UnionPay's activity result, or the "com.ralvabex.louleme.wxpay"
 * broadcast. Each route ends in onPaySuccess, which returns RESULT_OK and finishes. The broadcast
 * receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.ralvabex.louleme.ui.shop;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvabex.louleme.R;
import com.ralvabex.louleme.api.ObjectSubscriber;
import com.ralvabex.louleme.api.PayApi;
import com.ralvabex.louleme.api.RestClient;
import com.ralvabex.louleme.common.PayType;
import com.ralvabex.louleme.entity.AliPayEntity;
import com.ralvabex.louleme.entity.UMPayEntity;
import com.ralvabex.louleme.entity.WXPayEntity;
import com.ralvabex.louleme.ui.base.BaseActivity;
import com.ralvabex.louleme.utils.SchedulersCompat;
import com.cyvario.library.helper.BroadcastReceiverHelper;
import com.cyvario.library.helper.ToastHelper;
import com.cyvario.library.sdk.pay.AliPaySDK;
import com.cyvario.library.sdk.pay.PayListener;
import com.cyvario.library.sdk.pay.UPMPaySDK;
import com.cyvario.library.sdk.pay.WeixinPaySDK;

public class PayActivity extends BaseActivity {


    @BindView(R.id.tv_price)
    TextView tvPrice;

    @BindView(R.id.tv_pay_balance)
    TextView tvPayBalance;
    @BindView(R.id.rl_pay_balance)
    RelativeLayout rlPayBalance;
    @BindView(R.id.tv_pay_receive_pay)
    TextView tvPayReceivePay;
    @BindView(R.id.tv_pay_type_alipay)
    TextView tvAlipay;
    @BindView(R.id.tv_pay_type_wxpay)
    TextView tvWxpay;
    @BindView(R.id.tv_pay_type_unionpay)
    TextView tvUnionpay;

    /**
     * True whenever an id other than -1 arrived. In that case the balance row and the receive-pay
     * option are hidden, and a zero price is refused before any request is made.
     */
    private boolean isOnlyPayType;
    /**
     * The order id sent to every PayApi call. It is -1 when the intent carried no id.
     */
    private int rc_id;

    private float price;

    /**
     * Created on the first Alipay response and reused for later ones. It is released in onDestroy.
     */
    private AliPaySDK mAliPaySDK;

    /**
     * Listens for the WeChat payment broadcast and treats the matching action as a successful
     * payment. The action is compared ignoring case.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.ralvabex.louleme.wxpay".equalsIgnoreCase(intent.getAction())) {
                onPaySuccess();
            }
        }
    };

    /**
     * The price and id travel as intent extras under fixed keys that onCreate reads back. The
     * calling activity receives RESULT_OK through onActivityResult with this requestCode.
     */
    public static void startForResult(Activity activity, int rc_id, float price, int requestCode) {
        Intent intent = new Intent(activity, PayActivity.class);
        intent.putExtra("INTENT_EXTRA_ID", rc_id);
        intent.putExtra("INTENT_EXTRA_DATA", price);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered before any view setup so a WeChat result can be caught for as long as this
        // activity exists.
        BroadcastReceiverHelper.registerBroadcastReceiver(this, receiver, "com.ralvabex.louleme.wxpay");

        setTitle("支付");
        setDisplayHomeAsUp("返回");
        setContentView(R.layout.activity_pay);

        price = getIntent().getFloatExtra("INTENT_EXTRA_DATA", 0f);
        // The float is concatenated as is, so 12.5f shows as "支付：￥12.5" and 10f shows as
        // "支付：￥10.0".
        tvPrice.setText("支付：￥" + price);

        rc_id = getIntent().getIntExtra("INTENT_EXTRA_ID", -1);
        // For example, rc_id 42 gives true, while a missing extra falls back to -1 and gives
        // false.
        isOnlyPayType = rc_id != -1;

        rlPayBalance.setVisibility(isOnlyPayType ? View.GONE : View.VISIBLE);
        tvPayReceivePay.setVisibility(isOnlyPayType ? View.GONE : View.VISIBLE);

        // Alipay is the default selection. The activated state of the three text views is the only
        // record of which channel is chosen.
        tvAlipay.setActivated(true);
    }

    @OnClick({R.id.btn_pay, R.id.tv_pay_type_alipay, R.id.tv_pay_type_wxpay, R.id.tv_pay_type_unionpay})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_pay:
                // The zero check applies only when an id was given. With rc_id 42 and price 0, a
                // toast appears and no request is sent.
                if (isOnlyPayType && price == 0) {
                    ToastHelper.showToast("金额为0，不需要支付~");
                    return;
                }
                PayType payType = getPayType();
                switch (payType) {
                    case ALIPAY:
                        alipayForDisputeCoupon();
                        break;
                    case WXPAY:
                        wxpayForDisputeCoupon();
                        break;
                    case UNIONPAY:
                        uppayForDisputeCoupon();
                        break;

                }
                break;
            case R.id.tv_pay_type_alipay:
                tvAlipay.setActivated(true);
                tvWxpay.setActivated(false);
                tvUnionpay.setActivated(false);
                break;
            case R.id.tv_pay_type_wxpay:
                tvAlipay.setActivated(false);
                tvWxpay.setActivated(true);
                tvUnionpay.setActivated(false);
                break;
            case R.id.tv_pay_type_unionpay:
                tvAlipay.setActivated(false);
                tvWxpay.setActivated(false);
                tvUnionpay.setActivated(true);
                break;

        }
    }

    /**
     * Checks Alipay first, then WeChat. Any other state, including none activated, resolves to
     * UnionPay.
     */
    private PayType getPayType() {
        if (tvAlipay.isActivated()) {
            return PayType.ALIPAY;
        } else if (tvWxpay.isActivated()) {
            return PayType.WXPAY;
        }
        return PayType.UNIONPAY;
    }

    private void wxpayForDisputeCoupon() {
        performRxRequest(RestClient.create(PayApi.class)
                .getWeChatPrepayId(rc_id)
                .compose(SchedulersCompat.applyAsySchedulers(this))
                .subscribe(new ObjectSubscriber<WXPayEntity>(this) {

                    @Override
                    protected void onSuccess(WXPayEntity mObject) {
                        // The response arrives asynchronously, so the SDK is not launched if the
                        // screen is already closing.
                        if (isFinishing()) {
                            return;
                        }
                        if (mObject == null) {
                            return;
                        }
                        WeixinPaySDK.getInstance(PayActivity.this).pay(
                                mObject.getAppid(),
                                mObject.getPrepay_id(),
                                mObject.getNonce_str(),
                                mObject.getSign(),
                                mObject.getPackageStr(),
                                mObject.getMch_id(),
                                mObject.getTimestamp());
                    }
                }));
    }

    private void alipayForDisputeCoupon() {
        performRxRequest(RestClient.create(PayApi.class)
                .getAliPayOrderStr(rc_id)
                .compose(SchedulersCompat.applyAsySchedulers(this))
                .subscribe(new ObjectSubscriber<AliPayEntity>(this) {

                    @Override
                    protected void onSuccess(AliPayEntity mObject) {
                        if (isFinishing()) {
                            return;
                        }
                        if (mObject == null) {
                            return;
                        }
                        if (mAliPaySDK == null) {
                            mAliPaySDK = new AliPaySDK(PayActivity.this);
                        }
                        // Only the success callback is handled. On any other outcome the activity
                        // stays open.
                        mAliPaySDK.pay(mObject.getOrder_str(), new PayListener() {
                            @Override
                            public void paySuccess() {
                                onPaySuccess();
                            }
                        });
                    }

                }));
    }

    private void uppayForDisputeCoupon() {
        performRxRequest(RestClient.create(PayApi.class)
                .getUnioupayTN(rc_id)
                .compose(SchedulersCompat.applyAsySchedulers(this))
                .subscribe(new ObjectSubscriber<UMPayEntity>(this ) {

                    @Override
                    protected void onSuccess(UMPayEntity mObject) {
                        // The transaction number from the backend is passed straight to the
                        // UnionPay SDK, and its result comes back through onActivityResult.
                        String tn = mObject.getTn();
                        UPMPaySDK.startPay(PayActivity.this, tn);
                    }
                }));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver so it cannot fire onPaySuccess on a destroyed activity.
        BroadcastReceiverHelper.unregisterBroadcastReceiver(this, receiver);
        if (mAliPaySDK != null) {
            mAliPaySDK.destroy();
        }
    }

    private void onPaySuccess() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is handed to the UnionPay SDK, which calls paySuccess only when it
        // recognises a successful payment.
        UPMPaySDK.onActivityResult(PayActivity.this, requestCode, resultCode, data, new PayListener() {
            @Override
            public void paySuccess() {
                onPaySuccess();
            }
        });
    }
}
