/*
 * Overlay that centers an indeterminate ProgressBar and starts hidden. setRefreshing switches the
 * whole layer between VISIBLE and GONE. The tint comes from the first color passed.
 */
package com.cyvario.library.view.loading;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * 全屏加载层：居中显示Material圆形进度，setRefreshing控制显示与隐藏
 */
public class MaterialLoadingView extends FrameLayout {

    private final ProgressBar mProgressBar;

    public MaterialLoadingView(Context context) {
        this(context, null);
    }

    public MaterialLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mProgressBar = new ProgressBar(context);
        mProgressBar.setIndeterminate(true);
        addView(mProgressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setVisibility(View.GONE);
    }

    /**
     * 进度圈颜色（取第一个颜色）
     */
    public void setColorSchemeColors(int... colors) {
        // Null or empty input keeps the current tint, and colors after the first are ignored.
        if (colors != null && colors.length > 0) {
            mProgressBar.setIndeterminateTintList(ColorStateList.valueOf(colors[0]));
        }
    }

    public void setRefreshing(boolean refreshing) {
        setVisibility(refreshing ? View.VISIBLE : View.GONE);
    }
}
