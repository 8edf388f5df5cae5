/*
 * Wires HomeFragment's recycler and swipe-refresh fields to views under the given root when
 * constructed, and nulls them in unbind; a second unbind throws, because the first one clears
 * target.
 */
package com.ralvabex.louleme.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvabex.louleme.R;
import com.cyvario.library.view.recyclerview.EndlessRecyclerView;

/**
 * Binds the shared recycler and refresh views of common_recyclerview into HomeFragment.
 */
public class HomeFragment_ViewBinding implements Unbinder {
    private HomeFragment target;

    @UiThread
    public HomeFragment_ViewBinding(HomeFragment target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, if source lacks the id or the view has another
        // type, so a layout without these ids fails at bind time.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.erv_common, "field 'mRecyclerView'", EndlessRecyclerView.class);
        target.mRefreshView = Utils.findRequiredViewAsType(source, R.id.srl_common, "field 'mRefreshView'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mRefreshView = null;
    }
}
