/*
 * Wires the dialog's views into its annotated fields and routes both button clicks to its onClick,
 * then undoes that wiring in unbind. The one-argument constructor looks views up from the dialog
 * window's decor view. It therefore needs the content view set first, as the dialog's onCreate
 * does before calling ButterKnife.bind.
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

public class ApplyDisputeCouponDialog_ViewBinding implements Unbinder {
  private ApplyDisputeCouponDialog target;

  /**
   * Kept so unbind can remove the confirm button's click listener; the next field does the same
   * for the cancel button.
   */
  private View view2131230782;

  private View view2131230781;

  @UiThread
  public ApplyDisputeCouponDialog_ViewBinding(ApplyDisputeCouponDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ApplyDisputeCouponDialog_ViewBinding(final ApplyDisputeCouponDialog target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the layout lacks the id or the view is not of the requested
    // class, so layout mismatches surface when the dialog is created.
    target.tvDialogApplyDisputeNo = Utils.findRequiredViewAsType(source, R.id.tv_dialog_apply_dispute_no, "field 'tvDialogApplyDisputeNo'", TextView.class);
    target.tvDialogApplyDisputeTotal = Utils.findRequiredViewAsType(source, R.id.tv_dialog_apply_dispute_total, "field 'tvDialogApplyDisputeTotal'", TextView.class);
    target.tvDialogApplyDisputeFinalPayment = Utils.findRequiredViewAsType(source, R.id.tv_dialog_apply_dispute_final_payment, "field 'tvDialogApplyDisputeFinalPayment'", TextView.class);
    target.etDialogApplyDisputePrice = Utils.findRequiredViewAsType(source, R.id.et_dialog_apply_dispute_price, "field 'etDialogApplyDisputePrice'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_dialog_apply_dispute_confirm, "method 'onClick'");
    view2131230782 = view;
    // Both buttons forward to the same target method, which tells them apart by view id; the
    // debouncing listener filters rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_dialog_apply_dispute_cancel, "method 'onClick'");
    view2131230781 = view;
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
    ApplyDisputeCouponDialog target = this.target;
    // target is cleared first, so a second unbind call hits this check and throws instead of
    // touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDialogApplyDisputeNo = null;
    target.tvDialogApplyDisputeTotal = null;
    target.tvDialogApplyDisputeFinalPayment = null;
    target.etDialogApplyDisputePrice = null;

    view2131230782.setOnClickListener(null);
    view2131230782 = null;
    view2131230781.setOnClickListener(null);
    view2131230781 = null;
  }
}
