/*
 * Collects a phone number and password, enables the login button once both reach a minimum length,
 * and on submit registers the device and then logs in. onCreate wires the focus check and text
 * watcher, refills saved credentials from UserKeeper and schedules the keyboard to open. onClick
 * validates the input, hashes the password and chains two network calls, with the device
 * registration result supplying the device id for the login call. On success it writes the user,
 * member id, auth status and, depending on the remember checkbox, the saved credentials before
 * picking the next screen by auth status.
 */
package com.ralvabex.louleme.ui.welcome;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvabex.louleme.R;
import com.ralvabex.louleme.api.ObjectSubscriber;
import com.ralvabex.louleme.api.RestClient;
import com.ralvabex.louleme.api.SystemApi;
import com.ralvabex.louleme.api.UserApi;
import com.ralvabex.louleme.common.UIHelper;
import com.ralvabex.louleme.common.UserKeeper;
import com.ralvabex.louleme.entity.DeviceEntity;
import com.ralvabex.louleme.entity.UserEntity;
import com.ralvabex.louleme.framework.LoulemeApplication;
import com.ralvabex.louleme.ui.base.BaseActivity;
import com.ralvabex.louleme.utils.InputRegexUtils;
import com.ralvabex.louleme.utils.SchedulersCompat;
import com.cyvario.library.encrypt.MD5;
import com.cyvario.library.helper.ToastHelper;
import com.cyvario.library.utils.KeyboardUtils;
import com.cyvario.library.utils.RegexUtils;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class LoginActivity extends BaseActivity {


    @BindView(R.id.et_login_phone)
    EditText etLoginPhone;
    @BindView(R.id.et_login_pwd)
    EditText etLoginPwd;
    @BindView(R.id.btn_login_commit)
    Button btnLoginCommit;
    @BindView(R.id.cb_login_remember_pwd)
    CheckBox cbLoginRememberPwd;
    /**
     * Shared by both text fields, so every edit to either one re-evaluates whether the login
     * button is enabled.
     */
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            checkStatus();
        }

    };

    /**
     * Posted with a delay rather than run directly in onCreate; this same instance is what
     * onDestroy removes.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            KeyboardUtils.showKeyboard(LoginActivity.this, etLoginPhone);
        }
    };

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, LoginActivity.class));
        // Plays a scale-in animation for the new screen and no exit animation for the caller.
        activity.overridePendingTransition(R.anim.center_scale_in, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);
        setTitle("登录");
        etLoginPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Fires only when the phone field loses focus, and accepts exactly 11 characters;
                // 10 or 12 characters both show the toast.
                if (!hasFocus && (TextUtils.isEmpty(etLoginPhone.getText()) || etLoginPhone.getText().length() != 11)) {
                    ToastHelper.showToast("手机号码格式不正确，请输入11位数的手机号码~");
                }
            }
        });
        // Watchers are attached before the saved values are filled in below. Those setText calls
        // therefore run checkStatus, and the button starts enabled when the stored credentials
        // meet the lengths.
        etLoginPwd.addTextChangedListener(watcher);
        etLoginPhone.addTextChangedListener(watcher);

        String mobile = UserKeeper.getInstance().getMobile();
        String pwd = UserKeeper.getInstance().getPassword();
        // Refill happens only when both values are stored; with remember off they are saved as
        // empty strings, so this is skipped.
        if (!TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(pwd)) {
            etLoginPhone.setText(mobile);
            etLoginPwd.setText(pwd);
        }
        KeyboardUtils.hideKeyboardWhenTouchOutside(getContentView());
        // Opens the keyboard on the phone field after 300 ms.
        LoulemeApplication.postDelayed(runnable, 300L);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the pending keyboard runnable so it cannot run against a destroyed activity.
        LoulemeApplication.removeCallbacks(runnable);
    }

    private void checkStatus() {
        // Only lengths are checked here: at least 11 phone characters and at least 6 password
        // characters. The format checks happen on submit.
        if (!TextUtils.isEmpty(etLoginPhone.getText()) && etLoginPhone.getText().length() >= 11
                && !TextUtils.isEmpty(etLoginPwd.getText()) && etLoginPwd.getText().length() >= 6) {
            btnLoginCommit.setEnabled(true);
        } else {
            btnLoginCommit.setEnabled(false);
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, exitApp from the base class is also called.
        exitApp();
    }

    @OnClick({R.id.tv_login_forget_pwd, R.id.tv_login_register, R.id.btn_login_commit})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_login_forget_pwd:
                ForgetPwdActivity.start(this);
                break;
            case R.id.tv_login_register:
                RegisterActivity.start(this);
                break;
            case R.id.btn_login_commit:
                final String phone = etLoginPhone.getText().toString();
                final String plainPwd = etLoginPwd.getText().toString();
                // A stricter check than the length-based enabling, so an enabled button can still
                // be stopped here.
                if (!RegexUtils.isPhone(phone)) {
                    ToastHelper.showToast("请检查输入手机号是否正确~");
                    return;
                }
                if (!InputRegexUtils.isPwdGoodForm(plainPwd)) {
                    ToastHelper.showToast("输入密码必须为6~12位的数字或者英文字母~");
                    return;
                }
                // Only this hash is sent to the server; the plain text is kept for the optional
                // remember step.
                final String pwd = MD5.getMD5String(plainPwd);
                performRxRequest(
                        RestClient.create(SystemApi.class)
                                .registerDevice()
                                .subscribeOn(Schedulers.io())
                                .flatMap(new Func1<DeviceEntity, Observable<UserEntity>>() {
                                    @Override
                                    public Observable<UserEntity> call(DeviceEntity deviceEntity) {
                                        // Device id and key are stored as soon as registration
                                        // returns and before login is tried, so they stay stored
                                        // even if the login call then fails.
                                        UserKeeper.getInstance().setDid(deviceEntity.getDid());
                                        UserKeeper.getInstance().setDkey(deviceEntity.getKey());
                                        return RestClient.create(UserApi.class)
                                                .login(phone, pwd, deviceEntity.getDid());
                                    }
                                })
                                .compose(SchedulersCompat.applyAsySchedulers(this))
                                .subscribe(new ObjectSubscriber<UserEntity>(this) {
                                    @Override
                                    protected void onSuccess(UserEntity entity) {
                                        UIHelper.turnOnPush(getApplicationContext());
                                        LoulemeApplication.getInstance().setUser(entity);
                                        UserKeeper.getInstance().setMUId(entity.getMu_id());
                                        if (cbLoginRememberPwd.isChecked()) {
                                            UserKeeper.getInstance().setMobile(phone);
                                            // Saves the unhashed password, because it is written
                                            // straight back into the password field on the next
                                            // visit.
                                            UserKeeper.getInstance().setPassword(plainPwd);
                                        } else {
                                            // Empty strings make the refill check in onCreate skip
                                            // on the next visit.
                                            UserKeeper.getInstance().setMobile("");
                                            UserKeeper.getInstance().setPassword("");
                                        }
                                        UserKeeper.getInstance().setAuthStatus(entity.getAuth_status());
                                        // Auth status is saved just before the next page is chosen
                                        // from that same value.
                                        UIHelper.chooseStartPage(LoginActivity.this, entity.getAuth_status());
                                    }
                                })
                );
        break;
    }
}
}
