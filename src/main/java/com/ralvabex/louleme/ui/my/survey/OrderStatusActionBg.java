/*
 * Limits annotated ints to the four OrderActionBtnUtils button codes, checked only at compile time
 * since retention is SOURCE.
 */
package com.ralvabex.louleme.ui.my.survey;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@IntDef(value = {
        OrderActionBtnUtils.BTN_WHITE,
        OrderActionBtnUtils.BTN_GRAY,
        OrderActionBtnUtils.BTN_ORANGE,
        OrderActionBtnUtils.BTN_BLUE})
public @interface OrderStatusActionBg {
}
