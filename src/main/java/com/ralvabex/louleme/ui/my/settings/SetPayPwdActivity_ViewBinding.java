/*
 * Wires SetPayPwdActivity's four views and its click handler. The constructor looks up each view
 * by id under the root and casts it. The button and the forget link get listeners that forward to
 * the activity's onClick. unbind clears the activity's fields, detaches both listeners and drops
 * this object's own references.
 */
package com.ralvabex.louleme.ui.my.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvabex.louleme.R;
import com.ralvabex.louleme.view.PayPwdEditText;

public class SetPayPwdActivity_ViewBinding implements Unbinder {

    private SetPayPwdActivity target;

    /**
     * Keeps the two clickable views so that unbind can remove their listeners after the activity's
     * fields are cleared.
     */
    private View btnSetPayPwdView;
    private View tvSetPayPwdForgetView;

    @UiThread
    public SetPayPwdActivity_ViewBinding(SetPayPwdActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SetPayPwdActivity_ViewBinding(SetPayPwdActivity target, View source) {
        this.target = target;

        target.ppetSetPayPwd = Utils.findRequiredViewAsType(source, R.id.ppet_set_pay_pwd, "field 'ppetSetPayPwd'", PayPwdEditText.class);
        View view;
        view = Utils.findRequiredView(source, R.id.btn_set_pay_pwd, "field 'btnSetPayPwd' and method 'onClick'");
        target.btnSetPayPwd = Utils.castView(view, R.id.btn_set_pay_pwd, "field 'btnSetPayPwd'", Button.class);
        btnSetPayPwdView = view;
        // The debouncing listener ignores further clicks until the main thread posts its reset, so
        // a quick double tap reaches onClick once. Without that, a double tap could skip a
        // password step.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_set_pay_pwd_title, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_set_pay_pwd_forget, "field 'tvSetPayPwdForget' and method 'onClick'");
        target.tvSetPayPwdForget = Utils.castView(view, R.id.tv_set_pay_pwd_forget, "field 'tvSetPayPwdForget'", TextView.class);
        tvSetPayPwdForgetView = view;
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
        SetPayPwdActivity target = this.target;
        // Reading target into a local first lets the activity's fields be cleared after
        // this.target is nulled; a repeated call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ppetSetPayPwd = null;
        target.btnSetPayPwd = null;
        target.tvTitle = null;
        target.tvSetPayPwdForget = null;

        // Removing the listeners stops the views from holding anonymous classes that still
        // reference the old activity.
        btnSetPayPwdView.setOnClickListener(null);
        btnSetPayPwdView = null;
        tvSetPayPwdForgetView.setOnClickListener(null);
        tvSetPayPwdForgetView = null;
    }
}
