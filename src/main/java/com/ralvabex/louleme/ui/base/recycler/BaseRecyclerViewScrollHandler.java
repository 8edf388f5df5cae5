/*
 * Turns RecyclerView scroll-state changes into simpler listener callbacks: dragging and settling
 * become onScrolling, and idle becomes onScrollStop with the first and last visible adapter
 * positions. Positions come from whatever layout manager the subclass's getLayoutManager returns
 * at the moment scrolling stops. onScrolled is final and adds nothing, so subclasses cannot react
 * to per-pixel movement.
 */
package com.ralvabex.louleme.ui.base.recycler;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

abstract class BaseRecyclerViewScrollHandler extends RecyclerView.OnScrollListener {

    /**
     * Created on the first addScrollListener call; null means no listener was ever added.
     */
    private List<BaseRecyclerViewScrollListener> mListeners;
  
    public abstract RecyclerView.LayoutManager getLayoutManager();

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

        // These zeros are passed along only for non-idle states, where listeners never receive
        // them.
        int start = 0, end = 0;

        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            RecyclerView.LayoutManager layoutManager = getLayoutManager();
            if (layoutManager instanceof GridLayoutManager) {

                GridLayoutManager manager = (GridLayoutManager) layoutManager;

                start = manager.findFirstVisibleItemPosition();
                end = manager.findLastVisibleItemPosition();

            } else if (layoutManager instanceof StaggeredGridLayoutManager) {

                StaggeredGridLayoutManager manager = (StaggeredGridLayoutManager) layoutManager;

                // Each span reports its own visible range, so start is the smallest first position
                // and end the largest last position; spans with first [4,2,3] and last [9,11,10]
                // give start 2 and end 11.
                int[] indices = new int[manager.getSpanCount()];
                manager.findFirstVisibleItemPositions(indices);
                start = findMin(indices);
                manager.findLastVisibleItemPositions(indices);
                end = findMax(indices);

            } else {

                // Any layout manager that is not a grid or staggered grid must be a
                // LinearLayoutManager or subclass for this cast to succeed.
                LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
                start = manager.findFirstVisibleItemPosition();
                end = manager.findLastVisibleItemPosition();
            }

            dispatcher(newState, start, end);

        } else {
            dispatcher(newState, start, end);
        }
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }

    public void addScrollListener(BaseRecyclerViewScrollListener listener) {
        if (mListeners == null) {
            mListeners = new ArrayList<>();
        }

        mListeners.add(listener);
    }

    public void removeScrollListener(BaseRecyclerViewScrollListener listener) {
        if (mListeners == null || mListeners.size() <= 0) {
            return;
        }
        mListeners.remove(listener);
    }

    public void removeAllScrollListener() {
        if (mListeners != null) {
            mListeners.clear();
        }
    }

    private void dispatcher(int newState, int start, int end) {

        if (mListeners == null) return;

        for (BaseRecyclerViewScrollListener l : mListeners) {
            if (l == null) continue;

            // States other than dragging, settling and idle reach no listener.
            switch (newState) {
                case RecyclerView.SCROLL_STATE_DRAGGING:
                case RecyclerView.SCROLL_STATE_SETTLING:
                    l.onScrolling(newState);
                    break;

                case RecyclerView.SCROLL_STATE_IDLE:
                    l.onScrollStop(start, end);
                    break;
            }
        }
    }

    /**
     * Needs a non-empty array; with one span the single value is both min and max.
     */
    private int findMin(int[] array) {
        int min = array[0];
        for (int i : array) {
            if (i < min) min = i;
        }
        return min;
    }

    private int findMax(int[] array) {
        int max = array[0];
        for (int i : array) {
            if (i > max) max = i;
        }

        return max;
    }
}
