/*
 * Dialog with a title, one text field and up to two buttons, a gray one and a green one. The
 * setters only store values in fields. onCreate reads those fields when the dialog is first
 * created and builds the views, so values set later do not reach views that already exist. Every
 * edit in the field is mirrored into mInput, which getInput reads back. show posts a delayed
 * keyboard task, and detaching removes it.
 */
package com.ralvabex.louleme.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvabex.louleme.R;
import com.ralvabex.louleme.framework.LoulemeApplication;
import com.cyvario.library.helper.ToastHelper;
import com.cyvario.library.utils.KeyboardUtils;

/**
 * Description: 输入对话框
 */
public class InputDialog extends Dialog implements View.OnClickListener {
    private CharSequence mTitle;
    private CharSequence mHint;
    private CharSequence mInput;
    private CharSequence mEmptyMsg;
    /**
     * -1 keeps the input type from the layout. Any value of 0 or more is applied in onCreate.
     */
    private int mInputType = -1;
    private EditText mEditText;
    private CharSequence mGrayBtn;
    private DialogInterface.OnClickListener mGrayClickListener;
    private CharSequence mGreenBtn;
    private DialogInterface.OnClickListener mGreenClickListener;
    /**
     * When this is false, a green click keeps the dialog open and leaves dismissal to the caller's
     * listener.
     */
    private boolean ifCloseWhenClickPositive = true;

    public InputDialog(Context context) {
        super(context, R.style.Dialog_AlertDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.input_dialog);
        setCanceledOnTouchOutside(false);

        TextView tvTitle = (TextView) findViewById(R.id.tv_input_dialog_title);
        mEditText = (EditText) findViewById(R.id.et_input_dialog);
        Button graybtn = (Button) findViewById(R.id.btn_input_dialog_graybtn);
        Button greenbtn = (Button) findViewById(R.id.btn_input_dialog_greenbtn);

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // mInput holds the field's live Editable rather than a copy, so it keeps tracking
                // the field.
                mInput = s;
            }
        });

        if (TextUtils.isEmpty(mTitle)) {
            // Default title used when none was set or the title is empty.
            tvTitle.setText("温馨提示");
        } else {
            tvTitle.setText(mTitle);
        }
        if (!TextUtils.isEmpty(mHint)) {
            mEditText.setHint(mHint);
        }
        // This runs after the watcher is attached, so it also makes mInput the field's Editable. A
        // null input leaves the field empty.
        mEditText.setText(mInput);
        if (mInputType >= 0) {
            mEditText.setInputType(mInputType);
        }
        graybtn.setOnClickListener(this);
        greenbtn.setOnClickListener(this);

        // A button whose label is null is hidden. When both labels are set, only the texts change
        // and the visibility from the layout is kept.
        if (mGrayBtn == null || mGreenBtn == null) {
            if (mGrayBtn == null) {
                graybtn.setVisibility(View.GONE);
            } else {
                graybtn.setVisibility(View.VISIBLE);
                graybtn.setText(mGrayBtn);
            }

            if (mGreenBtn == null) {
                greenbtn.setVisibility(View.GONE);
            } else {
                greenbtn.setVisibility(View.VISIBLE);
                greenbtn.setText(mGreenBtn);
            }
        } else {
            graybtn.setText(mGrayBtn);
            greenbtn.setText(mGreenBtn);
        }

        // 设置Dialog大小
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Stores 80% of the screen width in the window's layout params. Example: a 1080 px wide
        // screen gives 864.
        params.width = (int) (dm.widthPixels * 0.8);
    }

    @Override
    public void show() {
        super.show();
        // The keyboard request runs 50 ms after show returns rather than inside show.
        LoulemeApplication.postDelayed(runnable, 50);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the pending keyboard task, so it cannot run after the dialog has left the
        // window.
        LoulemeApplication.removeCallbacks(runnable);
    }

    @Override
    public void setTitle(int resId) {
        // Titles are only stored here. onCreate puts them on the title view.
        mTitle = getContext().getText(resId);
    }

    @Override
    public void setTitle(CharSequence title) {
        mTitle = title;
    }

    public String getInput() {
        // Returns null, never an empty string, when nothing has been entered.
        return TextUtils.isEmpty(mInput) ? null : mInput.toString();
    }

    public InputDialog setHint(String hint) {
        mHint = hint;
        return this;
    }

    public void setIfCloseWhenPositiveClick(boolean close) {
        this.ifCloseWhenClickPositive = close;
    }

    public void setEmptyMessage(int emptyMsgId) {
        // The message is only used by the green button. An empty or unset message turns off the
        // empty-input check.
        mEmptyMsg = getContext().getString(emptyMsgId);
    }

    public void setEmptyMessage(CharSequence emptyMsg) {
        mEmptyMsg = emptyMsg;
    }

    public void setInput(CharSequence input) {
        mInput = input;
    }

    public InputDialog setInputType(int inputType) {
        this.mInputType = inputType;
        return this;
    }

    /**
     * 点击按钮
     */
    public InputDialog setGrayButtonListener(int resBtn, DialogInterface.OnClickListener listener) {
        return setGrayButtonListener(getContext().getText(resBtn), listener);
    }

    public InputDialog setGrayButtonListener(CharSequence grayBtn, DialogInterface.OnClickListener listener) {
        mGrayBtn = grayBtn;
        mGrayClickListener = listener;
        return this;
    }

    public InputDialog setGreenButtonListener(int resBtn, DialogInterface.OnClickListener listener) {
        return setGreenButtonListener(getContext().getText(resBtn), listener);
    }

    public InputDialog setGreenButtonListener(CharSequence greenBtn, DialogInterface.OnClickListener listener) {
        mGreenBtn = greenBtn;
        mGreenClickListener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_input_dialog_graybtn:
                // The gray button always dismisses before calling its listener with
                // BUTTON_NEGATIVE.
                dismiss();
                if (mGrayClickListener != null) {
                    mGrayClickListener.onClick(this, DialogInterface.BUTTON_NEGATIVE);
                }
                break;

            case R.id.btn_input_dialog_greenbtn:
                // The empty-input check only applies when an empty message is set. In that case an
                // empty field shows a toast and returns, so the green listener is not called.
                if (!TextUtils.isEmpty(mEmptyMsg)) {
                    if (TextUtils.isEmpty(mInput)) {
                        ToastHelper.showToast(mEmptyMsg.toString());
                        return;
                    }
                }
                if (ifCloseWhenClickPositive) {
                    dismiss();
                }
                if (mGreenClickListener != null) {
                    mGreenClickListener.onClick(this, DialogInterface.BUTTON_POSITIVE);
                }
                break;
        }
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Passes the text field to KeyboardUtils.showKeyboard.
            KeyboardUtils.showKeyboard(getContext(), mEditText);
        }
    };

    public void reset() {
        // Needs onCreate to have run first, because mEditText is null until then. Clearing the
        // field also fires the watcher, so mInput becomes empty.
        mEditText.setText("");
    }
}
