/*
 * Splash screen: once read-storage permission is granted, it creates the databases, waits two
 * seconds, then opens the guide, login or main screen and finishes. The permission check runs from
 * onCreate and again on each later onStart, so returning from the settings page retries it. The
 * routing runnable is posted on the application and removed in onDestroy.
 */
package com.ralvabex.louleme.ui.welcome;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.ralvabex.louleme.R;
import com.ralvabex.louleme.common.AuthStatus;
import com.ralvabex.louleme.common.SettingsKeeper;
import com.ralvabex.louleme.common.UserKeeper;
import com.ralvabex.louleme.framework.LoulemeApplication;
import com.ralvabex.louleme.ui.base.BaseActivity;
import com.ralvabex.louleme.ui.main.MainActivity;
import com.ralvabex.louleme.utils.ChannelPackageUtils;
import com.ralvabex.louleme.utils.database.DataBaseApplication;
import com.cyvario.library.framework.permission.PermissionsHelper;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.umeng.analytics.MobclickAgent;

public class StartupActivity extends BaseActivity {

    /**
     * Number of onStart calls so far; it lets onStart skip the first call, since onCreate has
     * already checked the permission.
     */
    private int count;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setToolbarStyle(OVERLAY);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_startup);

        String channel = ChannelPackageUtils.getChannel(this);
        Log.e("umeng_channel", channel);
        // A null or empty channel falls back to "website" for the analytics config.
        if (TextUtils.isEmpty(channel)) {
            channel = "website";
        }

        // 友盟
        MobclickAgent.setScenarioType(StartupActivity.this, MobclickAgent.EScenarioType.E_UM_NORMAL);
        MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(StartupActivity.this, "YOUR_UMENG_APPKEY", channel));

        // 检查存储权限
        checkReadStoragePermission();
    }


    @Override
    protected void onStart() {
        super.onStart();

        // The first onStart follows onCreate's own check, so only later starts, such as returning
        // from settings, check again.
        if (count > 0) {
            checkReadStoragePermission();
        }
        count++;
    }

    /**
     * 检查存储权限
     */
    private void checkReadStoragePermission() {
        // 动态检查权限
        Dexter.checkPermission(new PermissionListener() {

            @Override
            public void onPermissionGranted(PermissionGrantedResponse response) {
                // 权限已经允许-直接下一步
                DataBaseApplication.createDatabase();

                // Posted on the application rather than a view, so it outlives the activity unless
                // onDestroy removes it.
                LoulemeApplication.postDelayed(runnable, 2000L);
            }

            @Override
            public void onPermissionDenied(PermissionDeniedResponse response) {
                // 跳转设置页面
                PermissionsHelper.openSettingPermission(StartupActivity.this, R.string.storage_permission_request_start);
            }

            @Override
            public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                // 继续申请权限
                token.continuePermissionRequest();
            }

        }, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * 启动主-activity
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {

            // On first launch it marks the app as guided before opening the guide, so later
            // launches skip the guide. Otherwise a positive user id with SUCCESS auth status opens
            // main, and anything else opens login.
            if (SettingsKeeper.getInstance().isGuided()) {
                if (UserKeeper.getInstance().getMUId() > 0) {
                    if (UserKeeper.getInstance().getAuthStatus() == AuthStatus.SUCCESS.getValue()) {
                        MainActivity.start(StartupActivity.this);
                    } else {
                        LoginActivity.start(StartupActivity.this);
                    }
                } else {
                    LoginActivity.start(StartupActivity.this);
                }
            } else {
                SettingsKeeper.getInstance().setGuided(true);
                GuideActivity.start(StartupActivity.this);
            }

            // Finishes in every branch so the splash is not left on the back stack.
            StartupActivity.this.finish();
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a pending route so that no screen is started after this one is gone.
        LoulemeApplication.removeCallbacks(runnable);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        exitApp();
    }

    /**
     * 跳转
     *
     * @param activity
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, StartupActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.center_scale_in, 0);
    }
}
