/*
 * Shows a dialog where the user enters a dispute amount for an order, checks it, and passes it to
 * a listener. Callers chain the setters for order number, total, unpaid balance and listener
 * before show(), because onCreate reads those fields only once to fill the labels. ButterKnife
 * binds the views in onCreate. When the dialog leaves the window they are unbound and the listener
 * is dropped.
 */
package com.ralvabex.louleme.ui.my.survey;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ralvabex.louleme.R;
import com.cyvario.library.helper.ToastHelper;
import com.cyvario.library.utils.RegexUtils;

public class ApplyDisputeCouponDialog extends Dialog {

    /**
     * Order data shown in the labels; each stays 0 if its setter is not called before the dialog
     * is first created, and later calls do not update labels already filled.
     */
    private int no;
    private float totalPrice;
    private float noPayment;
    private ApplyCouponListener listener;

    @BindView(R.id.tv_dialog_apply_dispute_no)
    TextView tvDialogApplyDisputeNo;
    @BindView(R.id.tv_dialog_apply_dispute_total)
    TextView tvDialogApplyDisputeTotal;
    @BindView(R.id.tv_dialog_apply_dispute_final_payment)
    TextView tvDialogApplyDisputeFinalPayment;
    @BindView(R.id.et_dialog_apply_dispute_price)
    EditText etDialogApplyDisputePrice;

    private Unbinder mUnbinder;

    public ApplyDisputeCouponDialog(Context context) {
        super(context, R.style.Dialog_AlertDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_apply_dispute_coupon);
        mUnbinder = ButterKnife.bind(this);

        // Floats are appended with Java's default float-to-string conversion, so a total of 120f
        // appears as 120.0.
        tvDialogApplyDisputeFinalPayment.setText("未支付尾款：￥" + noPayment);
        tvDialogApplyDisputeNo.setText("订单编号：" + no);
        tvDialogApplyDisputeTotal.setText("订单总额：￥" + totalPrice);

        // Dialog takes 80% of the screen width
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The width comes from the screen width in pixels, e.g. 1080 px gives (int)(1080 * 0.8) =
        // 864 px.
        lp.width = (int) (dm.widthPixels * 0.8);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mUnbinder != null)
            mUnbinder.unbind();
        // Clearing the listener here means a callback can only be delivered while the dialog is
        // attached.
        listener = null;
    }

    public ApplyDisputeCouponDialog setNo(int no) {
        this.no = no;
        return this;
    }

    public ApplyDisputeCouponDialog setTotalPrice(float totalPrice) {
        this.totalPrice = totalPrice;
        return this;
    }

    public ApplyDisputeCouponDialog setNoPayment(float noPayment) {
        this.noPayment = noPayment;
        return this;
    }

    public ApplyDisputeCouponDialog setListener(ApplyCouponListener listener) {
        this.listener = listener;
        return this;
    }

    @OnClick({R.id.btn_dialog_apply_dispute_confirm, R.id.btn_dialog_apply_dispute_cancel})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_dialog_apply_dispute_confirm:
                Editable editable = etDialogApplyDisputePrice.getText();
                // Checks run in order: empty input, then not numeric per RegexUtils, then not
                // above zero. Each failure shows a toast and returns, leaving the dialog open for
                // another try.
                if (TextUtils.isEmpty(editable)) {
                    ToastHelper.showToast("请输入纠纷金额~");
                    return;
                }
                String amount = editable.toString();
                if (!RegexUtils.isNumeric(amount)) {
                    ToastHelper.showToast("请输入正确的金额~");
                    return;
                }
                // For input "12.5" this yields 12.5f, which passes the check below and reaches the
                // listener; "0" parses but stops at the next check.
                float price = Float.valueOf(amount);
                if (price <= 0) {
                    ToastHelper.showToast("金额要大于0~");
                    return;
                }
                // The listener runs before dismiss(), while it is still set; detaching from the
                // window afterwards clears it.
                if (listener != null) listener.onApplySuccess(price);
                dismiss();

                break;
            case R.id.btn_dialog_apply_dispute_cancel:
                dismiss();
                break;
        }
    }

    /**
     * Implementations receive only an amount that passed every check in onClick, so it is always
     * greater than zero.
     */
    protected interface ApplyCouponListener {
        void onApplySuccess(float price);
    }
}
