/*
 * Binds PayPwdActivity's view fields to the views in a layout and routes clicks on the code,
 * commit and customer-service views to its onClick. The constructor looks up each view by id and
 * fails if a required view is missing or has the wrong type. It keeps the three clickable views in
 * fields so unbind can detach their listeners. unbind clears the activity's fields and those
 * listeners and may succeed only once.
 */
package com.ralvabex.louleme.ui.my.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvabex.louleme.R;

public class PayPwdActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    private PayPwdActivity target;

    private View view2131230818;
    private View view2131231453;
    private View view2131230819;

    @UiThread
    public PayPwdActivity_ViewBinding(PayPwdActivity target) {
        // With no explicit root, the lookup searches the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PayPwdActivity_ViewBinding(final PayPwdActivity target, View source) {
        this.target = target;

        View view;
        target.tvPayPwdMobile = Utils.findRequiredViewAsType(source, R.id.tv_pay_pwd_mobile, "field 'tvPayPwdMobile'", TextView.class);
        // The description string appears in the error thrown when the id is not found or the cast
        // fails.
        view = Utils.findRequiredView(source, R.id.btn_pay_pwd_code, "field 'btnPayPwdCode' and method 'onClick'");
        target.btnPayPwdCode = Utils.castView(view, R.id.btn_pay_pwd_code, "field 'btnPayPwdCode'", Button.class);
        view2131230818 = view;
        // All three listeners call the same onClick, which tells the views apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.etPayPwd = Utils.findRequiredViewAsType(source, R.id.et_pay_pwd, "field 'etPayPwd'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_pay_pwd_commit, "field 'btnPayPwdCommit' and method 'onClick'");
        target.btnPayPwdCommit = Utils.castView(view, R.id.btn_pay_pwd_commit, "field 'btnPayPwdCommit'", Button.class);
        view2131230819 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvPayPwdCallCsPrompt = Utils.findRequiredViewAsType(source, R.id.tv_pay_pwd_call_cs_prompt, "field 'tvPayPwdCallCsPrompt'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_pay_pwd_call_cs, "field 'tvPayPwdCallCs' and method 'onClick'");
        target.tvPayPwdCallCs = Utils.castView(view, R.id.tv_pay_pwd_call_cs, "field 'tvPayPwdCallCs'", TextView.class);
        view2131231453 = view;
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
        PayPwdActivity target = this.target;
        // A repeated unbind throws rather than touching fields that were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvPayPwdMobile = null;
        target.btnPayPwdCode = null;
        target.etPayPwd = null;
        target.btnPayPwdCommit = null;
        target.tvPayPwdCallCsPrompt = null;
        target.tvPayPwdCallCs = null;

        // Listeners are detached so these views no longer reach the activity through them.
        view2131230818.setOnClickListener(null);
        view2131230818 = null;
        view2131230819.setOnClickListener(null);
        view2131230819 = null;
        view2131231453.setOnClickListener(null);
        view2131231453 = null;
    }
}
