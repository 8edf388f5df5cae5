/*
 * Routes taps on the login and register buttons to LoginRegisterActivity's login and register
 * methods. No fields of the activity are bound, so unbind only removes the two click listeners,
 * and a second unbind throws.
 */
package com.ralvabex.louleme.ui.welcome;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvabex.louleme.R;

public class LoginRegisterActivity_ViewBinding implements Unbinder {
    private LoginRegisterActivity target;

    private View btnLoginView;
    private View btnRegisterView;

    @UiThread
    public LoginRegisterActivity_ViewBinding(LoginRegisterActivity target) {
        // Searches from the window's decor view, so the layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoginRegisterActivity_ViewBinding(final LoginRegisterActivity target, View source) {
        this.target = target;

        View view;
        // The activity holds no reference to this button, so the view is kept here for unbind to
        // detach its listener.
        view = Utils.findRequiredView(source, R.id.btn_login, "method 'login'");
        btnLoginView = view;
        // The debouncing listener drops a fast second tap, so the login screen is not started
        // twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.login();
            }
        });
        // A required lookup, so a layout without this id throws here instead of leaving the button
        // without a listener.
        view = Utils.findRequiredView(source, R.id.btn_register, "method 'register'");
        btnRegisterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.register();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginRegisterActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        btnLoginView.setOnClickListener(null);
        btnLoginView = null;
        btnRegisterView.setOnClickListener(null);
        btnRegisterView = null;
    }
}
