/*
 * Collects free-text feedback and posts it with the current user's id. The send button is enabled
 * only while the field is non-empty. A successful response shows a toast and closes the screen.
 */
package com.ralvabex.louleme.ui.my.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvabex.louleme.R;
import com.ralvabex.louleme.api.ObjectSubscriber;
import com.ralvabex.louleme.api.OtherApi;
import com.ralvabex.louleme.api.RestClient;
import com.ralvabex.louleme.common.UserKeeper;
import com.ralvabex.louleme.entity.BaseEntity;
import com.ralvabex.louleme.ui.base.BaseActivity;
import com.ralvabex.louleme.utils.SchedulersCompat;
import com.cyvario.library.helper.ToastHelper;

public class FeedbackActivity extends BaseActivity {
	@BindView(R.id.et_feedback) EditText etFeedback;
	@BindView(R.id.btn_feedback) Button btnFeedback;

	public static void start(Context context) {
		context.startActivity(new Intent(context, FeedbackActivity.class));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		setTitle("意见反馈");
		setDisplayHomeAsUp("返回");
		// The watcher field is set during construction, so it is already non-null here even though
		// it is declared below.
		etFeedback.addTextChangedListener(watcher);
	}

	private TextWatcher watcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable editable) {
			// Runs after every edit, so clearing the text disables sending again.
			btnFeedback.setEnabled(!TextUtils.isEmpty(editable));
		}
	};

	/**
	 * The text is read when the button is tapped and sent untrimmed. Only onSuccess calls
	 * finish(), so otherwise the screen stays open.
	 */
	@OnClick(R.id.btn_feedback)
	public void onClick() {
		String feedback = etFeedback.getText().toString();
		performRxRequest(RestClient.create(OtherApi.class).feedback(UserKeeper.getInstance().getMUId(), feedback)
								   .compose(SchedulersCompat.<BaseEntity>applyAsySchedulers(this))
								   .subscribe(new ObjectSubscriber<BaseEntity>(this) {
									   @Override
									   protected void onSuccess(BaseEntity baseEntity) {
										   ToastHelper.showToast("提交成功!");
										   finish();
									   }
								   }));
	}
}
