/*
 * Connects a ForgetPwdActivity to its layout. The constructor looks up two buttons and four text
 * fields by resource id, stores each one in the activity's field, and sends clicks on both buttons
 * to the activity's single onClick. The button views are also kept here so that unbind can detach
 * their listeners after it clears the activity's fields. unbind may run only once, because it
 * nulls target and a second call then throws.
 */
package com.ralvabex.louleme.ui.welcome;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvabex.louleme.R;

public class ForgetPwdActivity_ViewBinding implements Unbinder {
    private ForgetPwdActivity target;

    /**
     * Kept only so that unbind can remove this view's click listener. The activity's own field is
     * cleared separately.
     */
    private View viewBtnForgetPwdCode;

    private View viewBtnForgetPwdCommit;

    @UiThread
    public ForgetPwdActivity_ViewBinding(ForgetPwdActivity target) {
        // The window's decor view is the search root, so every id is looked up across the whole
        // activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ForgetPwdActivity_ViewBinding(final ForgetPwdActivity target, View source) {
        this.target = target;

        View view;
        target.etForgetPwdMobile = Utils.findRequiredViewAsType(source, R.id.et_forget_pwd_mobile, "field 'etForgetPwdMobile'", EditText.class);
        target.etForgetPwdVerify = Utils.findRequiredViewAsType(source, R.id.et_forget_pwd_verify, "field 'etForgetPwdVerify'", EditText.class);
        // The description string names both the field and the method, so a failed lookup reports
        // which binding lacked its view.
        view = Utils.findRequiredView(source, R.id.btn_forget_pwd_code, "field 'btnForgetPwdCode' and method 'onClick'");
        target.btnForgetPwdCode = Utils.castView(view, R.id.btn_forget_pwd_code, "field 'btnForgetPwdCode'", Button.class);
        viewBtnForgetPwdCode = view;
        // DebouncingOnClickListener drops repeated clicks that arrive before the main thread's
        // next turn. A quick double tap therefore calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.etForgetPwdNew = Utils.findRequiredViewAsType(source, R.id.et_forget_pwd_new, "field 'etForgetPwdNew'", EditText.class);
        target.etForgetPwdNewAgain = Utils.findRequiredViewAsType(source, R.id.et_forget_pwd_new_again, "field 'etForgetPwdNewAgain'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_forget_pwd_commit, "field 'btnForgetPwdCommit' and method 'onClick'");
        target.btnForgetPwdCommit = Utils.castView(view, R.id.btn_forget_pwd_commit, "field 'btnForgetPwdCommit'", Button.class);
        viewBtnForgetPwdCommit = view;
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
        ForgetPwdActivity target = this.target;
        // target is nulled just below, so a second unbind lands here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etForgetPwdMobile = null;
        target.etForgetPwdVerify = null;
        target.btnForgetPwdCode = null;
        target.etForgetPwdNew = null;
        target.etForgetPwdNewAgain = null;
        target.btnForgetPwdCommit = null;

        // The listeners reference the activity, so they are removed from the views before the view
        // references are dropped.
        viewBtnForgetPwdCode.setOnClickListener(null);
        viewBtnForgetPwdCode = null;
        viewBtnForgetPwdCommit.setOnClickListener(null);
        viewBtnForgetPwdCommit = null;
    }
}
