/*
 * A landing screen whose two buttons open the login or register screen; pressing back exits the
 * app.
 */
package com.ralvabex.louleme.ui.welcome;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import butterknife.OnClick;

import com.ralvabex.louleme.R;
import com.ralvabex.louleme.ui.base.BaseActivity;

public class LoginRegisterActivity extends BaseActivity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, LoginRegisterActivity.class));
        activity.overridePendingTransition(R.anim.center_scale_in, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the style is in place when the base activity's onCreate
        // runs.
        setToolbarStyle(OVERLAY);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_register);


    }


    @OnClick(R.id.btn_login)
    public void login() {
        LoginActivity.start(this);
    }

    @OnClick(R.id.btn_register)
    public void register() {
        RegisterActivity.start(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, exitApp from the base class is also called.
        exitApp();
    }
}
