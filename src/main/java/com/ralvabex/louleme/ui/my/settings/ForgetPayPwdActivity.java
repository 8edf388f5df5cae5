/*
 * Lets the user recover the payment password. It shows the account's masked mobile number, can
 * request a verification code for it, and enables next only when the name, the code and an id of
 * at least 18 characters are filled in. A successful code request starts a one-second countdown
 * through LoulemeApplication that locks the code button until expiredTime, taken from the
 * response, runs out. onDestroy cancels the countdown. Next opens SetPayPwdActivity in set mode
 * and closes this screen.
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
import com.ralvabex.louleme.utils.LocalRule;
import com.ralvabex.louleme.utils.SchedulersCompat;
import com.cyvario.library.helper.ToastHelper;

public class ForgetPayPwdActivity extends BaseActivity {
	@BindView(R.id.et_forget_pwd_code) EditText etForgetPwdCode;
	@BindView(R.id.et_forget_pay_pwd_name) EditText etForgetPayPwdName;
	@BindView(R.id.et_forget_pay_pwd_id) EditText etForgetPayPwdId;
	@BindView(R.id.btn_forget_pay_pwd_next) Button btnForgetPayPwdNext;
	@BindView(R.id.btn_forget_pay_pwd_code) TextView btnForgetPayPwdCode;
	@BindView(R.id.tv_forget_pay_pwd_mobile) TextView tvForgetPayPwdMobile;

	private String mobile;
	/**
	 * Countdown value, lowered once per one-second tick of expiredRunnable.
	 */
	private int expiredTime;

	public static void start(Context context) {
		context.startActivity(new Intent(context, ForgetPayPwdActivity.class));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_pay_pwd);
		setTitle("找回支付密码");
		setDisplayHomeAsUp("返回");
		// getCurrentUser() is used without a null check, so a logged-in user is required; mobile
		// is also reused for code requests.
		mobile = LoulemeApplication.getInstance().getCurrentUser().getMobile();
		tvForgetPayPwdMobile.setText("验证钱包手机号：" + LocalRule.mobileHide4(mobile));
		etForgetPayPwdId.addTextChangedListener(watcher);
		etForgetPayPwdName.addTextChangedListener(watcher);
		etForgetPwdCode.addTextChangedListener(watcher);
	}

	/**
	 * All three fields share this watcher, so any edit re-checks every field, not only the one
	 * that changed.
	 */
	private TextWatcher watcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable editable) {
			Editable name = etForgetPayPwdName.getText();
			CharSequence id = etForgetPayPwdId.getText();
			Editable codeText = etForgetPwdCode.getText();
			// Example: an 18-character id together with a name and a code enables the button, and
			// deleting one id character disables it again.
			if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(id) && id.length() >= 18 && !TextUtils.isEmpty(codeText)) {
				btnForgetPayPwdNext.setEnabled(true);
			} else {
				btnForgetPayPwdNext.setEnabled(false);
			}
		}
	};

	@OnClick({R.id.btn_forget_pay_pwd_code, R.id.btn_forget_pay_pwd_next})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_forget_pay_pwd_code:
				performRxRequest(RestClient.create(OtherApi.class).getVerifyCode(mobile, 0)
										   .compose(SchedulersCompat.<VerifyCodeEntity>applyAsySchedulers(this))
										   .subscribe(new ObjectSubscriber<VerifyCodeEntity>(this) {
											   @Override
											   protected void onSuccess(VerifyCodeEntity verifyCodeEntity) {
												   expiredTime = verifyCodeEntity.getExpired_time();
												   // The code button stays enabled until this first
												   // tick runs, one second later.
												   LoulemeApplication.postDelayed(expiredRunnable, 1000);
												   ToastHelper.showToast("发送成功!");
											   }
										   }));
				break;
			case R.id.btn_forget_pay_pwd_next:
				SetPayPwdActivity.start(this, SetPayPwdActivity.PAGE_TYPE_SET);
				finish();
				break;
			default:
				break;
		}
	}

	private Runnable expiredRunnable = new Runnable() {

		@Override
		public void run() {
			// Example: with expired_time 3, the ticks show "(2)重新获取", then "(1)重新获取", and the
			// third tick reaches 0 and restores the button.
			expiredTime--;
			// Removing any pending copy before re-posting keeps at most one countdown queued, even
			// if a second request succeeds while one is running.
			LoulemeApplication.removeCallbacks(expiredRunnable);
			if (expiredTime > 0) {
				btnForgetPayPwdCode.setEnabled(false);
				btnForgetPayPwdCode.setText("(" + expiredTime + ")重新获取");
				LoulemeApplication.postDelayed(expiredRunnable, 1000);
			} else {
				btnForgetPayPwdCode.setEnabled(true);
				btnForgetPayPwdCode.setText("获取验证码");
			}
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops the pending tick so the countdown no longer touches this screen's views once it is
		// gone.
		LoulemeApplication.removeCallbacks(expiredRunnable);
	}
}
