/*
 * Shows the dispute coupon for one order and works in two modes chosen by a boolean extra. In pay
 * mode it shows the buy section, a prompt and a menu for changing the amount. In view mode it
 * hides them. onCreate reads the extras, sets up the views for the mode, then calls performLoad,
 * which fetches the coupon with getCouponInfo and shows its prices through bind. Buying opens
 * PayActivity with request code 1. A successful return switches the screen to view mode and
 * reloads it. Changing the amount sends applyCoupon and reloads after it succeeds.
 */
package com.ralvabex.louleme.ui.my.survey;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvabex.louleme.R;
import com.ralvabex.louleme.api.ObjectSubscriber;
import com.ralvabex.louleme.api.OrderApi;
import com.ralvabex.louleme.api.RestClient;
import com.ralvabex.louleme.entity.BaseEntity;
import com.ralvabex.louleme.entity.DisputeCouponEntity;
import com.ralvabex.louleme.ui.base.BaseActivity;
import com.ralvabex.louleme.ui.shop.PayActivity;
import com.ralvabex.louleme.utils.SchedulersCompat;
import com.ralvabex.louleme.view.InputDialog;
import com.cyvario.library.helper.ToastHelper;
import com.cyvario.library.utils.MathUtils;
import com.cyvario.library.utils.RegexUtils;

import rx.Subscription;

public class BuyDisputeCouponActivity extends BaseActivity {

    @BindView(R.id.tv_buy_dispute_bottom_pay_price)
    TextView tvBuyDisputeBottomPayPrice;
    @BindView(R.id.tv_buy_dispute_no)
    TextView tvBuyDisputeNo;
    @BindView(R.id.tv_buy_dispute_price)
    TextView tvBuyDisputePrice;
    @BindView(R.id.tv_buy_dispute_no_again)
    TextView tvBuyDisputeNoAgain;
    @BindView(R.id.tv_buy_dispute_orc_total_price)
    TextView tvBuyDisputeOrcTotalPrice;
    @BindView(R.id.tv_buy_dispute_dispute_price)
    TextView tvBuyDisputeDisputePrice;
    @BindView(R.id.tv_buy_dispute_real_pay_price)
    TextView tvBuyDisputeRealPayPrice;
    @BindView(R.id.tv_buy_dispute_total_price_after_dispute)
    TextView tvBuyDisputeTotalPriceAfterDispute;
    @BindView(R.id.rl_buy_dispute_buy)
    RelativeLayout rlBuyDisputeBuy;
    @BindView(R.id.tv_buy_dispute_prompt)
    TextView tvBuyDisputePrompt;

    /**
     * Order id from the intent, or -1 if missing. Used for the info request and for applyCoupon.
     */
    private int ro_id;
    /**
     * True means buy mode. It becomes false after a successful payment, which switches the screen
     * to view mode.
     */
    private boolean isPayType;
    /**
     * The last coupon loaded. It stays null until the first load succeeds, and both onClick and
     * bind check for that.
     */
    private DisputeCouponEntity.DisputeCouponItemEntity entity;

    /**
     * isPay picks the starting mode. If the extra is missing, onCreate falls back to pay mode.
     */
    public static void startForResult(Activity activity, int o_id, boolean isPay, int requestCode) {
        Intent intent = new Intent(activity, BuyDisputeCouponActivity.class);
        intent.putExtra("INTENT_EXTRA_TYPE", isPay);
        intent.putExtra("INTENT_EXTRA_ID", o_id);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDisplayHomeAsUp("返回");
        setContentView(R.layout.activity_buy_dispute_coupon);

        ro_id = getIntent().getIntExtra("INTENT_EXTRA_ID", -1);
        isPayType = getIntent().getBooleanExtra("INTENT_EXTRA_TYPE", true);

        // The mode is applied before the data arrives, so the right sections are visible or hidden
        // while the load is still running.
        updatePayTypeView();

        performLoad();
    }

    /**
     * The buy section, the order notice and the prompt are shown only in pay mode. The title
     * changes with the mode.
     */
    private void updatePayTypeView(){
        rlBuyDisputeBuy.setVisibility(isPayType ? View.VISIBLE : View.GONE);
        tvBuyDisputeNo.setVisibility(isPayType ? View.VISIBLE : View.GONE);
        if(isPayType){
            setDisplayMenu("修改金额");
            setTitle("购买抵用券");
            tvBuyDisputePrompt.setVisibility(View.VISIBLE);
        }else{
            setDisplayMenu("");
            setTitle("查看抵用券");
            tvBuyDisputePrompt.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.btn_buy_dispute)
    public void onClick() {
        // Ignores taps that come before the first load succeeds, because there is no coupon id or
        // price yet.
        if (entity == null) {
            return;
        }

        // Request code 1 is the only code that onActivityResult acts on.
        PayActivity.startForResult(this, entity.getRc_id(), entity.getPay(), 1);
    }

    @Override
    protected Subscription load() {
        return RestClient.create(OrderApi.class)
                .getCouponInfo(ro_id)
                .compose(SchedulersCompat.applyAsySchedulers(this))
                .subscribe(new ObjectSubscriber<DisputeCouponEntity.DisputeCouponItemEntity>(this) {
                    @Override
                    protected void onSuccess(DisputeCouponEntity.DisputeCouponItemEntity data) {
                        // The entity is stored before bind, so a later buy tap uses the newly
                        // loaded coupon.
                        entity = data;
                        bind();
                    }
                });
    }

    private void bind() {
        if (entity == null) {
            return;
        }

        // The pay amount goes into an HTML format string from resources. Html.fromHtml turns its
        // markup into styled text.
        tvBuyDisputeBottomPayPrice.setText(Html.fromHtml(getString(R.string.dispute_coupon_pay_format, MathUtils.getDecimalPlaces(entity.getPay()))));
        tvBuyDisputeDisputePrice.setText("￥" + MathUtils.getDecimalPlaces(entity.getValue()));
        tvBuyDisputeNo.setText("客服已为您的订单：" + entity.getRo_id() + "开启了纠纷抵用券");
        tvBuyDisputeNoAgain.setText("抵用券只限该订单使用 订单号：" + entity.getRo_id());
        tvBuyDisputeOrcTotalPrice.setText("￥" + MathUtils.getDecimalPlaces(entity.getTotal_price()));
        // This field alone uses the explicit two-decimal-place form. The other prices use
        // getDecimalPlaces' default.
        tvBuyDisputePrice.setText(MathUtils.getDecimalPlaces(entity.getValue(), MathUtils.DecimalPlaces.TWO_DECIMAL_PLACES));
        tvBuyDisputeRealPayPrice.setText("￥" + MathUtils.getDecimalPlaces(entity.getPay()));
        tvBuyDisputeTotalPriceAfterDispute.setText("￥" + MathUtils.getDecimalPlaces(entity.getAfter_price()));
    }

    @Override
    protected void onMenuPressed() {
        super.onMenuPressed();
        final InputDialog dialog = new InputDialog(this);
        // The number keyboard allows a decimal point, so input like 12.5 can be typed.
        dialog.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        dialog.setTitle("修改纠纷券金额");
        // The dialog stays open when the positive button is pressed, so bad input shows a toast
        // and can be corrected. It is closed by hand only after the input passes the checks.
        dialog.setIfCloseWhenPositiveClick(false);
        dialog.setGreenButtonListener("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                String input = dialog.getInput();
                // The input must be non-empty and pass RegexUtils.isNumeric before it is parsed.
                if (!TextUtils.isEmpty(input) && RegexUtils.isNumeric(input)) {
                    float flagPrice = Float.valueOf(input);
                    // Zero is refused here: "0" parses to 0.0, which fails the greater-than-zero
                    // test, so no request is sent.
                    if (flagPrice <= 0) {
                        ToastHelper.showToast("请输入正确的金额~");
                        return;
                    } else {

                        dialog.dismiss();

                        Subscription subscription = RestClient.create(OrderApi.class)
                                .applyCoupon(ro_id, flagPrice)
                                .compose(SchedulersCompat.applyAsySchedulers(BuyDisputeCouponActivity.this))
                                .subscribe(new ObjectSubscriber<BaseEntity>(BuyDisputeCouponActivity.this) {
                                    @Override
                                    protected void onSuccess(BaseEntity data) {
                                        ToastHelper.showToast("纠纷券金额修改成功！");

                                        // Reloads the coupon so bind shows the prices that follow
                                        // from the new amount.
                                        performLoad();
                                    }
                                });
                        performRxRequest(subscription);
                    }
                } else {
                    ToastHelper.showToast("请输入正确的金额~");
                }
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Acts only on a successful return from PayActivity. The coupon is then paid for, so the
        // screen switches to view mode and fetches the updated data.
        if (resultCode == RESULT_OK && requestCode == 1) {
            isPayType = false;
            updatePayTypeView();
            performLoad();
        }
    }
}
