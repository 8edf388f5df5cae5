/*
 * Shows the price breakdown for one order's assist request and lets the user accept it, reject it
 * with a written reason, or phone the other party. The price is loaded on creation and bound into
 * four text views. Agreeing or disagreeing posts a status change with the matching action id. On
 * success it sets RESULT_OK and closes, so the caller can react in onActivityResult.
 */
package com.ralvabex.louleme.ui.my.survey;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvabex.louleme.R;
import com.ralvabex.louleme.api.ObjectSubscriber;
import com.ralvabex.louleme.api.OrderApi;
import com.ralvabex.louleme.api.RestClient;
import com.ralvabex.louleme.entity.AssistPriceEntity;
import com.ralvabex.louleme.entity.BaseEntity;
import com.ralvabex.louleme.ui.base.BaseActivity;
import com.ralvabex.louleme.utils.SchedulersCompat;
import com.ralvabex.louleme.utils.SystemUtils;
import com.ralvabex.louleme.view.InputDialog;
import com.cyvario.library.helper.ToastHelper;
import com.cyvario.library.utils.MathUtils;

import rx.Subscription;

public class AssistPriceActivity extends BaseActivity {
    @BindView(R.id.btn_assist_price_left)
    Button btnAssistPriceLeft;
    @BindView(R.id.btn_assist_price_right)
    Button btnAssistPriceRight;
    @BindView(R.id.tv_assist_price_price)
    TextView tvAssistPricePrice;
    @BindView(R.id.tv_assist_price_total_price)
    TextView tvAssistPriceTotalPrice;
    @BindView(R.id.tv_assist_price_precent)
    TextView tvAssistPricePrecent;
    @BindView(R.id.tv_assist_price_name_type)
    TextView tvAssistPriceNameType;
    @BindView(R.id.btn_assist_price_call)
    TextView btnAssistPriceCall;
    private int ro_id;

    /**
     * Last loaded price data. It stays null until load succeeds, and the call button checks for
     * that.
     */
    private AssistPriceEntity entity;

    public static void startForResult(Activity context, int ro_id, int requestCode) {
        Intent intent = new Intent(context, AssistPriceActivity.class);
        intent.putExtra("INTENT_EXTRA_ID", ro_id);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assist_price);
        setTitle("报价");
        setDisplayHomeAsUp("返回");

        // This is -1 if no id was passed.
        ro_id = getIntent().getIntExtra("INTENT_EXTRA_ID", -1);
        performLoad();
    }

    @OnClick({R.id.btn_assist_price_left, R.id.btn_assist_price_right, R.id.btn_assist_price_call})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_assist_price_left:
                final InputDialog dialog = new InputDialog(this);
                dialog.setTitle("原因");
                dialog.setHint("请说明不同意报价单的原因");
                // Keeps the dialog open when confirm is tapped, so an empty reason can be rejected
                // with a toast. The handler dismisses the dialog itself once input is present.
                dialog.setIfCloseWhenPositiveClick(false);
                dialog.setGrayButtonListener("取消", null);
                dialog.setGreenButtonListener("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        String input = dialog.getInput();
                        if (TextUtils.isEmpty(input)) {
                            ToastHelper.showToast("请填写原因~");
                            return;
                        }
                        dialog.dismiss();
                        // The reason is sent as the fourth argument, and -1 and null fill the
                        // other two.
                        Subscription s = RestClient.create(OrderApi.class)
                                .changeAssistOrderStatus(ro_id,
                                        AssistRequestAction.DISAGREE_PRICE.getActionId(),
                                        -1, input, null)
                        .compose(SchedulersCompat.<BaseEntity>applyAsySchedulers(AssistPriceActivity.this))
                        .subscribe(new ObjectSubscriber<BaseEntity>(AssistPriceActivity.this) {
                            @Override
                            protected void onSuccess(BaseEntity entity) {
                                ToastHelper.showToast("不同意报价操作成功!");
                                // RESULT_OK tells the caller that the order status changed before
                                // this screen closes.
                                setResult(RESULT_OK);
                                finish();
                            }
                        });
                        performRxRequest(s);
                    }
                });
                dialog.show();
                break;
            case R.id.btn_assist_price_right:
                // Agreeing needs no reason, so the request goes out at once with null in the
                // reason slot.
                Subscription s = RestClient.create(OrderApi.class)
                        .changeAssistOrderStatus(ro_id,
                                AssistRequestAction.AGREE_PRICE.getActionId(),
                                -1, null, null)
                        .compose(SchedulersCompat.<BaseEntity>applyAsySchedulers(AssistPriceActivity.this))
                        .subscribe(new ObjectSubscriber<BaseEntity>(AssistPriceActivity.this) {
                            @Override
                            protected void onSuccess(BaseEntity entity) {
                                ToastHelper.showToast("同意报价操作成功!");
                                setResult(RESULT_OK);
                                finish();
                            }
                        });
                performRxRequest(s);
                break;
            case R.id.btn_assist_price_call:
                // The price may not have loaded yet
                if (entity != null) {
                    SystemUtils.call(AssistPriceActivity.this, entity.getMu_mobile());
                }
                break;
        }
    }


    @Override
    protected Subscription load() {
        // The result is stored in the entity field before bind runs, so the call button can use
        // its mobile number later.
        return RestClient.create(OrderApi.class)
                .getAssistOrderPrice(ro_id)
                .compose(SchedulersCompat.<AssistPriceEntity>applyAsySchedulers(this))
                .subscribe(new ObjectSubscriber<AssistPriceEntity>(this) {
                    @Override
                    protected void onSuccess(AssistPriceEntity entity) {
                        AssistPriceActivity.this.entity = entity;
                        bind();
                    }
                });
    }

    private void bind() {
        if (entity == null)
            return;

        // Example: name A and type B display as A(B). The percent gets a % suffix, and both prices
        // get a ￥ prefix after formatting by MathUtils.getDecimalPlaces.
        tvAssistPriceNameType.setText(entity.getMu_name() + "(" + entity.getMu_type() + ")");
        tvAssistPricePrecent.setText(String.valueOf(entity.getPrice_percent()) + "%");
        tvAssistPricePrice.setText("￥" + MathUtils.getDecimalPlaces(entity.getAssist_price()));
        tvAssistPriceTotalPrice.setText("￥" + MathUtils.getDecimalPlaces(entity.getTotal_price()));
    }
}
