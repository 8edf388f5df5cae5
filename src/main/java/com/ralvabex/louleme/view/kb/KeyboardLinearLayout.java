/*
 * A LinearLayout that infers from its own layout bottom whether the soft keyboard is showing, and
 * reports changes to a listener. onLayout keeps the largest bottom seen and sets the current
 * state. onDraw reports that state only when it differs from the last one reported.
 */
package com.ralvabex.louleme.view.kb;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class KeyboardLinearLayout extends LinearLayout {

    private int mHeight;
    private boolean mHasKeybord;
    private boolean mHasInit;

    private KeyboardChangeListener mListener;

    private KeyboardState lastState = KeyboardState.KEYBOARD_STATE_INIT;
    private KeyboardState curState = KeyboardState.KEYBOARD_STATE_INIT;

    public KeyboardLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Layouts skip onDraw by default; without this call the listener is never called.
        setWillNotDraw(false);
    }

    public KeyboardLinearLayout(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public void setOnkeyboardStateListener(KeyboardChangeListener listener) {
        this.mListener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // The first layout records the baseline. For example, bottom 1800 gives INIT, a later
        // bottom of 1100 gives SHOW, and a return to 1800 gives HIDE.
        if (!mHasInit) {
            mHasInit = true;
            mHeight = bottom;
            curState = KeyboardState.KEYBOARD_STATE_INIT;
        } else {
            // Keeps the tallest bottom so far. A layout first seen with the keyboard up later
            // adopts the taller bottom without reporting a change.
            mHeight = mHeight < bottom ? bottom : mHeight;
        }

        if (mHasInit && mHeight > bottom) {
            mHasKeybord = true;
            curState = KeyboardState.KEYBOARD_STATE_SHOW;
        }

        if (mHasInit && mHasKeybord && mHeight == bottom) {
            mHasKeybord = false;
            curState = KeyboardState.KEYBOARD_STATE_HIDE;
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // lastState starts at INIT, so the INIT from the first layout is never reported.
        if (mListener != null && lastState != curState) {
            lastState = curState;
            mListener.onKeyboardStateChange(curState);
        }
    }
}
