/*
 * An empty BaseActivity subclass whose onCreate only calls through and sets no content view.
 */
package com.ralvabex.louleme.ui.demo;

import android.os.Bundle;

import com.ralvabex.louleme.ui.base.BaseActivity;

public class TestLiveTemplate extends BaseActivity{
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
