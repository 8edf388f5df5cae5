/*
 * Connects AddBankCardActivity's four input fields and its submit button to the activity's layout.
 * The one-argument constructor binds against the window's decor view. Each field lookup fails at
 * once if the view is missing or has the wrong type. The button's listener calls the activity's
 * onClick. unbind clears the fields and detaches that listener, and it may run only once.
 */
package com.ralvabex.louleme.ui.my.property;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvabex.louleme.R;

public class AddBankCardActivity_ViewBinding implements Unbinder {
  private AddBankCardActivity target;

  /**
   * The button is kept so that unbind can remove the listener installed on it.
   */
  private View btnAddBankCardCommit;

  @UiThread
  public AddBankCardActivity_ViewBinding(AddBankCardActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddBankCardActivity_ViewBinding(final AddBankCardActivity target, View source) {
    this.target = target;

    View view;
    target.etAddBankCardName = Utils.findRequiredViewAsType(source, R.id.et_add_bank_card_name, "field 'etAddBankCardName'", EditText.class);
    target.etAddBankCardId = Utils.findRequiredViewAsType(source, R.id.et_add_bank_card_id, "field 'etAddBankCardId'", EditText.class);
    target.etAddBankCardNumber = Utils.findRequiredViewAsType(source, R.id.et_add_bank_card_number, "field 'etAddBankCardNumber'", EditText.class);
    target.etAddBankCardMobile = Utils.findRequiredViewAsType(source, R.id.et_add_bank_card_mobile, "field 'etAddBankCardMobile'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_add_bank_card_commit, "method 'onClick'");
    btnAddBankCardCommit = view;
    // The debouncing listener drops extra taps that arrive right after one has been handled, so a
    // quick double tap calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddBankCardActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etAddBankCardName = null;
    target.etAddBankCardId = null;
    target.etAddBankCardNumber = null;
    target.etAddBankCardMobile = null;

    // Removing the listener drops its reference to the activity, which unbind releases everywhere
    // else as well.
    btnAddBankCardCommit.setOnClickListener(null);
    btnAddBankCardCommit = null;
  }
}
