/*
 * Routes app-level navigation by the int extra "INTENT_EXTRA_TYPE": 0 finishes without a
 * transition, 1 opens the login screen, and 2, also used when the extra is missing, opens the
 * startup screen.
 */
package com.ralvabex.louleme.ui.base;

import android.content.Intent;
import android.os.Bundle;

import com.ralvabex.louleme.ui.welcome.LoginActivity;
import com.ralvabex.louleme.ui.welcome.StartupActivity;

/**
 * 根Activity
 */
public class RootActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Passing the launch intent through onNewIntent makes a new instance and a reused one
        // handle the type the same way.
        onNewIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        switch (intent.getIntExtra("INTENT_EXTRA_TYPE", 2)) {
            case 0: // 退出
                finish();
                overridePendingTransition(0, 0);
                break;
            case 1: // 注销登录
                LoginActivity.start(this);
                break;
            case 2: // 启动
                StartupActivity.start(this);
                break;
            default:
                break;
        }
    }
}
