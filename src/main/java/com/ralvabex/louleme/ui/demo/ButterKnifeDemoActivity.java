/*
 * A demo screen at the end of the demo chain, opened by RetrofitDemoActivity's next button. start
 * launches it from any Context. onCreate sets the overlay toolbar style before BaseActivity's
 * onCreate runs, then shows the activity_next layout.
 */
package com.ralvabex.louleme.ui.demo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import com.ralvabex.louleme.R;
import com.ralvabex.louleme.ui.base.BaseActivity;

public class ButterKnifeDemoActivity extends BaseActivity {

    /**
     * Declared for ButterKnife binding to the btn_test view.
     */
    @BindView(R.id.btn_test)
    Button btnTest;

    public static void start(Context context) {
        final Intent intent = new Intent(context, ButterKnifeDemoActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setToolbarStyle(OVERLAY);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_next);
    }

    public void next(View view){
    }
}
