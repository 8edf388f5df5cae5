/*
 * Lets the user choose a city: a SelectCityController drives the selection UI and calls back here,
 * and the chosen city is returned to the caller as the activity result. Locating needs permission,
 * so the controller asks for it through onRequestPermission, and PermissionsHelper routes the
 * system reply to the annotated methods for request code 1.
 */
package com.ralvabex.louleme.ui.main;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.ralvabex.louleme.R;
import com.ralvabex.louleme.entity.CityEntity;
import com.ralvabex.louleme.ui.base.BaseActivity;
import com.ralvabex.louleme.view.SelectCityController;
import com.ralvabex.louleme.view.SelectCityListener;
import com.cyvario.library.framework.permission.PermissionDenied;
import com.cyvario.library.framework.permission.PermissionGranted;
import com.cyvario.library.framework.permission.PermissionsHelper;

/**
 * 切换城市页面。
 */
public class CityActivity extends BaseActivity {

    /**
     * The caller gets the chosen CityEntity in its onActivityResult with RESULT_OK, under the
     * "INTENT_EXTRA_DATA" extra.
     */
    public static void startForResult(Activity context, int requestCode) {
        Intent intent = new Intent(context, CityActivity.class);

        context.startActivityForResult(intent, requestCode);
    }

    private SelectCityController mController;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_city);
        mController = new SelectCityController(this, new SelectCityListener<CityEntity>() {
            @Override
            public void onSelected(CityEntity entity) {
                super.onSelected(entity);

                keepZone(entity);

                Intent intent = new Intent();
                intent.putExtra("INTENT_EXTRA_DATA", entity);

                setResult(Activity.RESULT_OK, intent);
                finish();
            }

            @Override
            public void onRequestPermission() {
                super.onRequestPermission();

                // Fine and coarse location are requested together under request code 1, which must
                // equal the requestCode in the grant and denial annotations below.
                PermissionsHelper.askPermissions(CityActivity.this, new int[]{R.string.location_permission_request}, 1,
                        Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
            }
        });

        setTitle("切换城市");
        setDisplayHomeAsUp();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mController != null) {
            mController.destroy();
        }
    }

    /**
     * Called by PermissionsHelper when fine location is granted for code 1; the controller then
     * starts locating, guarded in case it was never created.
     */
    @PermissionGranted(permission = Manifest.permission.ACCESS_FINE_LOCATION, requestCode = 1)
    private void location() {
        if (mController != null) {
            mController.location();
        }
    }

    /**
     * On denial the user is sent to the app settings with the location permission message.
     */
    @PermissionDenied(permission = Manifest.permission.ACCESS_FINE_LOCATION, requestCode = 1)
    private void locationDenied() {
        PermissionsHelper.openSettingPermission(this, R.string.location_permission_request);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Without passing the result on here, the annotated grant and denial methods would never
        // be called.
        PermissionsHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    private void keepZone(CityEntity entity) {
    }
}
