/*
 * Looks up the views of a MyFragment layout from an inflated root and wires them to the fragment.
 * Four display views are stored into the fragment's own fields. Eight clickable rows each get a
 * debounced listener that forwards to the fragment's single onClick(View). The constructor must
 * run on the UI thread with the root already inflated, and unbind() reverses every step exactly
 * once.
 */
package com.ralvabex.louleme.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvabex.louleme.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class MyFragment_ViewBinding implements Unbinder {
    /**
     * Fragment being bound; unbind() sets it to null, and that null is what marks the bindings as
     * already cleared.
     */
    private MyFragment target;

    /**
     * Each row field is kept only so unbind() can detach the listener set on it; the fragment
     * itself never receives these row views.
     */
    private View rlMy;

    private View rlMyFixOrder;

    private View rlMyShopOrder;

    private View rlMyProperty;

    private View rlMyComment;

    private View rlMyIntegral;

    private View rlMySettings;

    private View rlMyCs;

    @UiThread
    public MyFragment_ViewBinding(final MyFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws an exception naming the field when the id is absent or the
        // view has another type, so a layout missing any of these fails at binding rather than
        // leaving a null field.
        target.ivMyAvatar = Utils.findRequiredViewAsType(source, R.id.iv_my_avatar, "field 'ivMyAvatar'", SimpleDraweeView.class);
        target.tvMyName = Utils.findRequiredViewAsType(source, R.id.tv_my_name, "field 'tvMyName'", TextView.class);
        target.tvMyCraft = Utils.findRequiredViewAsType(source, R.id.tv_my_craft, "field 'tvMyCraft'", TextView.class);
        target.tvMyCs = Utils.findRequiredViewAsType(source, R.id.tv_my_cs, "field 'tvMyCs'", TextView.class);
        // The local view variable is reused for every row, so each row is saved into its own field
        // before the next lookup overwrites it.
        view = Utils.findRequiredView(source, R.id.rl_my, "method 'onClick'");
        rlMy = view;
        // All eight rows pass the tapped view to the same onClick(View) on the fragment; the
        // debouncing wrapper ignores taps that arrive before the main thread's next pass, so a
        // quick double tap fires once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_my_fix_order, "method 'onClick'");
        rlMyFixOrder = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_my_shop_order, "method 'onClick'");
        rlMyShopOrder = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_my_property, "method 'onClick'");
        rlMyProperty = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_my_comment, "method 'onClick'");
        rlMyComment = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_my_integral, "method 'onClick'");
        rlMyIntegral = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_my_settings, "method 'onClick'");
        rlMySettings = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_my_cs, "method 'onClick'");
        rlMyCs = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied to a local and this.target is nulled before anything else, so a
        // second call hits the null check and throws instead of touching views again.
        final MyFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling the fragment's view fields stops the fragment from holding on to views once the
        // binding ends.
        target.ivMyAvatar = null;
        target.tvMyName = null;
        target.tvMyCraft = null;
        target.tvMyCs = null;

        // Removing each listener drops the anonymous listener's reference to the fragment, and
        // then the row field is cleared as well.
        rlMy.setOnClickListener(null);
        rlMy = null;
        rlMyFixOrder.setOnClickListener(null);
        rlMyFixOrder = null;
        rlMyShopOrder.setOnClickListener(null);
        rlMyShopOrder = null;
        rlMyProperty.setOnClickListener(null);
        rlMyProperty = null;
        rlMyComment.setOnClickListener(null);
        rlMyComment = null;
        rlMyIntegral.setOnClickListener(null);
        rlMyIntegral = null;
        rlMySettings.setOnClickListener(null);
        rlMySettings = null;
        rlMyCs.setOnClickListener(null);
        rlMyCs = null;
    }
}
