/*
 * Runs the pay-password screen as a small step machine driven by one button. Set mode starts by
 * capturing a new password. Modify mode starts at an extra step that only clears the field and
 * moves on to the new-password step. The step field chooses which handler a click runs. pwd
 * carries the first entry over to the confirmation step. The input field's listener switches the
 * button on and off as entry starts and completes.
 */
package com.ralvabex.louleme.ui.my.settings;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.IntDef;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvabex.louleme.R;
import com.ralvabex.louleme.ui.base.BaseActivity;
import com.ralvabex.louleme.view.PayPwdEditText;
import com.cyvario.library.helper.ToastHelper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SetPayPwdActivity extends BaseActivity {

    /**
     * Lint uses this annotation to restrict type parameters to the two page constants; with source
     * retention, nothing is kept at runtime.
     */
    @IntDef({
            PAGE_TYPE_SET,
            PAGE_TYPE_MODIFY
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface PayPwdPageType {
    }

    public static final int PAGE_TYPE_SET = 1;
    public static final int PAGE_TYPE_MODIFY = 2;

    /**
     * STEP_ZERO is entered only in modify mode. Each handler assigns the next step, so clicks
     * advance through the steps in order.
     */
    private static final int STEP_ZERO = 0;
    private static final int STEP_ONE = 1;
    private static final int STEP_TWO = 2;
    @BindView(R.id.ppet_set_pay_pwd)
    PayPwdEditText ppetSetPayPwd;
    @BindView(R.id.btn_set_pay_pwd)
    Button btnSetPayPwd;
    @BindView(R.id.tv_set_pay_pwd_title)
    TextView tvTitle;
    @BindView(R.id.tv_set_pay_pwd_forget)
    TextView tvSetPayPwdForget;

    /**
     * Holds the first entry captured in stepOne so that stepTwo can compare the repeated entry
     * against it.
     */
    private String pwd;
    private int step;
    @PayPwdPageType
    private int type;

    /**
     * The page type travels as an int extra under the same key that onCreate reads back.
     */
    public static void start(Context context, @PayPwdPageType int type) {
        Intent starter = new Intent(context, SetPayPwdActivity.class);
        starter.putExtra("INTENT_EXTRA_TYPE", type);
        context.startActivity(starter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_pay_pwd);

        // With no extra present, the screen opens in set mode. A value matching neither case
        // leaves step at the int default 0, which is STEP_ZERO.
        type = getIntent().getIntExtra("INTENT_EXTRA_TYPE", PAGE_TYPE_SET);

        setDisplayHomeAsUp("返回");

        switch (type) {
            case PAGE_TYPE_SET:
                setTitle("支付密码");
                tvSetPayPwdForget.setVisibility(View.INVISIBLE);
                tvTitle.setText("请设置支付密码");
                step = STEP_ONE;
                break;
            case PAGE_TYPE_MODIFY:
                setTitle("修改支付密码");
                tvSetPayPwdForget.setVisibility(View.VISIBLE);
                // Underlines the forget link text, which is shown only in modify mode.
                tvSetPayPwdForget.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                tvTitle.setText("请输入原支付密码");
                step = STEP_ZERO;
                break;
        }


        // While the field reports typing, the button is disabled. It is re-enabled once the field
        // reports a complete entry.
        ppetSetPayPwd.setListener(new PayPwdEditText.OnPwdSetListener() {
            @Override
            public void onPwdSetting() {
                btnSetPayPwd.setEnabled(false);
            }

            @Override
            public void onPwdComplete() {
                btnSetPayPwd.setEnabled(true);
            }
        });
    }

    @OnClick({R.id.btn_set_pay_pwd, R.id.tv_set_pay_pwd_forget})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_set_pay_pwd:
                switch (type) {
                    case PAGE_TYPE_SET:
                        setPwd();
                        break;
                    case PAGE_TYPE_MODIFY:
                        ppetSetPayPwd.getPwd();
                        setPwd();
                        break;
                }
                break;
            case R.id.tv_set_pay_pwd_forget:
                // The forget flow replaces this screen, so pressing back from it does not return
                // here.
                ForgetPayPwdActivity.start(this);
                finish();
                break;
        }
    }

    /**
     * Example in modify mode: the first click runs stepZero (0→1), the second runs stepOne and
     * stores pwd (1→2), and the third runs stepTwo to compare.
     */
    private void setPwd() {
        switch (step) {
            case STEP_ZERO:
                stepZero();
                break;
            case STEP_ONE:
                stepOne();
                break;
            case STEP_TWO:
                stepTwo();
                break;
        }
    }

    private void stepZero() {
        tvTitle.setText("请设置支付密码");
        ppetSetPayPwd.reset();
        step = STEP_ONE;
    }


    private void stepOne() {
        // The entry is captured before reset clears the field for the confirmation entry.
        pwd = ppetSetPayPwd.getPwd();
        tvTitle.setText("请再次输入以确认");
        ppetSetPayPwd.reset();
        step = STEP_TWO;
    }

    private void stepTwo() {
        // If the first entry was 123456 and the second 654321, the toast is shown and step returns
        // to one. The next click then overwrites pwd with a fresh entry. A matching entry reaches
        // the end of this method with step still at two.
        if (!ppetSetPayPwd.getPwd().equals(pwd)) {
            ToastHelper.showToast("两次输入的密码不一致请重新输入");
            step = STEP_ONE;
            ppetSetPayPwd.reset();
            tvTitle.setText("请设置支付密码");
            return;
        }
    }

}
