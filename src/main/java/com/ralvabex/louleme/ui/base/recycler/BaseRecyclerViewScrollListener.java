/*
 * Callbacks for active scrolling and for stops with visible positions.
 */
package com.ralvabex.louleme.ui.base.recycler;

public interface BaseRecyclerViewScrollListener {
    void onScrolling(int newState);
    void onScrollStop(int start, int end);
}
