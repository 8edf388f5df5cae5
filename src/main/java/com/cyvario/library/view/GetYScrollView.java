/*
 * Tracks vertical scrolling and reports each scroll change, plus a stop signal once scrolling has
 * settled after the finger lifts. onScrollChanged forwards every position change to the listener.
 * Each ACTION_UP starts a polling chain on the view's message queue. The chain compares scrollY at
 * 50 ms intervals and calls onScrollStop when two samples match. Focus changes in child views
 * never trigger scrolling.
 */
package com.cyvario.library.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class GetYScrollView extends ScrollView {

    /**
     * Set on ACTION_DOWN and cleared on the next ACTION_UP, so performClick runs at most once per
     * down/up pair.
     */
    private boolean mDownTouch = false;

    private Runnable mScrollerTask;
    private int mLastScrollY;
    /**
     * Delay in milliseconds between two scrollY samples of the polling chain.
     */
    private int mCheckInterval = 50;

    private OnScrollListener mListener;

    public interface OnScrollListener {
        public void onScroll(int scrollY);

        public void onScrollStop(int scrollY);
    }

    public GetYScrollView(Context context) {
        super(context);
        initialize();
    }

    public GetYScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public GetYScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    private void initialize() {
        mScrollerTask = new Runnable() {
            public void run() {
                int newPosition = getScrollY();
                // With a lift at scrollY 300 and a fling still running: 50 ms later the view is at
                // 420, so 420 is stored and the task re-posts. The next sample is also 420, so
                // onScrollStop(420) fires and the chain ends.
                if (mLastScrollY - newPosition == 0) {// has stopped
                    if (mListener != null) {
                        mListener.onScrollStop(newPosition);
                    }
                } else {
                    mLastScrollY = getScrollY();
                    postDelayed(mScrollerTask, mCheckInterval);
                }
            }
        };
    }
    private void startScrollerTask() {
        // Drops any pending sample so only one chain runs and the baseline is taken fresh.
        removeCallbacks(mScrollerTask);
        mLastScrollY = getScrollY();
        postDelayed(mScrollerTask, mCheckInterval);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownTouch = true;
                break;
            case MotionEvent.ACTION_UP:
                if (mDownTouch) {
                    mDownTouch = false;
                    performClick();
                }
                // Polling restarts on every lift, one chain at a time, so the stop callback also fires when the lift
                // caused no scrolling.
                startScrollerTask();
                break;
        }
        // The super call still handles the event, so normal dragging and flinging are unaffected.
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean performClick() {
        super.performClick();
        // Reports the click as handled whatever the superclass returned.
        return true;
    }

    /**
     * 不因子视图获得焦点而自动滚动
     */
    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        return 0;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Fires for every change, flings included, and not only for touch-driven scrolls.
        if (mListener != null) {
            mListener.onScroll(getScrollY());
        }
    }

}
