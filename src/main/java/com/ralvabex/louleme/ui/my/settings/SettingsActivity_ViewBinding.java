/*
 * Connects SettingsActivity's nine clickable rows to its single onClick. Each row is found by id
 * under the root view, remembered in its own field and given a debouncing listener that forwards
 * the view. Nothing is stored on the activity itself, so unbind only has to null target, remove
 * each listener and drop each remembered view. unbind must follow construction and may run only
 * once.
 */
package com.ralvabex.louleme.ui.my.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvabex.louleme.R;

public class SettingsActivity_ViewBinding implements Unbinder {

    private SettingsActivity target;

    /**
     * One field per bound row, each kept only so that unbind can reach the view again to detach
     * its listener.
     */
    private View notifyView;
    private View tiaokuanView;
    private View setPwdView;
    private View payPwdView;
    private View setMobileView;
    private View feedbackView;
    private View aboutView;
    private View exitView;
    private View pushDocView;

    @UiThread
    public SettingsActivity_ViewBinding(SettingsActivity target) {
        // With no root given, the window's decor view is used, so any view in the activity's
        // layout can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SettingsActivity_ViewBinding(SettingsActivity target, View source) {
        this.target = target;

        // findRequiredView throws if an id is missing from the layout. Its message names the
        // failing binding as method 'onClick', because these rows have no activity field.
        View view;
        view = Utils.findRequiredView(source, R.id.rl_settings_notify, "method 'onClick'");
        notifyView = view;
        // Every listener forwards to the same onClick, which tells rows apart by view id. The
        // debouncing base class drops repeat taps until the main thread posts its reset.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The terms row gets a listener like the others even though onClick does nothing for its
        // id.
        view = Utils.findRequiredView(source, R.id.rl_settings_tiaokuan, "method 'onClick'");
        tiaokuanView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_settings_set_pwd, "method 'onClick'");
        setPwdView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_settings_pay_pwd, "method 'onClick'");
        payPwdView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_settings_set_mobile, "method 'onClick'");
        setMobileView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_settings_feedback, "method 'onClick'");
        feedbackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_settings_about, "method 'onClick'");
        aboutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_settings_exit, "method 'onClick'");
        exitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The push-doc row is bound last, and its listener is removed last in unbind.
        view = Utils.findRequiredView(source, R.id.rl_settings_push_doc, "method 'onClick'");
        pushDocView = view;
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
        // The field is checked and nulled directly because there are no activity fields to clear
        // afterwards. A second call finds it null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Each listener is removed before its view reference is dropped. The view would otherwise
        // keep an anonymous listener that still points at the old activity.
        notifyView.setOnClickListener(null);
        notifyView = null;
        tiaokuanView.setOnClickListener(null);
        tiaokuanView = null;
        setPwdView.setOnClickListener(null);
        setPwdView = null;
        payPwdView.setOnClickListener(null);
        payPwdView = null;
        setMobileView.setOnClickListener(null);
        setMobileView = null;
        feedbackView.setOnClickListener(null);
        feedbackView = null;
        aboutView.setOnClickListener(null);
        aboutView = null;
        exitView.setOnClickListener(null);
        exitView = null;
        pushDocView.setOnClickListener(null);
        pushDocView = null;
    }

}
