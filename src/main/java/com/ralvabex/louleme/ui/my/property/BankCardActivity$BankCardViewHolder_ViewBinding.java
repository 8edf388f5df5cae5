/*
 * Fills the four view fields of a bank card row holder from its item view, and clears them again
 * on unbind. The constructor looks up each view by id and expected type through the ButterKnife
 * helpers. unbind drops the holder reference first, so a second call fails fast instead of running
 * again.
 */
package com.ralvabex.louleme.ui.my.property;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvabex.louleme.R;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * View bindings for {@link BankCardActivity.BankCardViewHolder}.
 */
public final class BankCardActivity$BankCardViewHolder_ViewBinding implements Unbinder {
  private BankCardActivity.BankCardViewHolder target;

  @UiThread
  public BankCardActivity$BankCardViewHolder_ViewBinding(BankCardActivity.BankCardViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws, with a message naming the field, if the item layout lacks the id or
    // holds a view of another type.
    target.ivItemBankCardIcon = Utils.findRequiredViewAsType(source, R.id.iv_item_bank_card_icon, "field 'ivItemBankCardIcon'", SimpleDraweeView.class);
    target.tvItemBankCardName = Utils.findRequiredViewAsType(source, R.id.tv_item_bank_card_name, "field 'tvItemBankCardName'", TextView.class);
    target.tvItemBankCardType = Utils.findRequiredViewAsType(source, R.id.tv_item_bank_card_type, "field 'tvItemBankCardType'", TextView.class);
    target.tvItemBankCardNum = Utils.findRequiredViewAsType(source, R.id.tv_item_bank_card_num, "field 'tvItemBankCardNum'", TextView.class);
  }

  @Override
  public void unbind() {
    BankCardActivity.BankCardViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind hit the check above rather than
    // silently repeat the work.
    this.target = null;

    target.ivItemBankCardIcon = null;
    target.tvItemBankCardName = null;
    target.tvItemBankCardType = null;
    target.tvItemBankCardNum = null;
  }
}
