/*
 * Binds the four views of one coupon row holder by resource id, and clears them again on unbind.
 * Each lookup goes through findRequiredViewAsType, so a missing view or a view of another type
 * fails right away when the holder is built, not later when it is used. After unbind the holder's
 * fields are null again.
 */
package com.ralvabex.louleme.ui.my.survey;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvabex.louleme.R;

/**
 * Keeps a reference to the holder only between construction and unbind, so it can clear the fields
 * later.
 */
public final class BuyDisputeActivity$BuyDisputeCouponViewHolder_ViewBinding implements Unbinder {
  private BuyDisputeActivity.BuyDisputeCouponViewHolder target;

  @UiThread
  public BuyDisputeActivity$BuyDisputeCouponViewHolder_ViewBinding(
      BuyDisputeActivity.BuyDisputeCouponViewHolder target, View source) {
    this.target = target;

    target.tvItemDisputeCouponPrice = Utils.findRequiredViewAsType(source, R.id.tv_item_dispute_coupon_price, "field 'tvItemDisputeCouponPrice'", TextView.class);
    target.tvItemDisputeCouponPriceOrc = Utils.findRequiredViewAsType(source, R.id.tv_item_dispute_coupon_price_orc, "field 'tvItemDisputeCouponPriceOrc'", TextView.class);
    target.tvItemDisputeCouponPriceId = Utils.findRequiredViewAsType(source, R.id.tv_item_dispute_coupon_price_id, "field 'tvItemDisputeCouponPriceId'", TextView.class);
    target.btnItemDisputeCouponBuy = Utils.findRequiredViewAsType(source, R.id.btn_item_dispute_coupon_buy, "field 'btnItemDisputeCouponBuy'", Button.class);
  }

  @Override
  public void unbind() {
    BuyDisputeActivity.BuyDisputeCouponViewHolder target = this.target;
    // The target is nulled before the fields are cleared, so a second unbind finds null and throws
    // rather than running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvItemDisputeCouponPrice = null;
    target.tvItemDisputeCouponPriceOrc = null;
    target.tvItemDisputeCouponPriceId = null;
    target.btnItemDisputeCouponBuy = null;
  }
}
