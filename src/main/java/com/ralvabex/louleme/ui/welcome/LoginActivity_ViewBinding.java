/*
 * Binds LoginActivity's two text fields, login button and remember checkbox. Taps on the login
 * button, the forgot-password text and the register text all go to the one onClick(View) method,
 * which tells them apart by view id. unbind clears every bound field, removes all three click
 * listeners and throws if called a second time.
 */
package com.ralvabex.louleme.ui.welcome;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvabex.louleme.R;

public class LoginActivity_ViewBinding implements Unbinder {
    private LoginActivity target;

    private View btnLoginCommitView;
    private View tvLoginForgetPwdView;
    private View tvLoginRegisterView;

    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target) {
        // Searches from the window's decor view, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        View view;
        target.etLoginPhone = Utils.findRequiredViewAsType(source, R.id.et_login_phone, "field 'etLoginPhone'", EditText.class);
        target.etLoginPwd = Utils.findRequiredViewAsType(source, R.id.et_login_pwd, "field 'etLoginPwd'", EditText.class);
        // This view is both a field and a click target, so it is looked up once and then cast,
        // rather than bound by type.
        view = Utils.findRequiredView(source, R.id.btn_login_commit, "field 'btnLoginCommit' and method 'onClick'");
        target.btnLoginCommit = Utils.castView(view, R.id.btn_login_commit, "field 'btnLoginCommit'", Button.class);
        btnLoginCommitView = view;
        // Passes the clicked view itself so the activity's switch on its id picks the branch; the
        // debouncing base drops rapid repeat taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.cbLoginRememberPwd = Utils.findRequiredViewAsType(source, R.id.cb_login_remember_pwd, "field 'cbLoginRememberPwd'", CheckBox.class);
        // Only a click target, not a field, so the view is kept here just for unbinding.
        view = Utils.findRequiredView(source, R.id.tv_login_forget_pwd, "method 'onClick'");
        tvLoginForgetPwdView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_login_register, "method 'onClick'");
        tvLoginRegisterView = view;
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
        LoginActivity target = this.target;
        // target is nulled next, so any later unbind call stops here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etLoginPhone = null;
        target.etLoginPwd = null;
        target.btnLoginCommit = null;
        target.cbLoginRememberPwd = null;

        // Listeners are removed through the views held here, since the two text views are not
        // fields of the activity.
        btnLoginCommitView.setOnClickListener(null);
        btnLoginCommitView = null;
        tvLoginForgetPwdView.setOnClickListener(null);
        tvLoginForgetPwdView = null;
        tvLoginRegisterView.setOnClickListener(null);
        tvLoginRegisterView = null;
    }
}
