/*
 * A ScrollView that stops the current swipe-back page from intercepting touches while the finger
 * moves left, mostly horizontally. It hands interception back on a clear vertical move, or when
 * the gesture ends. When its parent is a SwipeRefreshLayout, it enables pull-to-refresh only while
 * scrolled to the very top. The constructor requires an Activity context outside edit mode,
 * because the swipe-back page is looked up from it on every touch change.
 */
package com.cyvario.library.view;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewConfigurationCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

import com.cyvario.library.view.swipeback.SwipeBackHelper;

/**
 * 向左横向滑动时禁止滑动返回页面拦截事件的ScrollView；
 * 纵向滑动或抬起手指时恢复允许拦截。
 */
public class InsideSwipeScrollView extends ScrollView {

    private Activity mActivity;
    private int  mTouchSlop;
    private float mLastX, mLastY;
    private ViewTreeObserver.OnScrollChangedListener mScrollChangedListener;

    public InsideSwipeScrollView(Context context) {
        this(context, null);
    }

    public InsideSwipeScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InsideSwipeScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode()) {
            // The cast throws ClassCastException if the view is inflated with a non-Activity
            // context.
            mActivity = (Activity) context;
            // Paging slop scaled for screen density, used as the threshold for a vertical move.
            mTouchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(ViewConfiguration.get(context));
            // Each new instance starts by letting the swipe-back page intercept touches.
            SwipeBackHelper.getCurrentPage(mActivity).setDisallowInterceptTouchEvent(false);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewParent parent = getParent();
        if (parent instanceof SwipeRefreshLayout) {
            final SwipeRefreshLayout layout = (SwipeRefreshLayout) parent;
            // Refresh starts enabled. The listener below then turns it off as soon as scrollY
            // leaves 0, so pulling down inside scrolled content scrolls instead of refreshing.
            layout.setEnabled(true);
            mScrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    if (getScrollY() == 0) {
                        layout.setEnabled(true);
                    } else {
                        layout.setEnabled(false);
                    }
                }
            };
            // Kept in a field so onDetachedFromWindow can remove this exact listener.
            getViewTreeObserver().addOnScrollChangedListener(mScrollChangedListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The listener added at attach goes with the window; the next attach adds a new one.
        getViewTreeObserver().removeOnScrollChangedListener(mScrollChangedListener);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        float curX = event.getX();
        float curY = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                float dX = Math.abs(curX - mLastX);
                float dY = Math.abs(curY - mLastY);

                // A leftward step counts when its horizontal distance is more than twice the
                // vertical one. For example, a move from (200,100) to (180,105) gives dX 20 and dY
                // 5, and 10 > 5, so interception is blocked. Rightward moves never block.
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

        // Updated on every event, ACTION_DOWN included, so the first MOVE is measured from the
        // down point.
        mLastX = curX;
        mLastY = curY;
        // Only the swipe-back flag is changed here; the event still reaches normal dispatch.
        return super.dispatchTouchEvent(event);
    }

}
