/*
 * Connects ForgetPayPwdActivity's annotated fields to the views in its layout and routes clicks on
 * the code button and the next button to the activity's onClick(View). The constructor looks up
 * each view by id and assigns it straight into the activity's fields. It keeps the two clickable
 * views in its own fields so unbind can detach their listeners later. unbind must run exactly
 * once, after which the activity's view fields are null.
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

public class ForgetPayPwdActivity_ViewBinding implements Unbinder {
  private ForgetPayPwdActivity target;

  private View view2131230792;

  private View view2131230793;

  @UiThread
  public ForgetPayPwdActivity_ViewBinding(ForgetPayPwdActivity target) {
    // The one-argument form searches from the window's decor view, so every id must be somewhere
    // in the activity's own content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgetPayPwdActivity_ViewBinding(final ForgetPayPwdActivity target, View source) {
    this.target = target;

    View view;
    target.etForgetPayPwdName = Utils.findRequiredViewAsType(source, R.id.et_forget_pay_pwd_name, "field 'etForgetPayPwdName'", EditText.class);
    target.etForgetPayPwdId = Utils.findRequiredViewAsType(source, R.id.et_forget_pay_pwd_id, "field 'etForgetPayPwdId'", EditText.class);
    target.tvForgetPayPwdMobile = Utils.findRequiredViewAsType(source, R.id.tv_forget_pay_pwd_mobile, "field 'tvForgetPayPwdMobile'", TextView.class);
    // The view is fetched once as a plain View so the same object can be cast into the field and
    // also receive the listener; the description string names both the field and the method for
    // the error raised when the id is missing.
    view = Utils.findRequiredView(source, R.id.btn_forget_pay_pwd_code, "field 'btnForgetPayPwdCode' and method 'onClick'");
    target.btnForgetPayPwdCode = Utils.castView(view, R.id.btn_forget_pay_pwd_code, "field 'btnForgetPayPwdCode'", TextView.class);
    view2131230792 = view;
    // Both buttons forward to the same onClick(View), so the activity has to tell them apart by
    // the clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etForgetPwdCode = Utils.findRequiredViewAsType(source, R.id.et_forget_pwd_code, "field 'etForgetPwdCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_forget_pay_pwd_next, "field 'btnForgetPayPwdNext' and method 'onClick'");
    target.btnForgetPayPwdNext = Utils.castView(view, R.id.btn_forget_pay_pwd_next, "field 'btnForgetPayPwdNext'", Button.class);
    view2131230793 = view;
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
    ForgetPayPwdActivity target = this.target;
    // A second call throws rather than doing nothing, so double unbinding shows up at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etForgetPayPwdName = null;
    target.etForgetPayPwdId = null;
    target.tvForgetPayPwdMobile = null;
    target.btnForgetPayPwdCode = null;
    target.etForgetPwdCode = null;
    target.btnForgetPayPwdNext = null;

    // Detaching the listeners drops their hold on the captured target, so the views no longer keep
    // the activity reachable.
    view2131230792.setOnClickListener(null);
    view2131230792 = null;
    view2131230793.setOnClickListener(null);
    view2131230793 = null;
  }
}
