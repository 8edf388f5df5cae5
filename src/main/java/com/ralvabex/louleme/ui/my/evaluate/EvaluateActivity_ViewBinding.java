/*
 * Connects EvaluateActivity to its tab strip and pager. Each constructor looks up pts_evaluate and
 * vp_evaluate by id, checks their types, and stores them on the activity. unbind sets both fields
 * back to null once, and throws IllegalStateException if it is called again.
 */
package com.ralvabex.louleme.ui.my.evaluate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvabex.louleme.R;
import com.ralvabex.louleme.view.PagerSlidingTabStrip;

public class EvaluateActivity_ViewBinding implements Unbinder {
    private EvaluateActivity target;

    /**
     * Searches the window's whole decor view, so it only finds these views after setContentView
     * has run.
     */
    @UiThread
    public EvaluateActivity_ViewBinding(EvaluateActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EvaluateActivity_ViewBinding(EvaluateActivity target, View source) {
        this.target = target;

        target.ptsEvaluate = Utils.findRequiredViewAsType(source, R.id.pts_evaluate, "field 'ptsEvaluate'", PagerSlidingTabStrip.class);
        target.vpEvaluate = Utils.findRequiredViewAsType(source, R.id.vp_evaluate, "field 'vpEvaluate'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EvaluateActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ptsEvaluate = null;
        target.vpEvaluate = null;
    }
}
