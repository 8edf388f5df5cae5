/*
 * A demo screen whose retrofit button calls load, which here only delegates to BaseActivity's load
 * and discards the returned Subscription. next moves on to ButterKnifeDemoActivity.
 */
package com.ralvabex.louleme.ui.demo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralvabex.louleme.R;
import com.ralvabex.louleme.ui.base.BaseActivity;

import rx.Subscription;

public class RetrofitDemoActivity extends BaseActivity {

    private TextView tvRetrofit;

    public static void start(Context context) {
        final Intent intent = new Intent(context, RetrofitDemoActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retrofit_demo);

        // Looked up after setContentView, since findViewById searches the layout that call
        // inflated.
        tvRetrofit = (TextView) findViewById(R.id.tv_retrofit);
    }

    /**
     * Button click handler: it receives the clicked View and ignores it.
     */
    public void retrofit(View view){
        load();
    }

    @Override
    protected Subscription load() {
        return super.load();
    }

    public void next(View view){
        ButterKnifeDemoActivity.start(this);
    }
}
