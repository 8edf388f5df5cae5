/*
 * Converts dp to pixels and reads the screen size from the application's DisplayMetrics, so it
 * needs BaseApplication to be created first.
 */
package com.cyvario.library.utils;

import android.util.DisplayMetrics;

import com.cyvario.library.framework.BaseApplication;

/**
 * 屏幕尺寸与dp/px转换
 */
public final class DensityUtils {

    private DensityUtils() {
    }

    public static float dipToPx(float dip) {
        return dip * getDisplayMetrics().density;
    }

    public static int getScreenWidth() {
        return getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return getDisplayMetrics().heightPixels;
    }

    /**
     * 按屏幕密度换算的像素高度（四舍五入）
     */
    public static int getFitHeight(int value) {
        // Adding 0.5 before truncating rounds positive values to the nearest pixel: 10 dp at
        // density 2.75 is 27.5 px, which becomes 28.
        return (int) (dipToPx(value) + 0.5f);
    }

    private static DisplayMetrics getDisplayMetrics() {
        return BaseApplication.getInstance().getResources().getDisplayMetrics();
    }
}
