/*
 * Thin subclass of the support FragmentTabHost that only forwards both constructors and adds no
 * behavior.
 */
package com.cyvario.library.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 以Fragment为标签页内容的TabHost（沿用support库FragmentTabHost的切换逻辑）
 */
public class FragmentTabHost extends android.support.v4.app.FragmentTabHost {

    public FragmentTabHost(Context context) {
        super(context);
    }

    public FragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
