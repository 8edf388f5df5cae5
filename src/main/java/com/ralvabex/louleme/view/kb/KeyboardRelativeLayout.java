/*
 * Same keyboard detection as the linear variant, on a RelativeLayout. Each layout pass compares
 * the bottom edge with the tallest bottom seen, marking SHOW when it shrinks and HIDE when it
 * returns to full height. The state is delivered from onDraw, so a change reaches the listener
 * only after a draw pass.
 */
package com.ralvabex.louleme.view.kb;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class KeyboardRelativeLayout extends RelativeLayout {

    private int mHeight;
    private boolean mHasKeybord;
    private boolean mHasInit;

    private KeyboardChangeListener mListener;

    private KeyboardState lastState = KeyboardState.KEYBOARD_STATE_INIT;
    private KeyboardState curState = KeyboardState.KEYBOARD_STATE_INIT;

    public KeyboardRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Needed so that this ViewGroup runs onDraw, where the listener is called.
        setWillNotDraw(false);
    }

    public KeyboardRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public KeyboardRelativeLayout(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public void setOnkeyboardStateListener(KeyboardChangeListener listener) {
        this.mListener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (!mHasInit) {
            mHasInit = true;
            mHeight = bottom;
            curState = KeyboardState.KEYBOARD_STATE_INIT;
        } else {
            // The reference height only grows, so any smaller bottom is read as the keyboard
            // taking space.
            mHeight = mHeight < bottom ? bottom : mHeight;
        }

        if (mHasInit && mHeight > bottom) {
            mHasKeybord = true;
            curState = KeyboardState.KEYBOARD_STATE_SHOW;
        }

        // HIDE needs an earlier SHOW, so a layout that never shrinks keeps the INIT state.
        if (mHasInit && mHasKeybord && mHeight == bottom) {
            mHasKeybord = false;
            curState = KeyboardState.KEYBOARD_STATE_HIDE;
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each change is reported once; later draws with the same state stay silent.
        if (mListener != null && lastState != curState) {
            lastState = curState;
            mListener.onKeyboardStateChange(curState);
        }
    }
}
