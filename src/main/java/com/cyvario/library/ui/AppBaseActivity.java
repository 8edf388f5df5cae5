/*
 * Base activity that forwards onCreate, onPostCreate and onDestroy to SwipeBackHelper, each after
 * the matching super call, so subclasses get swipe-back support just by extending it.
 */
package com.cyvario.library.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.cyvario.library.view.swipeback.SwipeBackHelper;

/**
 * 基础Activity：接入滑动返回
 */
public abstract class AppBaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SwipeBackHelper.onCreate(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        SwipeBackHelper.onPostCreate(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SwipeBackHelper.onDestroy(this);
    }
}
