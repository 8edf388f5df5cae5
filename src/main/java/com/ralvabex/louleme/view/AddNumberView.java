/*
 * A horizontal stepper built in code: a minus button, a number label and a plus button, created by
 * initView from every constructor. mNumber holds the value as a float and starts at 1. Each button
 * click changes it by one, rewrites the label and reports the new value to the optional
 * OnNumberChangeListener. The minus button never lets the value drop below 1, while the plus
 * button has no upper bound. isIntMode only changes how the label is formatted, never the stored
 * value.
 */
package com.ralvabex.louleme.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvabex.louleme.R;
import com.cyvario.library.utils.DensityUtils;

/**
 * 加减选择
 */
public class AddNumberView extends LinearLayout {

    private TextView tvNumber;
    private float mNumber = 1;
    private boolean isIntMode;//是否整数模式(默认否)

    private OnNumberChangeListener mListener; //改变通知
    private OnClickListener mNumberClickListener;
    /**
     * Horizontal and vertical padding in pixels for the three children. Both stay 0 in the layout
     * editor, because initView skips DensityUtils there.
     */
    private int mPaddingLeft;
    private int mPaddingTop;

    public AddNumberView(Context context) {
        super(context);

        initView();
    }

    public AddNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    public AddNumberView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initView();
    }

    public void setNumberClickListener(OnClickListener l) {
        mNumberClickListener = l;
        // The label gets the listener right away when it exists. initView also reads the field
        // when it builds the label.
        if(tvNumber != null)
            tvNumber.setOnClickListener(mNumberClickListener);
    }

    /**
     * 设置是否整数模式
     *
     * @param enable true 整数 * false 小数
     */
    public void setIntMode(boolean enable) {
        // Read only the next time the label is formatted, on a click or in setNumber. The text
        // already shown keeps its old form.
        isIntMode = enable;
    }

    public void setOnNumberChangeListener(OnNumberChangeListener l) {
        mListener = l;
    }

    private LayoutParams getParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }

    private void initView() {
        if (!isInEditMode()) {
            mPaddingLeft = (int) DensityUtils.dipToPx(10);
            // Vertical padding is half the horizontal padding, for example 20 px wide gives 10 px
            // high.
            mPaddingTop = mPaddingLeft / 2;
        }
        setOrientation(HORIZONTAL);
        setBackgroundResource(R.mipmap.btn_add);
        ImageButton imgBtnMin = getImageButton(R.mipmap.btn_minus);
        addView(imgBtnMin, getParams());
        imgBtnMin.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mNumber--;
                // Clamps the value at 1. From 1 a click gives 0, which is reset to 1, and 1.5
                // becomes 0.5, which is also reset to 1. The listener is still notified even when
                // the value did not change.
                if (mNumber <= 1) {
                    mNumber = 1;
                }
                // In integer mode the cast truncates, so 2.7 shows as 2. Otherwise the label shows
                // the float text, such as 2.0.
                String number = isIntMode ? String.valueOf((int)mNumber) : String.valueOf(mNumber);
                tvNumber.setText(number);
                if (mListener != null)
                    mListener.onChanged(mNumber);
            }
        });

        tvNumber = getTextView();
        // The literal text matches the start value of 1, so it reads 1 rather than 1.0 even
        // outside integer mode.
        tvNumber.setText("1");
        tvNumber.setOnClickListener(mNumberClickListener);
        addView(tvNumber, getParams());

        ImageButton imgBtnAdd = getImageButton(R.mipmap.btn_add);
        addView(imgBtnAdd, getParams());
        imgBtnAdd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mNumber++;
                String number = isIntMode ? String.valueOf((int)mNumber) : String.valueOf(mNumber);
                tvNumber.setText(number);
                if (mListener != null)
                    mListener.onChanged(mNumber);
            }
        });
    }

    public float getNumber() {
        return mNumber;
    }

    public void setNumber(float number) {
        // Neither clamps to 1 nor notifies the listener. The text follows integer mode as the
        // buttons' does.
        mNumber = number;
        if (tvNumber != null) {
            tvNumber.setText(isIntMode ? String.valueOf((int) mNumber) : String.valueOf(mNumber));
        }
    }

    private TextView getTextView() {
        TextView textView = new TextView(getContext());
        textView.setBackgroundResource(R.drawable.bg_white);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        textView.setTextColor(getResources().getColor(R.color.black));
        textView.setGravity(Gravity.CENTER);
        // Uses the padding fields, so initView must compute them before building the children,
        // which it does.
        textView.setPadding(mPaddingLeft, mPaddingTop, mPaddingLeft, mPaddingTop);
        return textView;
    }

    private ImageButton getImageButton(int drawableId) {
        ImageButton imageButton = new ImageButton(getContext());
        imageButton.setBackgroundResource(R.drawable.bg_white);
        imageButton.setPadding(mPaddingLeft, mPaddingTop, mPaddingLeft, mPaddingTop);
        imageButton.setImageResource(drawableId);
        return imageButton;
    }

    public interface OnNumberChangeListener {
        void onChanged(float newValue);
    }
}
