/*
 * Shows and hides the soft keyboard through InputMethodManager, and guesses whether the keyboard
 * is visible by comparing the window's visible frame with the root view's height.
 */
package com.cyvario.library.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘显示与隐藏
 */
public final class KeyboardUtils {

    private KeyboardUtils() {
    }

    public static void showKeyboard(Context context, EditText editText) {
        // The field is made focusable and focused before showSoftInput, so the keyboard goes to
        // this field. SHOW_IMPLICIT is a request the system may ignore.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            // With no focused view, the decor view provides the window token the hide call needs.
            view = activity.getWindow().getDecorView();
        }
        hideKeyboard(view);
    }

    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 点击root中输入框以外的空白处时隐藏软键盘
     */
    public static void hideKeyboardWhenTouchOutside(View root) {
        // Only touches that reach root's own listener trigger this. It hides the keyboard on
        // ACTION_DOWN and returns false, so the touch is not consumed.
        root.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    hideKeyboard(v);
                }
                return false;
            }
        });
    }

    /**
     * 可见区域比窗口矮出屏幕高度的1/4以上时认为软键盘在显示
     */
    public static boolean isKeyboardShow(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        Rect rect = new Rect();
        decor.getWindowVisibleDisplayFrame(rect);
        int screenHeight = decor.getRootView().getHeight();
        // With a 1920-px root and a visible bottom of 1100, 820 pixels are covered, which is more
        // than 480, so the keyboard counts as shown.
        return screenHeight - rect.bottom > screenHeight / 4;
    }
}
