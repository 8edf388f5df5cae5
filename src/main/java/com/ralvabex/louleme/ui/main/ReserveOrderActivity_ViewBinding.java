/*
 * Binds ReserveOrderActivity's page indicator and order pager into its fields. Both arrow buttons
 * are routed to the activity's onClick(View), which tells them apart by id. The one-argument
 * constructor searches the window's decor view, so the content view must already be set. unbind()
 * reverses the binding once and throws on a second call.
 */
package com.ralvabex.louleme.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvabex.louleme.R;

public class ReserveOrderActivity_ViewBinding implements Unbinder {
    private ReserveOrderActivity target;

    private View ivReserveOrderLeft;

    private View ivReserveOrderRight;

    @UiThread
    public ReserveOrderActivity_ViewBinding(ReserveOrderActivity target) {
        // The decor view is the root of the whole window, so the lookups cover the layout set by
        // setContentView.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ReserveOrderActivity_ViewBinding(final ReserveOrderActivity target, View source) {
        this.target = target;

        View view;
        target.tvReserveOrderIndicator = Utils.findRequiredViewAsType(source, R.id.tv_reserve_order_indicator, "field 'tvReserveOrderIndicator'", TextView.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_reserve_order, "field 'viewPager'", ViewPager.class);
        // Both arrows are required views; a layout missing either one fails binding with an
        // exception that names onClick.
        view = Utils.findRequiredView(source, R.id.iv_reserve_order_left, "method 'onClick'");
        ivReserveOrderLeft = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_reserve_order_right, "method 'onClick'");
        ivReserveOrderRight = view;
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
        final ReserveOrderActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvReserveOrderIndicator = null;
        target.viewPager = null;

        // Listeners are removed before the fields are cleared, so the arrow views no longer
        // reference the activity through them.
        ivReserveOrderLeft.setOnClickListener(null);
        ivReserveOrderLeft = null;
        ivReserveOrderRight.setOnClickListener(null);
        ivReserveOrderRight = null;
    }
}
