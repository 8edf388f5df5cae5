/*
 * Demonstrates a progress indicator followed by an empty view. load shows progress, and a worker
 * thread waits one second and then sends the current load count to mHandler. The handler's
 * callback hides progress and shows the empty view only when the count is 0. mHandler is created
 * in onCreate before performLoad because the worker thread sends to it. next continues the demo
 * chain to RetrofitDemoActivity.
 */
package com.ralvabex.louleme.ui.demo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.ralvabex.louleme.R;
import com.ralvabex.louleme.ui.base.BaseActivity;
import com.cyvario.library.framework.WeakHandler;

import rx.Subscription;

public class EmptyViewDemoActivity extends BaseActivity {

    private WeakHandler mHandler;

    /**
     * Incremented by the worker thread on each load; its value before the increment becomes the
     * message's what.
     */
    private int mLoadCount;

    public static void start(Context context) {
        final Intent intent = new Intent(context ,
                EmptyViewDemoActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_empty_view_demo);

        mHandler = new WeakHandler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                hideProgress();
                if (msg.what == 0)
                    showEmptyView();
                return false;
            }
        });

        performLoad();
    }

    @Override
    protected Subscription load() {

        showProgress();

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // The count is 0 only on the first load. Later loads send 1, 2, … and so never
                // call showEmptyView.
                mHandler.sendEmptyMessage(mLoadCount ++);
            }
        }).start();

        // Returns no Subscription, since the work runs on a plain Thread rather than an Rx stream.
        return null;
    }

    public void next(View view){
        RetrofitDemoActivity.start(this);
    }
}
