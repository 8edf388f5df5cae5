/*
 * Shows the settings menu and sends each row's click to the screen it opens. A single onClick
 * switches on the clicked view's id; the binding class routes all nine views to it. Exit calls the
 * inherited logout instead of starting a screen.
 */
package com.ralvabex.louleme.ui.my.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.ralvabex.louleme.R;
import com.ralvabex.louleme.ui.base.BaseActivity;

public class SettingsActivity extends BaseActivity {

    public static void start(Context context) {
        Intent starter = new Intent(context, SettingsActivity.class);
        context.startActivity(starter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        setTitle("设置");
        // The up button is labelled with the name of the screen it returns to.
        setDisplayHomeAsUp("我");
    }

    @OnClick({
            R.id.rl_settings_notify,
            R.id.rl_settings_tiaokuan,
            R.id.rl_settings_set_pwd,
            R.id.rl_settings_pay_pwd,
            R.id.rl_settings_set_mobile,
            R.id.rl_settings_feedback,
            R.id.rl_settings_about,
            R.id.tv_settings_exit,
            R.id.rl_settings_push_doc
    })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_settings_notify:
                NewMessageNotifyActivity.start(this);
                break;
            case R.id.rl_settings_tiaokuan:
                // This row is bound and clickable but starts nothing.
                break;
            case R.id.rl_settings_set_pwd:
                ModifyPwdActivity.start(this);
                break;
            case R.id.rl_settings_pay_pwd:
                // Modify mode makes the pay-password screen ask for the old password first and
                // show its forget link.
                SetPayPwdActivity.start(this , SetPayPwdActivity.PAGE_TYPE_MODIFY);
                break;
            case R.id.rl_settings_set_mobile:
                PayPwdActivity.start(this, PayPwdActivity.TYPE_MODIFY_MOBILE);
                break;
            case R.id.rl_settings_feedback:
                FeedbackActivity.start(this);
                break;
            case R.id.rl_settings_about:
                AboutActivity.start(this);
                break;
            case R.id.tv_settings_exit:
                // logout is not declared here, so it comes from BaseActivity.
                logout();
                break;
            case R.id.rl_settings_push_doc:
                PushSettingsDocActivity.start(this);
                break;
        }
    }
}
