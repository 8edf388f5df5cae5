/*
 * Connects each view field of a construction-picture row holder to the matching view in the row
 * layout, looked up by resource ID, and can later disconnect them. The constructor stores the
 * holder and fills all twelve fields from the given source view. unbind() clears those same
 * fields, so the holder stops referencing the row's views. unbind() may run only once per binding
 * instance, because the stored target is cleared on the first call.
 */
package com.ralvabex.louleme.ui.my.survey;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvabex.louleme.R;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Works with only one holder type: the row holder declared inside ConstructPictureActivity.
 */
public final class ConstructPictureActivity$ConstructPictureViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the holder whose fields are filled; it is null once unbind() has run.
   */
  private ConstructPictureActivity.ConstructPictureViewHolder target;

  /**
   * Fills every field from the source view. ButterKnife's findRequiredViewAsType fails at once if
   * an ID is missing from the layout or the view has a different class. The description string
   * only names the field in that error message.
   */
  @UiThread
  public ConstructPictureActivity$ConstructPictureViewHolder_ViewBinding(
      ConstructPictureActivity.ConstructPictureViewHolder target, View source) {
    this.target = target;

    target.tvItemConstructPictureIsSupplement = Utils.findRequiredViewAsType(source, R.id.tv_item_construct_picture_is_supplement, "field 'tvItemConstructPictureIsSupplement'", TextView.class);
    target.tvItemConstructPicturePosition = Utils.findRequiredViewAsType(source, R.id.tv_item_construct_picture_position, "field 'tvItemConstructPicturePosition'", TextView.class);
    target.ivItemConstructPictureBase = Utils.findRequiredViewAsType(source, R.id.iv_item_construct_picture_base, "field 'ivItemConstructPictureBase'", SimpleDraweeView.class);
    target.ivItemConstructPictureStructure = Utils.findRequiredViewAsType(source, R.id.iv_item_construct_picture_structure, "field 'ivItemConstructPictureStructure'", SimpleDraweeView.class);
    target.ivItemConstructPictureWater = Utils.findRequiredViewAsType(source, R.id.iv_item_construct_picture_water, "field 'ivItemConstructPictureWater'", SimpleDraweeView.class);
    target.tvItemConstructPictureDes = Utils.findRequiredViewAsType(source, R.id.tv_item_construct_picture_des, "field 'tvItemConstructPictureDes'", TextView.class);
    target.rlItemConstructPicture = Utils.findRequiredViewAsType(source, R.id.rl_item_construct_picture, "field 'rlItemConstructPicture'", RelativeLayout.class);
    target.btnItemConstructPictureEdit = Utils.findRequiredViewAsType(source, R.id.btn_item_construct_picture_edit, "field 'btnItemConstructPictureEdit'", Button.class);
    // The holder field keeps its spelling tvItemCibstructPictureBase, so this binding must use the
    // same name, even though the view ID reads tv_item_construct_picture_base.
    target.tvItemCibstructPictureBase = Utils.findRequiredViewAsType(source, R.id.tv_item_construct_picture_base, "field 'tvItemCibstructPictureBase'", TextView.class);
    target.tvItemConstructPictureStructure = Utils.findRequiredViewAsType(source, R.id.tv_item_construct_picture_structure, "field 'tvItemConstructPictureStructure'", TextView.class);
    target.tvItemConstructPictureWater = Utils.findRequiredViewAsType(source, R.id.tv_item_construct_picture_water, "field 'tvItemConstructPictureWater'", TextView.class);
    target.tvItemConstructPictureCommitStatus = Utils.findRequiredViewAsType(source, R.id.tv_item_construct_picture_commit_status, "field 'tvItemConstructPictureCommitStatus'", TextView.class);
  }

  /**
   * Clears the target reference before nulling the fields, so a second call hits the null check
   * and throws IllegalStateException instead of running again.
   */
  @Override
  public void unbind() {
    ConstructPictureActivity.ConstructPictureViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvItemConstructPictureIsSupplement = null;
    target.tvItemConstructPicturePosition = null;
    target.ivItemConstructPictureBase = null;
    target.ivItemConstructPictureStructure = null;
    target.ivItemConstructPictureWater = null;
    target.tvItemConstructPictureDes = null;
    target.rlItemConstructPicture = null;
    target.btnItemConstructPictureEdit = null;
    target.tvItemCibstructPictureBase = null;
    target.tvItemConstructPictureStructure = null;
    target.tvItemConstructPictureWater = null;
    target.tvItemConstructPictureCommitStatus = null;
  }
}
