/*
 * Connects ModifyPwdActivity's three password inputs and submit button to layout views and sends
 * submit clicks to the activity's no-argument onClick(). The constructor fills the fields by id
 * and keeps the button so unbind can detach its listener. unbind may run only once.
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

public class ModifyPwdActivity_ViewBinding implements Unbinder {
  private ModifyPwdActivity target;

  private View view2131230813;

  @UiThread
  public ModifyPwdActivity_ViewBinding(ModifyPwdActivity target) {
    // Searches from the decor view, so the ids must be in the activity's own window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModifyPwdActivity_ViewBinding(final ModifyPwdActivity target, View source) {
    this.target = target;

    View view;
    target.etModifyPwdOld = Utils.findRequiredViewAsType(source, R.id.et_modify_pwd_old, "field 'etModifyPwdOld'", EditText.class);
    target.etModifyPwdNew = Utils.findRequiredViewAsType(source, R.id.et_modify_pwd_new, "field 'etModifyPwdNew'", EditText.class);
    target.etModifyPwdNewAgain = Utils.findRequiredViewAsType(source, R.id.et_modify_pwd_new_again, "field 'etModifyPwdNewAgain'", EditText.class);
    // The button is fetched as a plain View so one object can be cast into the field and also
    // receive the listener.
    view = Utils.findRequiredView(source, R.id.btn_modify_pwd, "field 'btnModifyPwd' and method 'onClick'");
    target.btnModifyPwd = Utils.castView(view, R.id.btn_modify_pwd, "field 'btnModifyPwd'", Button.class);
    view2131230813 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The target method takes no arguments, so the clicked view is not passed on.
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ModifyPwdActivity target = this.target;
    // A repeated call throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etModifyPwdOld = null;
    target.etModifyPwdNew = null;
    target.etModifyPwdNewAgain = null;
    target.btnModifyPwd = null;

    // Removing the listener drops the button's reference to the captured activity.
    view2131230813.setOnClickListener(null);
    view2131230813 = null;
  }
}
