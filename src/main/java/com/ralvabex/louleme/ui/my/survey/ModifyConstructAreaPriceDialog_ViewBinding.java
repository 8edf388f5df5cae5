/*
 * Connects ModifyConstructAreaPriceDialog's current-price text, new-price input and reason input,
 * plus its onClick, to the views of its layout. The constructor fails with a message naming the
 * field when a view is missing or has the wrong type, and gives the confirm and cancel buttons
 * debounced listeners that forward to the dialog. unbind nulls the fields and removes the
 * listeners, and throws if it is called a second time.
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

public class ModifyConstructAreaPriceDialog_ViewBinding implements Unbinder {
  private ModifyConstructAreaPriceDialog target;

  private View view2131230787;

  private View view2131230786;

  @UiThread
  public ModifyConstructAreaPriceDialog_ViewBinding(ModifyConstructAreaPriceDialog target) {
    // With no root given, the search runs over the dialog window's decor view, so the content must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModifyConstructAreaPriceDialog_ViewBinding(final ModifyConstructAreaPriceDialog target,
      View source) {
    this.target = target;

    View view;
    target.tvDialogModifyConstructPriceCurrent = Utils.findRequiredViewAsType(source, R.id.tv_dialog_modify_construct_price_current, "field 'tvDialogModifyConstructPriceCurrent'", TextView.class);
    target.etDialogModifyConstructPriceNew = Utils.findRequiredViewAsType(source, R.id.et_dialog_modify_construct_price_new, "field 'etDialogModifyConstructPriceNew'", EditText.class);
    target.etDialogModifyConstructPriceReason = Utils.findRequiredViewAsType(source, R.id.et_dialog_modify_construct_price_reason, "field 'etDialogModifyConstructPriceReason'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_dialog_modify_construct_price_confirm, "method 'onClick'");
    view2131230787 = view;
    // Debouncing ignores a click that arrives while the previous one is still being handled, so a
    // double tap validates only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_dialog_modify_construct_price_cancel, "method 'onClick'");
    view2131230786 = view;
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
    ModifyConstructAreaPriceDialog target = this.target;
    // The first unbind clears target, so any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDialogModifyConstructPriceCurrent = null;
    target.etDialogModifyConstructPriceNew = null;
    target.etDialogModifyConstructPriceReason = null;

    // Removing the listeners releases the anonymous classes' reference to the dialog.
    view2131230787.setOnClickListener(null);
    view2131230787 = null;
    view2131230786.setOnClickListener(null);
    view2131230786 = null;
  }
}
