/*
 * A choice screen for starting personal or company certification. It reads from its intent whether
 * it was opened after registration. If the application holds no app config yet, it fetches the
 * config and stores it on the application object. Pressing back after registration also exits the
 * app.
 */
package com.ralvabex.louleme.ui.welcome;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.ralvabex.louleme.R;
import com.ralvabex.louleme.api.ObjectSubscriber;
import com.ralvabex.louleme.api.RestClient;
import com.ralvabex.louleme.api.SystemApi;
import com.ralvabex.louleme.entity.AppConfigEntity;
import com.ralvabex.louleme.framework.LoulemeApplication;
import com.ralvabex.louleme.ui.base.BaseActivity;
import com.ralvabex.louleme.utils.SchedulersCompat;

import rx.Subscription;

public class AuthActivity extends BaseActivity {

    /**
     * isFromRegister decides whether pressing back exits the whole app.
     */
    public static void start(Context context, boolean isFromRegister) {
        Intent intent = new Intent(context, AuthActivity.class);
        intent.putExtra("INTENT_EXTRA_TYPE", isFromRegister);
        context.startActivity(intent);
    }

    /**
     * Defaults to false when the intent carries no flag.
     */
    private boolean isFromRegister = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth);
        setDisplayHomeAsUp();
        setTitle("认证");
        if (getIntent() != null) {
            isFromRegister = getIntent().getBooleanExtra("INTENT_EXTRA_TYPE", false);
        }
        // The certification screens show their samples from the config.
        if (LoulemeApplication.getInstance().getAppConfig() == null) {
            performLoad();
        }
    }

    /**
     * Called only when no config is cached yet. On success it fills the shared config, which later
     * screens read.
     */
    @Override
    protected Subscription load() {
        return RestClient.create(SystemApi.class)
                .getAppConfig().compose(SchedulersCompat.<AppConfigEntity>applyAsySchedulers(this))
                .subscribe(new ObjectSubscriber<AppConfigEntity>(this) {
                    @Override
                    protected void onSuccess(AppConfigEntity appConfigEntity) {
                        LoulemeApplication.getInstance().setAppConfig(appConfigEntity);
                    }
                });
    }

    @OnClick({R.id.ibtn_auth_person, R.id.ibtn_auth_company})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_auth_company:
                AuthCompanyActivity.start(this);
                break;
            case R.id.ibtn_auth_person:
                // The personal button leads to CraftActivity, and the company button leads to
                // AuthCompanyActivity.
                CraftActivity.start(this);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // super runs first, so the activity finishes before exitApp is called.
        super.onBackPressed();
        if (isFromRegister) {
            exitApp();
        }
    }
}
