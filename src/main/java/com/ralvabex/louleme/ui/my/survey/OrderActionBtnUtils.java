/*
 * Maps the four button background codes to a drawable resource and a matching text color resource,
 * so a caller styles one action button by passing the same code to both methods.
 */
package com.ralvabex.louleme.ui.my.survey;

import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;

import com.ralvabex.louleme.R;

public class OrderActionBtnUtils {

    public static final int BTN_WHITE = 0;
    public static final int BTN_GRAY = 1;
    public static final int BTN_ORANGE = 2;
    public static final int BTN_BLUE = 3;

    @DrawableRes
    public static int getResId(@OrderStatusActionBg int bg) {
        switch (bg) {
            case BTN_BLUE :
                return R.drawable.btn_common_blue_selector;
            case BTN_GRAY:
                return R.drawable.btn_common_gray_normal;
            case BTN_ORANGE:
                return R.drawable.btn_common_orange_selector;
            case BTN_WHITE:
                return R.drawable.btn_common_white_selector;
        }
        // Any code outside the four constants falls through the switch and gets the orange
        // selector.
        return R.drawable.btn_common_orange_selector;
    }

    @ColorRes
    public static int getColorResId(@OrderStatusActionBg int bg) {
        // Blue, gray and orange backgrounds get white text, while the white background and any
        // unknown code get the dark font color.
        switch (bg) {
            case BTN_BLUE :
            case BTN_GRAY:
            case BTN_ORANGE:
                return R.color.white;
            case BTN_WHITE:
                return R.color.color_4d5054_font;
        }
        return R.color.color_4d5054_font;
    }
}
