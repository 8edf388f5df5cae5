/*
 * Demonstrates a SwipeRefreshLayout driven by a button instead of the pull gesture. refresh shows
 * the spinner, and a runnable posted on the layout turns it off after 1000 ms. next opens
 * EmptyViewDemoActivity.
 */
package com.ralvabex.louleme.ui.demo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.ralvabex.louleme.R;
import com.ralvabex.louleme.ui.base.BaseActivity;
import com.cyvario.library.helper.ToastHelper;

public class SwipeRefreshDemoActivity extends BaseActivity {

    private SwipeRefreshLayout layout;

    public static void start(Context context) {
        final Intent intent = new Intent(context , SwipeRefreshDemoActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_next2);

        layout = (SwipeRefreshLayout) findViewById(R.id.srl_refresh);
        layout.setColorSchemeResources(R.color.color_2b2d7b_toolbar);
        layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ToastHelper.showToast("hello refresh~");
                // Stops the spinner right after the toast so it does not keep spinning.
                layout.setRefreshing(false);
            }
        });

        // Turns off the pull-to-refresh gesture, so the spinner is started only by refresh.
        layout.setEnabled(false);
    }

    public void refresh(View view){
        layout.setRefreshing(true);
        // postDelayed on the view runs the runnable on the UI thread one second later.
        layout.postDelayed(new Runnable() {
            @Override
            public void run() {
                layout.setRefreshing(false);
            }
        } , 1000);
    }

    public void next(View view){
        EmptyViewDemoActivity.start(this);
    }
}
