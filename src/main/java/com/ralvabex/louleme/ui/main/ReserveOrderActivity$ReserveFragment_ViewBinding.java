/*
 * Binds a ReserveOrderActivity.ReserveFragment's order views from an inflated root. Six display
 * views go into the fragment's fields. The commit view is stored both as a field and as the target
 * of a debounced click that calls the fragment's no-argument onClick(). unbind() may run only once
 * after binding; a second call throws.
 */
package com.ralvabex.louleme.ui.main;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvabex.louleme.R;

public final class ReserveOrderActivity$ReserveFragment_ViewBinding implements Unbinder {
    private ReserveOrderActivity.ReserveFragment target;

    /**
     * Held apart from the fragment's btnReserveCommit so unbind() can still remove the click
     * listener after that fragment field has been nulled.
     */
    private View viewReserveCommit;

    @UiThread
    public ReserveOrderActivity$ReserveFragment_ViewBinding(final ReserveOrderActivity.ReserveFragment target, View source) {
        this.target = target;

        View view;
        target.tvReserveTime = Utils.findRequiredViewAsType(source, R.id.tv_reserve_time, "field 'tvReserveTime'", TextView.class);
        target.tvReserveOwner = Utils.findRequiredViewAsType(source, R.id.tv_reserve_owner, "field 'tvReserveOwner'", TextView.class);
        target.tvReserveAddress = Utils.findRequiredViewAsType(source, R.id.tv_reserve_address, "field 'tvReserveAddress'", TextView.class);
        target.tvReserveQuestion = Utils.findRequiredViewAsType(source, R.id.tv_reserve_question, "field 'tvReserveQuestion'", TextView.class);
        target.vpReserveOrder = Utils.findRequiredViewAsType(source, R.id.vp_reserve_image, "field 'vpReserveOrder'", ViewPager.class);
        target.tvReserveImageIndicator = Utils.findRequiredViewAsType(source, R.id.tv_reserve_image_indicator, "field 'tvReserveImageIndicator'", TextView.class);
        // One lookup serves both the field and the click handler; castView then checks that the
        // found view really is a TextView before storing it.
        view = Utils.findRequiredView(source, R.id.tv_reserve_commit, "field 'btnReserveCommit' and method 'onClick'");
        target.btnReserveCommit = Utils.castView(view, R.id.tv_reserve_commit, "field 'btnReserveCommit'", TextView.class);
        viewReserveCommit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
    }

    @Override
    public void unbind() {
        final ReserveOrderActivity.ReserveFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target before the fields are nulled makes any repeat unbind() fail at the null
        // check above.
        this.target = null;

        target.tvReserveTime = null;
        target.tvReserveOwner = null;
        target.tvReserveAddress = null;
        target.tvReserveQuestion = null;
        target.vpReserveOrder = null;
        target.tvReserveImageIndicator = null;
        target.btnReserveCommit = null;

        viewReserveCommit.setOnClickListener(null);
        viewReserveCommit = null;
    }
}
