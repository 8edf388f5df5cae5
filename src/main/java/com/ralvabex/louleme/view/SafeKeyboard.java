/*
 * Shows a numeric keypad in a PopupWindow at the bottom of the screen and feeds key presses into a
 * hidden buffer tied to one EditText. Each press edits mValue, copies it into the EditText's tag
 * under TAG_KEY, and replaces the visible text with one '*' per character. show builds the popup
 * only once. show and dismiss record the wanted state in isShowing, which the posted runnable
 * checks before it actually shows the popup.
 */
package com.ralvabex.louleme.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

/**
 * 安全键盘: 底部弹出的数字键盘. 输入框只显示掩码, 真实输入存放在输入框的 tag(TAG_KEY) 里
 */
public class SafeKeyboard {

    /**
     * PayPwdEditText.getPwd 读取的 tag key
     */
    public static final int TAG_KEY = 65248558;

    private static final String KEY_DELETE = "删除";

    private final EditText mEditText;
    private final int mMaxLength;
    private final StringBuilder mValue = new StringBuilder();
    private PopupWindow mPopupWindow;
    /**
     * The requested visibility. It can differ from mPopupWindow.isShowing() while a show is still
     * posted.
     */
    private boolean isShowing;

    /**
     * @param editText     输入框
     * @param maxLength    最大长度
     * @param keyboardType 键盘类型, 只有 1: 数字
     */
    public SafeKeyboard(EditText editText, int maxLength, int keyboardType) {
        this.mEditText = editText;
        this.mMaxLength = maxLength;
    }

    public boolean isShowing() {
        return isShowing;
    }

    public void show() {
        isShowing = true;
        if (mPopupWindow == null) {
            mPopupWindow = new PopupWindow(createKeyboard(mEditText.getContext()),
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // 等输入框所在窗口可用后再弹出
        mEditText.post(new Runnable() {
            @Override
            public void run() {
                // Rechecked when the runnable runs. The popup is not shown if dismiss was called
                // in between, if it is already visible, or if the EditText has no window token.
                if (isShowing && !mPopupWindow.isShowing() && mEditText.getWindowToken() != null) {
                    mPopupWindow.showAtLocation(mEditText.getRootView(), Gravity.BOTTOM, 0, 0);
                }
            }
        });
    }

    public void dismiss() {
        isShowing = false;
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * 清空已输入的内容
     */
    public void reset() {
        mValue.setLength(0);
        // Clears the buffer and the tag but leaves the EditText's masked text as it is.
        mEditText.setTag(TAG_KEY, "");
    }

    private void onKey(String key) {
        if (KEY_DELETE.equals(key)) {
            // A delete on an empty buffer, or a digit beyond mMaxLength, returns without touching
            // the tag or the text. For example, with maxLength 6 the seventh digit is dropped.
            if (mValue.length() == 0) {
                return;
            }
            mValue.deleteCharAt(mValue.length() - 1);
        } else {
            if (mValue.length() >= mMaxLength) {
                return;
            }
            mValue.append(key);
        }
        // tag 先于文字更新, 输入框的监听读到的就是最新的值
        mEditText.setTag(TAG_KEY, mValue.toString());
        StringBuilder mask = new StringBuilder();
        for (int i = 0; i < mValue.length(); i++) {
            mask.append('*');
        }
        mEditText.setText(mask);
    }

    private View createKeyboard(Context context) {
        // Twelve keys at three per row give four rows. The empty key fills the bottom-left slot
        // and is created disabled.
        String[] keys = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", KEY_DELETE};
        LinearLayout keyboard = new LinearLayout(context);
        keyboard.setOrientation(LinearLayout.VERTICAL);
        keyboard.setBackgroundColor(Color.LTGRAY);
        LinearLayout row = null;
        for (int i = 0; i < keys.length; i++) {
            // A new row starts at every third key, so row is already set when i is 0, before its
            // first use.
            if (i % 3 == 0) {
                row = new LinearLayout(context);
                keyboard.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            final String key = keys[i];
            Button button = new Button(context);
            button.setText(key);
            button.setEnabled(key.length() > 0);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onKey(key);
                }
            });
            row.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        return keyboard;
    }
}
