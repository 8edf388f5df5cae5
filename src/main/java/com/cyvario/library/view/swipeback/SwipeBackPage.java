/*
 * Wraps an Activity's window content in a FrameLayout driven by ViewDragHelper so a drag from the
 * left edge slides the content right. attach must run after the content view is in the DecorView.
 * On release the content settles either fully off-screen or back at 0, and if it ends off-screen
 * the Activity finishes with no transition. setDisallowInterceptTouchEvent switches drag handling
 * off.
 */
package com.cyvario.library.view.swipeback;

import android.app.Activity;
import android.content.Context;
import android.support.v4.widget.ViewDragHelper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 一个Activity的滑动返回页面：从左边缘向右滑动，页面跟随手指，松手超过1/3宽度（或快速滑动）时关闭Activity
 */
public class SwipeBackPage {

    private final Activity mActivity;
    private SwipeBackLayout mLayout;
    private boolean mDisallowIntercept;

    SwipeBackPage(Activity activity) {
        mActivity = activity;
    }

    /**
     * 把DecorView的内容放入可滑动的容器
     */
    void attach() {
        // Already attached; a second pass would wrap the wrapper.
        if (mLayout != null) {
            return;
        }
        ViewGroup decor = (ViewGroup) mActivity.getWindow().getDecorView();
        // Nothing to wrap yet; mLayout stays null so a later call can still attach.
        if (decor.getChildCount() == 0) {
            return;
        }
        View content = decor.getChildAt(0);
        // The content must leave the DecorView before it can join the new layout, since a view has
        // only one parent.
        decor.removeView(content);
        mLayout = new SwipeBackLayout(mActivity);
        mLayout.addView(content);
        // Index 0 puts the layout where the content was.
        decor.addView(mLayout, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * 为true时滑动返回不拦截触摸事件（供内部可横向滑动的控件使用）
     */
    public SwipeBackPage setDisallowInterceptTouchEvent(boolean disallow) {
        mDisallowIntercept = disallow;
        return this;
    }

    Activity getActivity() {
        return mActivity;
    }

    private class SwipeBackLayout extends FrameLayout {

        private final ViewDragHelper mDragHelper;
        private View mContent;

        SwipeBackLayout(Context context) {
            super(context);
            // Only left-edge touches are tracked, so drags starting elsewhere do not capture the
            // page.
            mDragHelper = ViewDragHelper.create(this, new DragCallback());
            mDragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
        }

        @Override
        public void addView(View child) {
            // Records the content view that the drag callback moves.
            mContent = child;
            super.addView(child);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            // When disallowed, touches behave as in a plain FrameLayout and no drag starts.
            if (mDisallowIntercept) {
                return super.onInterceptTouchEvent(ev);
            }
            try {
                // Exceptions from the drag helper during interception are swallowed, and the event
                // is then not intercepted.
                return mDragHelper.shouldInterceptTouchEvent(ev);
            } catch (Exception e) {
                return false;
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (mDisallowIntercept) {
                return super.onTouchEvent(event);
            }
            mDragHelper.processTouchEvent(event);
            // Returning true keeps the following move and up events coming to this layout.
            return true;
        }

        @Override
        public void computeScroll() {
            // Drives the settle animation started in onViewReleased, one frame per invalidation
            // until it stops.
            if (mDragHelper.continueSettling(true)) {
                postInvalidateOnAnimation();
            }
        }

        private class DragCallback extends ViewDragHelper.Callback {
            private boolean mEdgeTouched;

            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Capture needs both the content view and an edge drag in progress, so touches in
                // the middle never move the page.
                return child == mContent && mEdgeTouched;
            }

            @Override
            public void onEdgeDragStarted(int edgeFlags, int pointerId) {
                mEdgeTouched = true;
                // An edge drag captures the content directly instead of waiting for a touch on it.
                mDragHelper.captureChildView(mContent, pointerId);
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                // A non-zero horizontal range lets the helper accept horizontal drags.
                return getWidth();
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // Keeps the content between 0 and the layout width, so it cannot move left of its
                // resting position.
                return Math.max(0, Math.min(left, getWidth()));
            }

            @Override
            public void onViewReleased(View child, float xvel, float yvel) {
                int width = getWidth();
                // Example: at width 1080 the page closes once its left edge passes 360, or on a
                // fling faster than ten times the minimum velocity, whatever its position.
                boolean close = child.getLeft() > width / 3 || xvel > mDragHelper.getMinVelocity() * 10;
                // Settling to the width slides the content fully off-screen; 0 returns it.
                mDragHelper.settleCapturedViewAt(close ? width : 0, 0);
                invalidate();
            }

            @Override
            public void onViewDragStateChanged(int state) {
                if (state == ViewDragHelper.STATE_IDLE) {
                    // Reset so the next capture needs a new edge drag.
                    mEdgeTouched = false;
                    // Finishes only when the content has settled fully off-screen; the width and
                    // isFinishing checks skip a layout not yet measured and repeated calls.
                    // overridePendingTransition(0, 0) drops the exit animation because the page
                    // has already slid away.
                    if (mContent.getLeft() >= getWidth() && getWidth() > 0 && !mActivity.isFinishing()) {
                        mActivity.finish();
                        mActivity.overridePendingTransition(0, 0);
                    }
                }
            }
        }
    }
}
