/*
 * Resets a forgotten password. The user asks for an SMS code for a phone number, then submits the
 * code with a new password typed twice. One TextWatcher on all four fields enables the commit
 * button once each has a minimum length. onClick checks the phone number first for both buttons,
 * then either requests a code or validates and submits. A successful code request starts
 * expiredRunnable, which counts expiredTime down once a second and keeps the code button disabled
 * until zero; onDestroy removes any pending tick.
 */
package com.ralvabex.louleme.ui.welcome;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvabex.louleme.R;
import com.ralvabex.louleme.api.ObjectSubscriber;
import com.ralvabex.louleme.api.OtherApi;
import com.ralvabex.louleme.api.RestClient;
import com.ralvabex.louleme.api.UserApi;
import com.ralvabex.louleme.entity.BaseEntity;
import com.ralvabex.louleme.entity.VerifyCodeEntity;
import com.ralvabex.louleme.framework.LoulemeApplication;
import com.ralvabex.louleme.ui.base.BaseActivity;
import com.ralvabex.louleme.utils.InputRegexUtils;
import com.ralvabex.louleme.utils.SchedulersCompat;
import com.cyvario.library.encrypt.MD5;
import com.cyvario.library.helper.ToastHelper;
import com.cyvario.library.utils.RegexUtils;

/**
 * 忘记登录密码：手机验证码验证后设置新密码
 */
public class ForgetPwdActivity extends BaseActivity {

    @BindView(R.id.et_forget_pwd_mobile)
    EditText etForgetPwdMobile;
    @BindView(R.id.et_forget_pwd_verify)
    EditText etForgetPwdVerify;
    @BindView(R.id.btn_forget_pwd_code)
    Button btnForgetPwdCode;
    @BindView(R.id.et_forget_pwd_new)
    EditText etForgetPwdNew;
    @BindView(R.id.et_forget_pwd_new_again)
    EditText etForgetPwdNewAgain;
    @BindView(R.id.btn_forget_pwd_commit)
    Button btnForgetPwdCommit;

    /**
     * Seconds left before another code may be requested; it is seeded from the server reply and
     * decremented by expiredRunnable.
     */
    private int expiredTime;

    public static void start(Context context) {
        context.startActivity(new Intent(context, ForgetPwdActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);
        setTitle("找回密码");
        setDisplayHomeAsUp("返回");
        etForgetPwdMobile.addTextChangedListener(watcher);
        etForgetPwdVerify.addTextChangedListener(watcher);
        etForgetPwdNew.addTextChangedListener(watcher);
        etForgetPwdNewAgain.addTextChangedListener(watcher);
    }

    /**
     * Only afterTextChanged acts, and an edit in any of the four fields recomputes the commit
     * button's state.
     */
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // These are length checks only. An 11-character number, any code and two 6-character
            // passwords enable the button even if the passwords differ; the format and the match
            // are checked on click.
            btnForgetPwdCommit.setEnabled(etForgetPwdMobile.getText().length() >= 11
                    && !TextUtils.isEmpty(etForgetPwdVerify.getText())
                    && etForgetPwdNew.getText().length() >= 6
                    && etForgetPwdNewAgain.getText().length() >= 6);
        }
    };

    @OnClick({R.id.btn_forget_pwd_code, R.id.btn_forget_pwd_commit})
    public void onClick(View view) {
        final String mobile = etForgetPwdMobile.getText().toString();
        // The phone check comes before the switch, so an invalid number blocks both the code
        // request and the commit.
        if (!RegexUtils.isPhone(mobile)) {
            ToastHelper.showToast("请检查输入手机号是否正确~");
            return;
        }
        switch (view.getId()) {
            case R.id.btn_forget_pwd_code:
                performRxRequest(RestClient.create(OtherApi.class).getVerifyCode(mobile, 0)
                        .compose(SchedulersCompat.<VerifyCodeEntity>applyAsySchedulers(this))
                        .subscribe(new ObjectSubscriber<VerifyCodeEntity>(this) {
                            @Override
                            protected void onSuccess(VerifyCodeEntity verifyCodeEntity) {
                                // The first tick runs one second later, so the button stays
                                // enabled and unlabelled with a count until then.
                                expiredTime = verifyCodeEntity.getExpired_time();
                                LoulemeApplication.postDelayed(expiredRunnable, 1000);
                                ToastHelper.showToast("发送成功!");
                            }
                        }));
                break;
            case R.id.btn_forget_pwd_commit:
                String code = etForgetPwdVerify.getText().toString();
                String pwd = etForgetPwdNew.getText().toString();
                // Checks run in order: a code is present, the password has a valid form, and the
                // two entries match. The first check that fails shows its toast and stops.
                if (TextUtils.isEmpty(code)) {
                    ToastHelper.showToast("请输入验证码");
                    return;
                }
                if (!InputRegexUtils.isPwdGoodForm(pwd)) {
                    ToastHelper.showToast("输入密码必须为6~21位的数字或者英文字母~");
                    return;
                }
                if (!pwd.equals(etForgetPwdNewAgain.getText().toString())) {
                    ToastHelper.showToast("两次输入的密码不一致，请重新输入~");
                    return;
                }
                // The new password is sent as its MD5 string, together with the phone number and
                // the code.
                performRxRequest(RestClient.create(UserApi.class)
                        .forgetPwd(MD5.getMD5String(pwd), mobile, code)
                        .compose(SchedulersCompat.<BaseEntity>applyAsySchedulers(this))
                        .subscribe(new ObjectSubscriber<BaseEntity>(this) {
                            @Override
                            protected void onSuccess(BaseEntity entity) {
                                ToastHelper.showToast("密码修改成功，请重新登录!");
                                finish();
                            }
                        }));
                break;
            default:
                break;
        }
    }

    // Counts down once a second until the verification code may be requested again
    private Runnable expiredRunnable = new Runnable() {
        @Override
        public void run() {
            expiredTime--;
            // Removing any pending copy before reposting collapses two chains into one, even if a
            // second code request posted the runnable again.
            LoulemeApplication.removeCallbacks(expiredRunnable);
            // Example: with expiredTime at 3, the ticks show 2秒 and then 1秒. The next tick reaches
            // 0, which re-enables the button and restores 获取验证码.
            if (expiredTime > 0) {
                btnForgetPwdCode.setEnabled(false);
                btnForgetPwdCode.setText(expiredTime + "秒");
                LoulemeApplication.postDelayed(expiredRunnable, 1000);
            } else {
                btnForgetPwdCode.setEnabled(true);
                btnForgetPwdCode.setText("获取验证码");
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this, a pending tick would still run and update the button after the screen is
        // gone.
        LoulemeApplication.removeCallbacks(expiredRunnable);
    }
}
