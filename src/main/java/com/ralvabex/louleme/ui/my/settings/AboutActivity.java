/*
 * Shows a fixed screen whose only dynamic content is the app's version name, read through AppUtils
 * when the screen is created and shown after a label and "V".
 */
package com.ralvabex.louleme.ui.my.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.ralvabex.louleme.R;
import com.ralvabex.louleme.ui.base.BaseActivity;
import com.cyvario.library.utils.AppUtils;

public class AboutActivity extends BaseActivity {
	@BindView(R.id.tv_about_version) TextView tvAboutVersion;

	public static void start(Context context) {
		context.startActivity(new Intent(context, AboutActivity.class));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		setTitle("关于");
		setDisplayHomeAsUp("返回");
		tvAboutVersion.setText("防水博士：V" + AppUtils.getApkVersionName());
	}
}
