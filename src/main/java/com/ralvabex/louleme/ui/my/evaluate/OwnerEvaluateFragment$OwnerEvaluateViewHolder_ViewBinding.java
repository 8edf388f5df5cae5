/*
 * Binds the views of one owner-evaluation list row into the row holder's fields, and clears them
 * again later. The constructor looks up each field in the row's view by resource id. It fails if a
 * view is missing or has the wrong type. unbind sets the same fields to null, and it may run only
 * once for each binding.
 */
package com.ralvabex.louleme.ui.my.evaluate;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvabex.louleme.R;

public final class OwnerEvaluateFragment$OwnerEvaluateViewHolder_ViewBinding implements Unbinder {
  /**
   * This is the holder whose fields are filled. unbind sets it to null, which marks the binding as
   * cleared.
   */
  private OwnerEvaluateFragment.OwnerEvaluateViewHolder target;

  @UiThread
  public OwnerEvaluateFragment$OwnerEvaluateViewHolder_ViewBinding(
      OwnerEvaluateFragment.OwnerEvaluateViewHolder target, View source) {
    this.target = target;

    target.tvItemOwnerEvaluateNo = Utils.findRequiredViewAsType(source, R.id.tv_item_owner_evaluate_no, "field 'tvItemOwnerEvaluateNo'", TextView.class);
    target.tvItemOwnerEvaluateOwner = Utils.findRequiredViewAsType(source, R.id.tv_item_owner_evaluate_owner, "field 'tvItemOwnerEvaluateOwner'", TextView.class);
    // The divider is bound as a plain View, so no type check is made for it.
    target.splitItemOwnerEvaluate = Utils.findRequiredView(source, R.id.split_item_owner_evaluate, "field 'splitItemOwnerEvaluate'");
    target.rbarItemOwnerEvaluate = Utils.findRequiredViewAsType(source, R.id.rbar_item_owner_evaluate, "field 'rbarItemOwnerEvaluate'", RatingBar.class);
    target.tvItemOwnerEvaluateTime = Utils.findRequiredViewAsType(source, R.id.tv_item_owner_evaluate_time, "field 'tvItemOwnerEvaluateTime'", TextView.class);
    target.tvItemOwnerEvaluateContent = Utils.findRequiredViewAsType(source, R.id.tv_item_owner_evaluate_content, "field 'tvItemOwnerEvaluateContent'", TextView.class);
  }

  @Override
  public void unbind() {
    OwnerEvaluateFragment.OwnerEvaluateViewHolder target = this.target;
    // A second call to unbind throws here instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvItemOwnerEvaluateNo = null;
    target.tvItemOwnerEvaluateOwner = null;
    target.splitItemOwnerEvaluate = null;
    target.rbarItemOwnerEvaluate = null;
    target.tvItemOwnerEvaluateTime = null;
    target.tvItemOwnerEvaluateContent = null;
  }
}
