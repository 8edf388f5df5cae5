/*
 * Runs the withdrawal screen. It shows the cached balance, lets the user pick a bank card, checks
 * the typed amount and sends a withdrawal request. Either card row opens BankCardActivity in
 * choice mode with request code 1. The returned card is kept in mBankCard and swaps the add-card
 * row for a row showing the card. The button checks, in order, that a card was picked, that the
 * amount is present and a positive number, and that it does not exceed the cached balance. Only
 * then does it call the API. On success it finishes with RESULT_OK so the opener can refresh.
 */
package com.ralvabex.louleme.ui.my.property;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvabex.louleme.R;
import com.ralvabex.louleme.api.ObjectSubscriber;
import com.ralvabex.louleme.api.RestClient;
import com.ralvabex.louleme.api.UserApi;
import com.ralvabex.louleme.entity.BankCardEntity;
import com.ralvabex.louleme.entity.BaseEntity;
import com.ralvabex.louleme.entity.UserEntity;
import com.ralvabex.louleme.framework.LoulemeApplication;
import com.ralvabex.louleme.ui.base.BaseActivity;
import com.ralvabex.louleme.utils.SchedulersCompat;
import com.ralvabex.louleme.utils.fresco.ImageHelper;
import com.cyvario.library.helper.ToastHelper;
import com.cyvario.library.utils.MathUtils;
import com.cyvario.library.utils.RegexUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import rx.Subscription;

public class CashAdvanceActivity extends BaseActivity {

    @BindView(R.id.tv_cash_advance_amount)
    TextView tvCashAdvanceAmount;
    @BindView(R.id.et_cash_advance)
    EditText etCashAdvance;
    @BindView(R.id.btn_cash_advance)
    Button btnCashAdvance;
    @BindView(R.id.rl_cash_advance_add_bank_card)
    RelativeLayout rlCashAdvanceAddBankCard;
    @BindView(R.id.iv_cash_advance_bank_icon)
    SimpleDraweeView ivCashAdvanceBankIcon;
    @BindView(R.id.tv_cash_advance_bank_card_name)
    TextView tvCashAdvanceBankCardName;
    @BindView(R.id.tv_cash_advance_bank_card_number)
    TextView tvCashAdvanceBankCardNumber;
    @BindView(R.id.rl_cash_advance_bank_card)
    RelativeLayout rlCashAdvanceBankCard;

    /**
     * Null until a card comes back from the picker, and the withdraw button refuses to continue
     * while it is null.
     */
    private BankCardEntity.BankCardItemEntity mBankCard;

    /**
     * The caller gets RESULT_OK only after a withdrawal request succeeds.
     */
    public static void startForResult(Activity act, int requestCode) {
        act.startActivityForResult(new Intent(act, CashAdvanceActivity.class), requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_cash_advance);
        setTitle("提现");
        setDisplayHomeAsUp("返回");

        UserEntity user = LoulemeApplication.getInstance().getCurrentUser();
        if (user != null) {
            // The balance is formatted by MathUtils, inserted into a string resource and rendered
            // as HTML. The line is skipped when no user is cached.
            tvCashAdvanceAmount.setText(Html.fromHtml(getString(R.string.cash_advance_format, MathUtils.getDecimalPlaces(user.getBalance()))));
        }
    }

    @OnClick({R.id.btn_cash_advance, R.id.rl_cash_advance_add_bank_card, R.id.rl_cash_advance_bank_card})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cash_advance: {
                if (mBankCard == null) {
                    ToastHelper.showToast("请选择提现银行卡~");
                    return;
                }

                UserEntity user = LoulemeApplication.getInstance().getCurrentUser();
                String amount = etCashAdvance.getText().toString();

                if (TextUtils.isEmpty(amount)) {
                    ToastHelper.showToast("请输入金额~");
                    return;
                }

                // This check runs before the Float.valueOf calls below, so they only see text that
                // passed the positive-number test.
                if (!RegexUtils.isPositiveFloat(amount)) {
                    ToastHelper.showToast("请输入正确的金额~");
                    return;
                }

                // The amount is compared with the balance cached on the current user, not a fresh
                // one. For example, with a balance of 50, "50" passes and "50.01" is rejected.
                if (Float.valueOf(amount) > user.getBalance()) {
                    ToastHelper.showToast("提现金额大于您的余额，请输入正确的金额~");
                    return;
                }

                int muId = LoulemeApplication.getInstance().getCurrentUser().getMu_id();
                // The amount text is parsed again as a float, and the card is identified by the id
                // of the picked entry.
                Subscription subscription = RestClient.create(UserApi.class)
                        .withdrawDeposit(muId, Float.valueOf(amount), mBankCard.getId())
                        .compose(SchedulersCompat.<BaseEntity>applyAsySchedulers(this))
                        .subscribe(new ObjectSubscriber<BaseEntity>(this) {
                            @Override
                            protected void onSuccess(BaseEntity response) {
                                ToastHelper.showToast("提现申请成功！我们将在48小时内进行处理~");
                                // MyPropertyActivity refreshes its balance when this result
                                // arrives under its request code 0.
                                setResult(RESULT_OK);
                                finish();
                            }
                        });
                performRxRequest(subscription);
            }
            break;
            case R.id.rl_cash_advance_add_bank_card:
            // Both rows open the picker with request code 1, so picking again replaces the current
            // card.
            case R.id.rl_cash_advance_bank_card: {
                BankCardActivity.choiceBankCard(this, 1);
            }
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick keeps any earlier card, because data is read only on RESULT_OK, which
        // BankCardActivity sends together with the card extra.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1: {
                    mBankCard = (BankCardEntity.BankCardItemEntity) data.getSerializableExtra("INTENT_EXTRA_DATA");
                    rlCashAdvanceAddBankCard.setVisibility(View.GONE);
                    rlCashAdvanceBankCard.setVisibility(View.VISIBLE);
                    // Bank name and card type are joined with two spaces.
                    tvCashAdvanceBankCardName.setText(mBankCard.getBank_name() + "  " + mBankCard.getCard_type());
                    String bankCardNumber = mBankCard.getCard_number();

                    if (!TextUtils.isEmpty(bankCardNumber)) {
                        int length = bankCardNumber.length();
                        // Only the last three characters are shown, so "6222001234" ends in 234. A
                        // number of three characters or fewer leaves the text from any earlier
                        // card unchanged.
                        if (length > 3) {
                            tvCashAdvanceBankCardNumber.setText("尾号 " + bankCardNumber.substring(length - 3));
                        }
                    }

                    // The icon is drawn as a circle with a 100 by 100 size argument.
                    ImageHelper.loadAsCircle(ivCashAdvanceBankIcon, mBankCard.getIcon(),100,100);
                }
                break;
            }
        }
    }
}
