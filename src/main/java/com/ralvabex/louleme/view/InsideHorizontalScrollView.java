/*
 * Horizontal scroll view made to sit inside a parent that scrolls vertically. Once per gesture it
 * decides whether the drag is horizontal or vertical, after the finger has moved more than 5 px.
 * While it scrolls horizontally it stops the parent from intercepting. It hands the gesture back
 * to the parent when the drag is vertical, or when the view already sits at its edge in the drag
 * direction. scrollMode holds the decision and is reset on up and on cancel.
 */
package com.ralvabex.louleme.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class InsideHorizontalScrollView extends HorizontalScrollView {

    /**
     * Scroll position treated as the right end: half of the first child's right edge. It is
     * computed on the first horizontal drag and then kept.
     */
    private int mFullScrollX;

    public InsideHorizontalScrollView(Context context) {
        super(context);
    }

    public InsideHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InsideHorizontalScrollView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    private float downEventX, downEventY;
    private static final int SCROLL_MODE_IDLE = 0;
    private static final int SCROLL_MODE_HORIZONTAL = 1;
    private static final int SCROLL_MODE_VERTICAL = 2;

    private int scrollMode;

    private boolean isFullScroll = false;
    
    @Override
    public boolean dispatchTouchEvent(final MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                scrollMode = SCROLL_MODE_IDLE;
                downEventX = ev.getRawX();
                downEventY = ev.getRawY();
                
                isFullScroll = false;
                // On down the view claims the gesture until the direction is known.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (scrollMode == SCROLL_MODE_HORIZONTAL) {
                    break;
                } else if (scrollMode == SCROLL_MODE_VERTICAL) {
                    // Once a gesture is judged vertical, later moves are not passed to this view.
                    return false;
                } else if (scrollMode == SCROLL_MODE_IDLE) {
                    float scrollX = Math.abs(ev.getRawX() - downEventX);
                    float scrollY = Math.abs(ev.getRawY() - downEventY);

                    // Example: a finger that moves 12 px left and 3 px up gives 12 > 3 and 12 > 5,
                    // so the gesture takes the horizontal branch.
                    if (scrollX > scrollY && scrollX > 5) {
                        if (mFullScrollX == 0) {
                            // Example: a child whose right edge is at 1440 gives 720.
                            mFullScrollX = (getChildAt(0).getRight() / 2);
                        }
                        if (ev.getRawX() < downEventX) {
                            // A left drag at scroll 720, or a right drag at scroll 0, means there
                            // is no room to scroll in that direction.
                            isFullScroll = getScrollX() == mFullScrollX;
                        } else if (ev.getRawX() > downEventX) {
                            isFullScroll = getScrollX() == 0;
                        } else {
                            isFullScroll = false;
                        }
                        if (isFullScroll) {
                            scrollMode = SCROLL_MODE_VERTICAL;
                            getParent().requestDisallowInterceptTouchEvent(false);
                            // At the edge the parent may take over, but this move is still
                            // dispatched to the scroll view.
                            return super.dispatchTouchEvent(ev);
                        } else {
                            scrollMode = SCROLL_MODE_HORIZONTAL;
                            getParent().requestDisallowInterceptTouchEvent(true);
                        }

                    } else if (scrollY > scrollX && scrollY > 5) {
                        scrollMode = SCROLL_MODE_VERTICAL;
                        getParent().requestDisallowInterceptTouchEvent(false);
                        // A vertical drag returns false without calling super, leaving the gesture
                        // to the parent.
                        return false;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                scrollMode = SCROLL_MODE_IDLE;
                isFullScroll = false;
                // Up and cancel clear the state and let the parent intercept again, so the next
                // gesture starts fresh.
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_CANCEL:
                scrollMode = SCROLL_MODE_IDLE;
                isFullScroll = false;
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
