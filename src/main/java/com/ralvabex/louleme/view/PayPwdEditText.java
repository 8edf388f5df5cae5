/*
 * Six-digit payment password box. A hidden EditText receives the input while a row of six disabled
 * boxes shows one asterisk per character entered. A SafeKeyboard bound to the hidden field is
 * created and shown when the view attaches, and dismissed on detach. A text watcher updates the
 * boxes and notifies the OnPwdSetListener. getPwd reads the password from the field's tag under
 * SafeKeyboard.TAG_KEY, not from its text.
 */
package com.ralvabex.louleme.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvabex.louleme.R;

/**
 * Description: 支付密码输入框
 */
public class PayPwdEditText extends FrameLayout {
    private EditText etPwd;
    private LinearLayout layout;
    private SafeKeyboard safeKeyboard;
    private OnPwdSetListener listener;
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Example: 4 characters put an asterisk in boxes 0 to 3 and clear boxes 4 and 5.
            // Characters beyond six have no box.
            int length = s.length();
            for (int i = 0; i < 6; i++) {
                TextView tv = (TextView) layout.getChildAt(i);
                if (i < length) {
                    tv.setText("*");
                } else {
                    tv.setText("");
                }
            }

            if (listener != null) {
                // Only an exact length of 6 reports completion. Every other length, including 0
                // after reset, reports onPwdSetting.
                if (s.length() == 6) {
                    listener.onPwdComplete();
                } else {
                    listener.onPwdSetting();
                }
            }
        }
    };

    public PayPwdEditText(Context context) {
        // The constructors chain to the three-argument one, so every path runs init.
        this(context, null);
    }

    public PayPwdEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PayPwdEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        etPwd = new EditText(getContext());
        // INVISIBLE keeps the field in the layout without drawing it. The box row is added after
        // it, so the row is drawn on top.
        etPwd.setVisibility(View.INVISIBLE);
        etPwd.setMaxEms(6);
        etPwd.setInputType(InputType.TYPE_NUMBER_VARIATION_PASSWORD);

        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        etPwd.setLayoutParams(layoutParams);
        etPwd.addTextChangedListener(watcher);
        addView(etPwd);

        layout = new LinearLayout(getContext());
        layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setLayoutParams(layoutParams);
        for (int i = 0; i < 6; i++) {
            // The index passed to createChild decides which box gets rounded corners.
            layout.addView(createChild(i));
        }
        addView(layout);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Skipped in the layout editor, so previews build no keyboard.
        if (!isInEditMode()) {
            // The keyboard is created once and reused when the view is attached again.
            if (safeKeyboard == null) {
                safeKeyboard = new SafeKeyboard(etPwd, 6, 1);
            }
            if (!safeKeyboard.isShowing()) {
                safeKeyboard.show();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only dismisses a keyboard that is showing. The instance is kept for the next attach.
        if (safeKeyboard != null && safeKeyboard.isShowing()) {
            safeKeyboard.dismiss();
        }
    }

    private TextView createChild(int position) {
        TextView child = new EditText(getContext());
        // Each box is disabled, so it only displays text and cannot be edited itself.
        child.setEnabled(false);
        child.setTextColor(getContext().getResources().getColor(R.color.black));
        child.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23);
        child.setGravity(Gravity.CENTER);
        // Box 0 gets left rounded corners, box 5 gets right rounded corners, and the boxes between
        // get a plain background.
        if (position == 0) {
            child.setBackgroundResource(R.drawable.bg_white_left_corners);
        } else if (position == 5) {
            child.setBackgroundResource(R.drawable.bg_white_right_corners);
        } else {
            child.setBackgroundResource(R.drawable.bg_white);
        }
        // Zero width with weight 1 splits the row into six equal widths.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
        params.weight = 1;
        child.setLayoutParams(params);
        return child;
    }

    public String getPwd() {
        Object tag = etPwd.getTag(SafeKeyboard.TAG_KEY);
        // Returns an empty string when no tag has been set.
        return tag == null ? "" : (String) tag;
    }

    public void setListener(OnPwdSetListener listener) {
        this.listener = listener;
    }

    public void reset() {
        etPwd.getText().clear();
        // Needs the view to have been attached, because safeKeyboard is null until then. Clearing
        // the field fires the watcher, which blanks the boxes and calls onPwdSetting.
        safeKeyboard.reset();
    }

    public interface OnPwdSetListener {
        void onPwdSetting();

        void onPwdComplete();
    }
}
