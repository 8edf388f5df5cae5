/*
 * Binds the five views of one evaluation row onto a
 * MasterEvaluateFragment.MasterEvaluateViewHolder: the avatar, the name-and-qualification text,
 * the star rating bar, the time and the description. Each one is looked up by id and checked for
 * its widget type. unbind sets the holder's fields back to null and forgets the holder.
 */
package com.ralvabex.louleme.ui.my.evaluate;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvabex.louleme.R;
import com.facebook.drawee.view.SimpleDraweeView;

public final class MasterEvaluateFragment$MasterEvaluateViewHolder_ViewBinding implements Unbinder {
  private MasterEvaluateFragment.MasterEvaluateViewHolder target;

  /**
   * source is the row's root view. Each lookup fails with an error that names the field if its id
   * is missing or the view has another type, so the row layout must keep all five ids.
   */
  @UiThread
  public MasterEvaluateFragment$MasterEvaluateViewHolder_ViewBinding(MasterEvaluateFragment.MasterEvaluateViewHolder target,
      View source) {
    this.target = target;

    target.ivItemMasterEvaluateAvatar = Utils.findRequiredViewAsType(source, R.id.iv_item_master_evaluate_avatar, "field 'ivItemMasterEvaluateAvatar'", SimpleDraweeView.class);
    target.tvItemMasterEvaluateNameType = Utils.findRequiredViewAsType(source, R.id.tv_item_master_evaluate_name_type, "field 'tvItemMasterEvaluateNameType'", TextView.class);
    target.rbarItemMasterEvaluateStar = Utils.findRequiredViewAsType(source, R.id.rbar_item_master_evaluate_star, "field 'rbarItemMasterEvaluateStar'", RatingBar.class);
    target.tvItemMasterEvaluateTime = Utils.findRequiredViewAsType(source, R.id.tv_item_master_evaluate_time, "field 'tvItemMasterEvaluateTime'", TextView.class);
    target.tvItemMasterEvaluateDes = Utils.findRequiredViewAsType(source, R.id.tv_item_master_evaluate_des, "field 'tvItemMasterEvaluateDes'", TextView.class);
  }

  /**
   * Clearing this.target before nulling the fields makes this a one-time call. A second call finds
   * target null and throws IllegalStateException.
   */
  @Override
  public void unbind() {
    MasterEvaluateFragment.MasterEvaluateViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivItemMasterEvaluateAvatar = null;
    target.tvItemMasterEvaluateNameType = null;
    target.rbarItemMasterEvaluateStar = null;
    target.tvItemMasterEvaluateTime = null;
    target.tvItemMasterEvaluateDes = null;
  }
}
