/*
 * Shows the overlay toolbar style with a progress indicator that a delayed runnable hides after
 * 1000 ms. The runnable is posted through LoulemeApplication.postDelayed and removed again in
 * onDestroy. next opens SwipeRefreshDemoActivity.
 */
package com.ralvabex.louleme.ui.demo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ralvabex.louleme.R;
import com.ralvabex.louleme.framework.LoulemeApplication;
import com.ralvabex.louleme.ui.base.BaseActivity;

public class SwipeBackAndImmerseToolbarOverlayDemoActivity extends BaseActivity {

    public static void start(Context context) {
        final Intent intent = new Intent(context , SwipeBackAndImmerseToolbarOverlayDemoActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate so the style is already set when BaseActivity's onCreate
        // runs.
        setToolbarStyle(OVERLAY);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_next);

        showProgress();

        LoulemeApplication.postDelayed(runnable , 1000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        LoulemeApplication.removeCallbacks(runnable);
    }

    /**
     * Kept in a field so onDestroy can pass removeCallbacks the same instance that was posted.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            hideProgress();
        }
    };

    public void next(View view){
        SwipeRefreshDemoActivity.start(this);
    }
}
