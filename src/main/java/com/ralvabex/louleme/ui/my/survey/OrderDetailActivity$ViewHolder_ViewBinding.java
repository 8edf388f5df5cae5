/*
 * Connects each view field of OrderDetailActivity.ViewHolder to its view inside one order-progress
 * row, and later releases those references. The constructor looks up every id under the given
 * source view and stores the result on the target. unbind nulls all nine fields and may succeed
 * only once per binding.
 */
package com.ralvabex.louleme.ui.my.survey;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvabex.louleme.R;

public final class OrderDetailActivity$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Held only until unbind runs; a null value marks this binding as already cleared.
   */
  private OrderDetailActivity.ViewHolder target;

  @UiThread
  public OrderDetailActivity$ViewHolder_ViewBinding(OrderDetailActivity.ViewHolder target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing under source, and the typed variants also
    // throw when the view is not of the given class. A layout change therefore fails here, at row
    // creation, rather than as a null field during binding.
    target.lineItemOrderProgressTop = Utils.findRequiredView(source, R.id.line_item_order_progress_top, "field 'lineItemOrderProgressTop'");
    target.ivItemOrderProgress = Utils.findRequiredViewAsType(source, R.id.iv_item_order_progress, "field 'ivItemOrderProgress'", ImageView.class);
    target.lineItemOrderProgressBottom = Utils.findRequiredView(source, R.id.line_item_order_progress_bottom, "field 'lineItemOrderProgressBottom'");
    target.llItemOrderProgress = Utils.findRequiredViewAsType(source, R.id.ll_item_order_progress, "field 'llItemOrderProgress'", LinearLayout.class);
    target.tvItemOrderProgressStatus = Utils.findRequiredViewAsType(source, R.id.tv_item_order_progress_status, "field 'tvItemOrderProgressStatus'", TextView.class);
    target.tvItemOrderProgressDes = Utils.findRequiredViewAsType(source, R.id.tv_item_order_progress_des, "field 'tvItemOrderProgressDes'", TextView.class);
    target.tvItemOrderProgressAssist = Utils.findRequiredViewAsType(source, R.id.tv_item_order_progress_assist, "field 'tvItemOrderProgressAssist'", TextView.class);
    target.btnItemOrderProgressRight = Utils.findRequiredViewAsType(source, R.id.btn_item_order_progress_right, "field 'btnItemOrderProgressRight'", Button.class);
    target.btnItemOrderProgressLeft = Utils.findRequiredViewAsType(source, R.id.btn_item_order_progress_left, "field 'btnItemOrderProgressLeft'", Button.class);
  }

  @Override
  public void unbind() {
    OrderDetailActivity.ViewHolder target = this.target;
    // A second call throws instead of silently clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are nulled, so a repeated unbind hits the check
    // above even if clearing were interrupted.
    this.target = null;

    target.lineItemOrderProgressTop = null;
    target.ivItemOrderProgress = null;
    target.lineItemOrderProgressBottom = null;
    target.llItemOrderProgress = null;
    target.tvItemOrderProgressStatus = null;
    target.tvItemOrderProgressDes = null;
    target.tvItemOrderProgressAssist = null;
    target.btnItemOrderProgressRight = null;
    target.btnItemOrderProgressLeft = null;
  }
}
