/*
 * FrameLayout that passes every touch event to each of its children in order, rather than only to
 * the one that was hit, so stacked children react to the same gesture together.
 */
package com.ralvabex.louleme.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class GuideLinkageLayout extends FrameLayout {

    public GuideLinkageLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public GuideLinkageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GuideLinkageLayout(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        for (int i = 0; i < this.getChildCount(); i++) {
            View view = this.getChildAt(i);
            try {
                // Each child gets the unmodified event, even when the touch lies outside that
                // child's bounds.
                view.dispatchTouchEvent(ev);
            } catch (Exception e) {
                // The exception is caught so that a failure in one child does not stop the
                // children after it from getting the event.
                e.printStackTrace();
            }
        }
        // Always reports the event as consumed, so the rest of the gesture keeps coming to this
        // layout.
        return true;
    }
}
