/*
 * Entry screen of the demo chain. It sets the main demo layout, then the toolbar title, back label
 * and menu label through BaseActivity. open launches the overlay-toolbar demo.
 */
package com.ralvabex.louleme.ui.demo;

import android.os.Bundle;
import android.view.View;

import com.ralvabex.louleme.R;
import com.ralvabex.louleme.ui.base.BaseActivity;

public class SwipeBackAndImmerseToolbarDemoActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_demo);
        setTitle("首页");
        setDisplayHomeAsUp("返回");
        setDisplayMenu("提交");
    }

    public void open(View view) {
        SwipeBackAndImmerseToolbarOverlayDemoActivity.start(this);
    }
}
