/*
 * Screen for entering a new phone number and a verification code. One TextWatcher on both inputs
 * enables the bind button only while the number passes the phone check and a code is present.
 * Tapping the code button requests a code for the typed number. On success, the server's expiry
 * seconds drive a once-per-second countdown on that button through the application-wide handler,
 * and onDestroy cancels any pending tick.
 */
package com.ralvabex.louleme.ui.my.settings;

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
import com.ralvabex.louleme.entity.VerifyCodeEntity;
import com.ralvabex.louleme.framework.LoulemeApplication;
import com.ralvabex.louleme.ui.base.BaseActivity;
import com.ralvabex.louleme.utils.SchedulersCompat;
import com.cyvario.library.helper.ToastHelper;
import com.cyvario.library.utils.RegexUtils;

public class ModifyMobileActivity extends BaseActivity {
    @BindView(R.id.et_modify_mobile)
    EditText etModifyMobile;
    @BindView(R.id.btn_modify_mobile_verify_code)
    Button btnModifyMobileVerifyCode;
    @BindView(R.id.et_modify_mobile_verify_code)
    EditText etModifyMobileVerifyCode;
    @BindView(R.id.btn_modify_mobile_bind)
    Button btnModifyMobileBind;

    /**
     * The current user's number, read once in onCreate.
     */
    private String mobile;

    /**
     * Seconds left before another code may be requested; it is set from the server reply and
     * lowered by one on each tick.
     */
    private int expiredTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_mobile);

        setTitle("修改手机号码");
        setDisplayHomeAsUp("返回");

        mobile = LoulemeApplication.getInstance().getCurrentUser().getMobile();

        // Both inputs share one watcher, so editing either one re-evaluates the whole form.
        etModifyMobile.addTextChangedListener(watcher);
        etModifyMobileVerifyCode.addTextChangedListener(watcher);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, ModifyMobileActivity.class);
        context.startActivity(intent);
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
            Editable userMobile = etModifyMobile.getText();
            Editable verifyCode = etModifyMobileVerifyCode.getText();

            // A number that passes RegexUtils.isPhone plus any non-empty code enables the button;
            // clearing either field, or a number that fails the check, disables it again.
            if (!TextUtils.isEmpty(userMobile) && RegexUtils.isPhone(userMobile.toString()) && !TextUtils.isEmpty(verifyCode)) {
                btnModifyMobileBind.setEnabled(true);
            } else {
                btnModifyMobileBind.setEnabled(false);
            }
        }
    };

    @OnClick({R.id.btn_modify_mobile_verify_code, R.id.btn_modify_mobile_bind})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_modify_mobile_verify_code: {
                // The typed text is sent unchecked, with 0 as the second argument; the call runs
                // through performRxRequest and the scheduler adapter, and only a successful reply
                // reaches onSuccess.
                performRxRequest(RestClient.create(OtherApi.class).getVerifyCode(etModifyMobile.getText().toString(), 0)
                        .compose(SchedulersCompat.<VerifyCodeEntity>applyAsySchedulers(ModifyMobileActivity.this))
                        .subscribe(new ObjectSubscriber<VerifyCodeEntity>(ModifyMobileActivity.this) {
                            @Override
                            protected void onSuccess(VerifyCodeEntity verifyCodeEntity) {
                                expiredTime = verifyCodeEntity.getExpired_time();
                                // The first tick runs one second after success, so the countdown
                                // label appears then.
                                LoulemeApplication.postDelayed(expiredRunnable, 1000);
                                ToastHelper.showToast("发送成功!");
                            }
                        }));
                break;
            }
        }
    }

    /**
     * Countdown step: with expiredTime 60, the first tick shows 59 and disables the button, and
     * ticks repeat each second. The tick that reaches 0 restores the original label and enables
     * the button. A reply of 1 or less goes straight to the enabled state on the first tick.
     */
    private Runnable expiredRunnable = new Runnable() {
        @Override
        public void run() {
            expiredTime--;
            // Clearing pending copies before reposting leaves one countdown running, even if a
            // second successful request posted the runnable again.
            LoulemeApplication.removeCallbacks(expiredRunnable);
            if (expiredTime > 0) {
                btnModifyMobileVerifyCode.setEnabled(false);
                btnModifyMobileVerifyCode.setText("(" + expiredTime + ")" + "重新获取");
                LoulemeApplication.postDelayed(expiredRunnable, 1000);
            } else {
                btnModifyMobileVerifyCode.setEnabled(true);
                btnModifyMobileVerifyCode.setText("获取验证码");
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The handler is application-wide, so without this a pending tick would keep the activity
        // alive and touch its button after destruction.
        LoulemeApplication.removeCallbacks(expiredRunnable);
    }
}
