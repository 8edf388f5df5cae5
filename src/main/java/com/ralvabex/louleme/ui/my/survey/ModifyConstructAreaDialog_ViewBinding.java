/*
 * Connects ModifyConstructAreaDialog's annotated fields and its click handler to the views of its
 * layout. The constructor looks up every view by id and fails with a message naming the field or
 * method when one is missing, then puts debounced click listeners on the confirm and cancel
 * buttons that forward to the dialog's onClick. unbind clears those fields and listeners and may
 * run only once per instance.
 */
package com.ralvabex.louleme.ui.my.survey;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvabex.louleme.R;

public class ModifyConstructAreaDialog_ViewBinding implements Unbinder {
  private ModifyConstructAreaDialog target;

  private View view2131230785;

  private View view2131230784;

  @UiThread
  public ModifyConstructAreaDialog_ViewBinding(ModifyConstructAreaDialog target) {
    // Without an explicit root, the dialog's window decor view is searched, so the content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModifyConstructAreaDialog_ViewBinding(final ModifyConstructAreaDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the view is missing or has the wrong type; the quoted
    // text names the field in that message.
    target.tvDialogModifyConstructAreaPosition = Utils.findRequiredViewAsType(source, R.id.tv_dialog_modify_construct_area_position, "field 'tvDialogModifyConstructAreaPosition'", TextView.class);
    target.tvDialogModifyConstructArea = Utils.findRequiredViewAsType(source, R.id.tv_dialog_modify_construct_area, "field 'tvDialogModifyConstructArea'", TextView.class);
    target.etDialogModifyConstructAreaLength = Utils.findRequiredViewAsType(source, R.id.et_dialog_modify_construct_area_length, "field 'etDialogModifyConstructAreaLength'", EditText.class);
    target.etDialogModifyConstructAreaWidth = Utils.findRequiredViewAsType(source, R.id.et_dialog_modify_construct_area_width, "field 'etDialogModifyConstructAreaWidth'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_dialog_modify_construct_confirm, "method 'onClick'");
    view2131230785 = view;
    // DebouncingOnClickListener ignores a click that arrives while the previous one is still being
    // handled, so a fast double tap on confirm calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_dialog_modify_construct_cancel, "method 'onClick'");
    view2131230784 = view;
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
    ModifyConstructAreaDialog target = this.target;
    // target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDialogModifyConstructAreaPosition = null;
    target.tvDialogModifyConstructArea = null;
    target.etDialogModifyConstructAreaLength = null;
    target.etDialogModifyConstructAreaWidth = null;

    // Removing the listeners drops the anonymous classes' reference to the dialog.
    view2131230785.setOnClickListener(null);
    view2131230785 = null;
    view2131230784.setOnClickListener(null);
    view2131230784 = null;
  }
}
