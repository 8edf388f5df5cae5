/*
 * Connects PayActivity's annotated view fields and its onClick handler to the inflated layout, and
 * releases them again on unbind. The constructor looks up each required view, stores it in the
 * activity, and sets a click listener on the three channel views and the pay button. Each listener
 * forwards to target.onClick. The view fields kept here exist so that unbind can detach exactly
 * those listeners.
 */
package com.ralvabex.louleme.ui.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvabex.louleme.R;

public class PayActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    private PayActivity target;

    private View view2131231457;
    private View view2131231459;
    private View view2131231458;
    private View view2131230817;

    @UiThread
    public PayActivity_ViewBinding(PayActivity target) {
        // Without an explicit root, views are searched in the activity window's decor view. The
        // layout must therefore already be set when this constructor runs.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Every lookup is required, so a missing or mistyped view throws here rather than failing
     * later as a null field.
     */
    @UiThread
    public PayActivity_ViewBinding(final PayActivity target, View source) {
        this.target = target;

        View view;
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
        target.tvPayBalance = Utils.findRequiredViewAsType(source, R.id.tv_pay_balance, "field 'tvPayBalance'", TextView.class);
        target.rlPayBalance = Utils.findRequiredViewAsType(source, R.id.rl_pay_balance, "field 'rlPayBalance'", RelativeLayout.class);
        target.tvPayReceivePay = Utils.findRequiredViewAsType(source, R.id.tv_pay_receive_pay, "field 'tvPayReceivePay'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_pay_type_alipay, "field 'tvAlipay' and method 'onClick'");
        target.tvAlipay = Utils.castView(view, R.id.tv_pay_type_alipay, "field 'tvAlipay'", TextView.class);
        view2131231457 = view;
        // ButterKnife's debouncing listener drops rapid repeat clicks, so a double tap on pay does
        // not start two payment requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_pay_type_wxpay, "field 'tvWxpay' and method 'onClick'");
        target.tvWxpay = Utils.castView(view, R.id.tv_pay_type_wxpay, "field 'tvWxpay'", TextView.class);
        view2131231459 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_pay_type_unionpay, "field 'tvUnionpay' and method 'onClick'");
        target.tvUnionpay = Utils.castView(view, R.id.tv_pay_type_unionpay, "field 'tvUnionpay'", TextView.class);
        view2131231458 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The pay button is only given a listener and is not stored in any activity field, because
        // PayActivity only reacts to its clicks.
        view = Utils.findRequiredView(source, R.id.btn_pay, "method 'onClick'");
        view2131230817 = view;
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
        PayActivity target = this.target;
        // Calling unbind a second time is rejected, because the fields are already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvPrice = null;
        target.tvPayBalance = null;
        target.rlPayBalance = null;
        target.tvPayReceivePay = null;
        target.tvAlipay = null;
        target.tvWxpay = null;
        target.tvUnionpay = null;

        // Detaching the listeners drops their references to the activity, so the views can no
        // longer call onClick after unbinding.
        view2131231457.setOnClickListener(null);
        view2131231457 = null;
        view2131231459.setOnClickListener(null);
        view2131231459 = null;
        view2131231458.setOnClickListener(null);
        view2131231458 = null;
        view2131230817.setOnClickListener(null);
        view2131230817 = null;
    }
}
