/*
 * Connects ModifyMobileActivity's four annotated fields to layout views and routes clicks on the
 * verify-code button and the bind button to the activity's onClick(View). The constructor fills
 * the fields by id and keeps both clickable views so unbind can remove their listeners. unbind may
 * run only once.
 */
package com.ralvabex.louleme.ui.my.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvabex.louleme.R;

public class ModifyMobileActivity_ViewBinding implements Unbinder {
  private ModifyMobileActivity target;

  private View view2131230812;

  private View view2131230811;

  @UiThread
  public ModifyMobileActivity_ViewBinding(ModifyMobileActivity target) {
    // Uses the decor view as the search root, so the ids must belong to this activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModifyMobileActivity_ViewBinding(final ModifyMobileActivity target, View source) {
    this.target = target;

    View view;
    target.etModifyMobile = Utils.findRequiredViewAsType(source, R.id.et_modify_mobile, "field 'etModifyMobile'", EditText.class);
    // Fetched as a plain View first so one object is both cast into the field and given the click
    // listener.
    view = Utils.findRequiredView(source, R.id.btn_modify_mobile_verify_code, "field 'btnModifyMobileVerifyCode' and method 'onClick'");
    target.btnModifyMobileVerifyCode = Utils.castView(view, R.id.btn_modify_mobile_verify_code, "field 'btnModifyMobileVerifyCode'", Button.class);
    view2131230812 = view;
    // Both buttons call the same onClick(View); the activity's switch on the view id decides what
    // each one does.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etModifyMobileVerifyCode = Utils.findRequiredViewAsType(source, R.id.et_modify_mobile_verify_code, "field 'etModifyMobileVerifyCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_modify_mobile_bind, "field 'btnModifyMobileBind' and method 'onClick'");
    target.btnModifyMobileBind = Utils.castView(view, R.id.btn_modify_mobile_bind, "field 'btnModifyMobileBind'", Button.class);
    view2131230811 = view;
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
    ModifyMobileActivity target = this.target;
    // Throws on a repeated call so double unbinding is caught immediately.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etModifyMobile = null;
    target.btnModifyMobileVerifyCode = null;
    target.etModifyMobileVerifyCode = null;
    target.btnModifyMobileBind = null;

    // Removing the listeners breaks the views' references to the captured activity.
    view2131230812.setOnClickListener(null);
    view2131230812 = null;
    view2131230811.setOnClickListener(null);
    view2131230811 = null;
  }
}
