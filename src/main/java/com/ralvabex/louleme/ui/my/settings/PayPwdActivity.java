/*
 * Shows a verification-code step that leads either to changing the phone number or to setting a
 * payment password, depending on an int extra passed through start(). onCreate reads that extra,
 * with payment-password mode as the default, and sets the title and customer-service views to
 * match. It also shows the current user's mobile and schedules the keyboard to open. Tapping the
 * code button requests an SMS code and starts a once-per-second countdown in expiredRunnable that
 * keeps the button disabled. Typing in the input enables commit, which opens the next screen for
 * the current mode, and onDestroy removes both runnables this screen posts.
 */
package com.ralvabex.louleme.ui.my.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IntDef;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvabex.louleme.R;
import com.ralvabex.louleme.api.ObjectSubscriber;
import com.ralvabex.louleme.api.OtherApi;
import com.ralvabex.louleme.api.RestClient;
import com.ralvabex.louleme.entity.VerifyCodeEntity;
import com.ralvabex.louleme.framework.LoulemeApplication;
import com.ralvabex.louleme.ui.base.BaseActivity;
import com.ralvabex.louleme.utils.SchedulersCompat;
import com.ralvabex.louleme.utils.SystemUtils;
import com.cyvario.library.helper.ColorPhrase;
import com.cyvario.library.helper.ToastHelper;
import com.cyvario.library.utils.KeyboardUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * @desc 设置支付密码
 */

public class PayPwdActivity extends BaseActivity {

    /**
     * Limits the type argument of start() and the type field to the two constants below; with
     * SOURCE retention it only guides lint and is gone at runtime.
     */
    @IntDef({TYPE_MODIFY_MOBILE, TYPE_SET_PAY_PWD})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ModifyMobileOrPayPwdType {

    }

    public static final int TYPE_MODIFY_MOBILE = 1;
    public static final int TYPE_SET_PAY_PWD = 2;

    /**
     * The extra key must match the one read in onCreate, or onCreate falls back to
     * TYPE_SET_PAY_PWD.
     */
    public static void start(Context context, @ModifyMobileOrPayPwdType int type) {
        Intent intent = new Intent(context, PayPwdActivity.class);
        intent.putExtra("INTENT_EXTRA_TYPE", type);
        context.startActivity(intent);
    }

    @BindView(R.id.tv_pay_pwd_mobile) TextView tvPayPwdMobile;
    @BindView(R.id.btn_pay_pwd_code) Button btnPayPwdCode;
    @BindView(R.id.et_pay_pwd) EditText etPayPwd;
    @BindView(R.id.btn_pay_pwd_commit) Button btnPayPwdCommit;
    @BindView(R.id.tv_pay_pwd_call_cs_prompt) TextView tvPayPwdCallCsPrompt;
    @BindView(R.id.tv_pay_pwd_call_cs) TextView tvPayPwdCallCs;

    /**
     * Set once in onCreate and read again in onClick to pick the commit destination.
     */
    private @ModifyMobileOrPayPwdType int type;
    /**
     * Cached so the code request in onClick sends the same number shown in the prompt.
     */
    private String mobile;
    /**
     * Seconds left before another code may be requested; set from the server response and counted
     * down by expiredRunnable.
     */
    private int expiredTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_pwd);
        setDisplayHomeAsUp("返回");

        // If the extra is absent, getIntExtra returns TYPE_SET_PAY_PWD.
        type = getIntent().getIntExtra("INTENT_EXTRA_TYPE", TYPE_SET_PAY_PWD);

        switch (type) {
            case TYPE_MODIFY_MOBILE:
                setTitle("修改手机号码");
                tvPayPwdCallCs.setVisibility(View.VISIBLE);
                tvPayPwdCallCsPrompt.setVisibility(View.VISIBLE);
                // ColorPhrase colors the part between the {} separators, here the hotline number
                // from app config, with the inner color and the surrounding text with the outer
                // color.
                CharSequence cs = ColorPhrase.from("请联系客服{"+ LoulemeApplication.getInstance()
                        .getAppConfig().getNum400() +"}")
                        .withSeparator("{}")
                        .innerColor(0xFFC99463)
                        .outerColor(0xFFA4AAB3)
                        .format();
                tvPayPwdCallCs.setText(cs);
                break;
            case TYPE_SET_PAY_PWD:
                setTitle("支付密码");
                tvPayPwdCallCs.setVisibility(View.INVISIBLE);
                tvPayPwdCallCsPrompt.setVisibility(View.INVISIBLE);
                break;
        }

        mobile = LoulemeApplication.getInstance().getCurrentUser().getMobile();
        CharSequence phrase = ColorPhrase.from("请输入手机号{" + mobile + "}收到的短信验证码")
                .withSeparator("{}")
                .innerColor(0xFFC99463)
                .outerColor(0xFF4D5054)
                .format();
        tvPayPwdMobile.setText(phrase);

        etPayPwd.addTextChangedListener(watcher);
        // The keyboard opens on the input 300 ms later; onDestroy removes this runnable if the
        // screen closes first.
        LoulemeApplication.postDelayed(runnable, 300);
    }

    @OnClick({R.id.btn_pay_pwd_code, R.id.btn_pay_pwd_commit, R.id.tv_pay_pwd_call_cs})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_pay_pwd_code: // 获取验证码
                // The subscription is handed to performRxRequest, and only onSuccess is overridden
                // here, so other outcomes are left to ObjectSubscriber.
                performRxRequest(RestClient.create(OtherApi.class)
                        .getVerifyCode(mobile, 0)
                        .compose(SchedulersCompat.applyAsySchedulers(this))
                        .subscribe(new ObjectSubscriber<VerifyCodeEntity>(this) {
                            @Override
                            protected void onSuccess(VerifyCodeEntity entity) {
                                expiredTime = entity.getExpired_time();
                                // The first countdown tick runs one second after a successful
                                // send.
                                LoulemeApplication.postDelayed(expiredRunnable, 1000);
                                ToastHelper.showToast("发送成功!");
                            }
                        }));
                break;
            case R.id.btn_pay_pwd_commit:
                // Opens the follow-up screen for the mode chosen in onCreate.
                switch (type) {
                    case TYPE_MODIFY_MOBILE: // 修改手机号码
                        ModifyMobileActivity.start(this);
                        break;
                    case TYPE_SET_PAY_PWD: // 设置支付密码
                        SetPayPwdActivity.start(this, SetPayPwdActivity.PAGE_TYPE_SET);
                        break;
                }

                break;
            case R.id.tv_pay_pwd_call_cs:
                SystemUtils.call(this, LoulemeApplication.getInstance().getAppConfig().getNum400());
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LoulemeApplication.removeCallbacks(runnable);
        LoulemeApplication.removeCallbacks(expiredRunnable);
    }

    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Commit is enabled only while the input holds at least one character.
            btnPayPwdCommit.setEnabled(!TextUtils.isEmpty(s));
        }
    };

    private Runnable expiredRunnable =  new Runnable() {
        @Override
        public void run() {
            // Example: with expired_time 60, the first tick shows "(59)重新获取" with the button
            // disabled, and each later tick lowers the number until it reaches 0, which re-enables
            // the button with "获取验证码".
            expiredTime--;
            // Removing pending copies first keeps at most one tick queued, even if another
            // successful request posted this runnable again.
            LoulemeApplication.removeCallbacks(expiredRunnable);
            if (expiredTime > 0) {
                btnPayPwdCode.setEnabled(false);
                btnPayPwdCode.setText("(" + expiredTime + ")重新获取");
                LoulemeApplication.postDelayed(expiredRunnable, 1000);
            } else {
                btnPayPwdCode.setEnabled(true);
                btnPayPwdCode.setText("获取验证码");
            }
        }
    };

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            KeyboardUtils.showKeyboard(PayPwdActivity.this, etPayPwd);
        }
    };
}
