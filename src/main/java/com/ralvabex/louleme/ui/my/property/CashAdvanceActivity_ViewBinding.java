/*
 * Binds eight view fields of CashAdvanceActivity and sends clicks on the withdraw button and both
 * card rows to its single onClick. The one-argument constructor uses the activity window's decor
 * view as the lookup root. Each clickable view is also kept in a field of its own, so unbind can
 * remove its listener after the activity's fields are nulled. The listeners are ButterKnife
 * debouncing listeners, which drop a repeat click that arrives before they re-enable themselves on
 * the main thread.
 */
package com.ralvabex.louleme.ui.my.property;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvabex.louleme.R;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * View bindings and click listeners for {@link CashAdvanceActivity}.
 */
public class CashAdvanceActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, which marks the bindings as cleared.
   */
  private CashAdvanceActivity target;

  /**
   * Held apart from the activity field so unbind can still reach the view to detach its listener.
   */
  private View btnCashAdvanceView;

  private View rlCashAdvanceAddBankCardView;

  private View rlCashAdvanceBankCardView;

  @UiThread
  public CashAdvanceActivity_ViewBinding(CashAdvanceActivity target) {
    // Lookups search the whole window, so the content view must already be set or the required
    // views are missing.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CashAdvanceActivity_ViewBinding(final CashAdvanceActivity target, View source) {
    this.target = target;

    View view;
    target.tvCashAdvanceAmount = Utils.findRequiredViewAsType(source, R.id.tv_cash_advance_amount, "field 'tvCashAdvanceAmount'", TextView.class);
    target.etCashAdvance = Utils.findRequiredViewAsType(source, R.id.et_cash_advance, "field 'etCashAdvance'", EditText.class);
    // The view is fetched untyped, then cast for the field, so the same object serves both the
    // typed field and the listener bookkeeping.
    view = Utils.findRequiredView(source, R.id.btn_cash_advance, "field 'btnCashAdvance' and method 'onClick'");
    target.btnCashAdvance = Utils.castView(view, R.id.btn_cash_advance, "field 'btnCashAdvance'", Button.class);
    btnCashAdvanceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three listeners forward to the same onClick, which tells them apart by view id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_cash_advance_add_bank_card, "field 'rlCashAdvanceAddBankCard' and method 'onClick'");
    target.rlCashAdvanceAddBankCard = Utils.castView(view, R.id.rl_cash_advance_add_bank_card, "field 'rlCashAdvanceAddBankCard'", RelativeLayout.class);
    rlCashAdvanceAddBankCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivCashAdvanceBankIcon = Utils.findRequiredViewAsType(source, R.id.iv_cash_advance_bank_icon, "field 'ivCashAdvanceBankIcon'", SimpleDraweeView.class);
    target.tvCashAdvanceBankCardName = Utils.findRequiredViewAsType(source, R.id.tv_cash_advance_bank_card_name, "field 'tvCashAdvanceBankCardName'", TextView.class);
    target.tvCashAdvanceBankCardNumber = Utils.findRequiredViewAsType(source, R.id.tv_cash_advance_bank_card_number, "field 'tvCashAdvanceBankCardNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_cash_advance_bank_card, "field 'rlCashAdvanceBankCard' and method 'onClick'");
    target.rlCashAdvanceBankCard = Utils.castView(view, R.id.rl_cash_advance_bank_card, "field 'rlCashAdvanceBankCard'", RelativeLayout.class);
    rlCashAdvanceBankCardView = view;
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
    CashAdvanceActivity target = this.target;
    // A second unbind throws here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCashAdvanceAmount = null;
    target.etCashAdvance = null;
    target.btnCashAdvance = null;
    target.rlCashAdvanceAddBankCard = null;
    target.ivCashAdvanceBankIcon = null;
    target.tvCashAdvanceBankCardName = null;
    target.tvCashAdvanceBankCardNumber = null;
    target.rlCashAdvanceBankCard = null;

    // The saved views are used because the activity's fields were already nulled above.
    btnCashAdvanceView.setOnClickListener(null);
    btnCashAdvanceView = null;
    rlCashAdvanceAddBankCardView.setOnClickListener(null);
    rlCashAdvanceAddBankCardView = null;
    rlCashAdvanceBankCardView.setOnClickListener(null);
    rlCashAdvanceBankCardView = null;
  }
}
