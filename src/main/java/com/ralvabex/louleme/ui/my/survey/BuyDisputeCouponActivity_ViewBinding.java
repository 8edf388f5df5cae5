/*
 * Connects BuyDisputeCouponActivity to its layout. It assigns the ten annotated view fields by
 * resource id and routes clicks on the buy button to the activity's onClick. The view-type lookups
 * throw at bind time if a view is missing or of another type. unbind clears every field and
 * removes the click listener. A second call throws.
 */
package com.ralvabex.louleme.ui.my.survey;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvabex.louleme.R;

public class BuyDisputeCouponActivity_ViewBinding implements Unbinder {
  private BuyDisputeCouponActivity target;

  /**
   * Keeps the button so unbind can remove the listener it set.
   */
  private View btnBuyDisputeView;

  @UiThread
  public BuyDisputeCouponActivity_ViewBinding(BuyDisputeCouponActivity target) {
    // Searches the activity's whole window, starting from the decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BuyDisputeCouponActivity_ViewBinding(final BuyDisputeCouponActivity target, View source) {
    this.target = target;

    View view;
    target.tvBuyDisputeBottomPayPrice = Utils.findRequiredViewAsType(source, R.id.tv_buy_dispute_bottom_pay_price, "field 'tvBuyDisputeBottomPayPrice'", TextView.class);
    target.tvBuyDisputeNo = Utils.findRequiredViewAsType(source, R.id.tv_buy_dispute_no, "field 'tvBuyDisputeNo'", TextView.class);
    target.tvBuyDisputePrice = Utils.findRequiredViewAsType(source, R.id.tv_buy_dispute_price, "field 'tvBuyDisputePrice'", TextView.class);
    target.tvBuyDisputeNoAgain = Utils.findRequiredViewAsType(source, R.id.tv_buy_dispute_no_again, "field 'tvBuyDisputeNoAgain'", TextView.class);
    target.tvBuyDisputeOrcTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_buy_dispute_orc_total_price, "field 'tvBuyDisputeOrcTotalPrice'", TextView.class);
    target.tvBuyDisputeDisputePrice = Utils.findRequiredViewAsType(source, R.id.tv_buy_dispute_dispute_price, "field 'tvBuyDisputeDisputePrice'", TextView.class);
    target.tvBuyDisputeRealPayPrice = Utils.findRequiredViewAsType(source, R.id.tv_buy_dispute_real_pay_price, "field 'tvBuyDisputeRealPayPrice'", TextView.class);
    target.tvBuyDisputeTotalPriceAfterDispute = Utils.findRequiredViewAsType(source, R.id.tv_buy_dispute_total_price_after_dispute, "field 'tvBuyDisputeTotalPriceAfterDispute'", TextView.class);
    target.rlBuyDisputeBuy = Utils.findRequiredViewAsType(source, R.id.rl_buy_dispute_buy, "field 'rlBuyDisputeBuy'", RelativeLayout.class);
    target.tvBuyDisputePrompt = Utils.findRequiredViewAsType(source, R.id.tv_buy_dispute_prompt, "field 'tvBuyDisputePrompt'", TextView.class);
    // The button is only found here, not stored in the activity. The description string names the
    // method it is bound to.
    view = Utils.findRequiredView(source, R.id.btn_buy_dispute, "method 'onClick'");
    btnBuyDisputeView = view;
    // Butter Knife's DebouncingOnClickListener ignores a repeat click that comes too soon after
    // the last one, so a quick double tap does not open PayActivity twice.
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
    BuyDisputeCouponActivity target = this.target;
    // The target is cleared first, so a repeated unbind fails here instead of touching the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBuyDisputeBottomPayPrice = null;
    target.tvBuyDisputeNo = null;
    target.tvBuyDisputePrice = null;
    target.tvBuyDisputeNoAgain = null;
    target.tvBuyDisputeOrcTotalPrice = null;
    target.tvBuyDisputeDisputePrice = null;
    target.tvBuyDisputeRealPayPrice = null;
    target.tvBuyDisputeTotalPriceAfterDispute = null;
    target.rlBuyDisputeBuy = null;
    target.tvBuyDisputePrompt = null;

    // Removes the listener, which holds the activity, and then drops the button reference.
    btnBuyDisputeView.setOnClickListener(null);
    btnBuyDisputeView = null;
  }
}
