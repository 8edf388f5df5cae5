/*
 * A touch listener that applies the same left-swipe rule as InsideSwipeScrollView to any view. It
 * blocks swipe-back interception on leftward, mostly horizontal moves and restores it on vertical
 * moves or when the gesture ends. The Activity passed in is used to find the current swipe-back
 * page.
 */
package com.cyvario.library.view;

import android.app.Activity;
import android.support.v4.view.ViewConfigurationCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.cyvario.library.view.swipeback.SwipeBackHelper;

/**
 * 拥有和InsideSwipeScrollView一样的功能
 * @see InsideSwipeScrollView
 */
public class InsideSwipeToucher implements View.OnTouchListener {

    private Activity mActivity;
    private int  mTouchSlop;
    private float mLastX, mLastY;

    public InsideSwipeToucher(Activity activity) {
        mActivity = activity;
        mTouchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(ViewConfiguration.get(activity));
        // Creating the listener resets the page so it may intercept again.
        SwipeBackHelper.getCurrentPage(mActivity).setDisallowInterceptTouchEvent(false);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        float curX = event.getX();
        float curY = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                float dX = Math.abs(curX - mLastX);
                float dY = Math.abs(curY - mLastY);

                // Coordinates are relative to the view v. A leftward step with dX more than twice
                // dY blocks interception, e.g. dX 20 against dY 5.
                if (dX > 0 && curX - mLastX < 0 && dX * 0.5f > dY) {
                    SwipeBackHelper.getCurrentPage(mActivity).setDisallowInterceptTouchEvent(true);
                } else if (dY > mTouchSlop && dX < mTouchSlop) {
                    SwipeBackHelper.getCurrentPage(mActivity).setDisallowInterceptTouchEvent(false);
                }

                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // 触摸事件结束后，恢复允许拦截
                SwipeBackHelper.getCurrentPage(mActivity).setDisallowInterceptTouchEvent(false);
                break;
        }


        // Stored after every event, ACTION_DOWN included, so the first MOVE is measured from the
        // down point.
        mLastX = curX;
        mLastY = curY;
        // Returning false lets the view's own touch handling run as usual.
        return false;
    }

}
