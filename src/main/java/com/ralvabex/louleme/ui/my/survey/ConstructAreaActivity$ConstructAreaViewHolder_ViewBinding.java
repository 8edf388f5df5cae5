/*
 * Binds the ten view fields of ConstructAreaViewHolder to views found by id inside one item view,
 * and clears them again. The constructor fills every field at once through
 * Utils.findRequiredViewAsType. unbind nulls the same fields and may succeed only once per
 * binding. The holder must not read its fields before construction or after unbind.
 */
package com.ralvabex.louleme.ui.my.survey;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvabex.louleme.R;
import com.facebook.drawee.view.SimpleDraweeView;

public final class ConstructAreaActivity$ConstructAreaViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled; set to null by unbind, which is how a second unbind is
   * detected.
   */
  private ConstructAreaActivity.ConstructAreaViewHolder target;

  @UiThread
  public ConstructAreaActivity$ConstructAreaViewHolder_ViewBinding(
      ConstructAreaActivity.ConstructAreaViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the item view or the view has another type, so
    // a layout change fails here rather than later. The quoted text names the field in that error.
    target.tvItemConstructAreaPosition = Utils.findRequiredViewAsType(source, R.id.tv_item_construct_area_position, "field 'tvItemConstructAreaPosition'", TextView.class);
    target.tvItemConstructAreaPrice = Utils.findRequiredViewAsType(source, R.id.tv_item_construct_area_price, "field 'tvItemConstructAreaPrice'", TextView.class);
    target.tvItemConstructAreaModify = Utils.findRequiredViewAsType(source, R.id.tv_item_construct_area_modify, "field 'tvItemConstructAreaModify'", TextView.class);
    target.tvItemConstructAreaAreaValue = Utils.findRequiredViewAsType(source, R.id.tv_item_construct_area_area_value, "field 'tvItemConstructAreaAreaValue'", TextView.class);
    target.tvItemConstructAreaValueDetail = Utils.findRequiredViewAsType(source, R.id.tv_item_construct_area_value_detail, "field 'tvItemConstructAreaValueDetail'", TextView.class);
    target.rlItemConstructArea = Utils.findRequiredViewAsType(source, R.id.rl_item_construct_area, "field 'rlItemConstructArea'", RelativeLayout.class);
    target.ivItemConstructArea = Utils.findRequiredViewAsType(source, R.id.iv_item_construct_area, "field 'ivItemConstructArea'", SimpleDraweeView.class);
    target.tvItemConstructAreaCustomPrice = Utils.findRequiredViewAsType(source, R.id.tv_item_construct_area_custom_price, "field 'tvItemConstructAreaCustomPrice'", TextView.class);
    target.tvItemConstructAreaCustomPriceValue = Utils.findRequiredViewAsType(source, R.id.tv_item_construct_area_custom_price_value, "field 'tvItemConstructAreaCustomPriceValue'", TextView.class);
    target.tvItemConstructAreaCustomModify = Utils.findRequiredViewAsType(source, R.id.tv_item_construct_area_custom_modify, "field 'tvItemConstructAreaCustomModify'", TextView.class);
  }

  @Override
  public void unbind() {
    ConstructAreaActivity.ConstructAreaViewHolder target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are nulled, so this binder no longer holds the
    // holder.
    this.target = null;

    target.tvItemConstructAreaPosition = null;
    target.tvItemConstructAreaPrice = null;
    target.tvItemConstructAreaModify = null;
    target.tvItemConstructAreaAreaValue = null;
    target.tvItemConstructAreaValueDetail = null;
    target.rlItemConstructArea = null;
    target.ivItemConstructArea = null;
    target.tvItemConstructAreaCustomPrice = null;
    target.tvItemConstructAreaCustomPriceValue = null;
    target.tvItemConstructAreaCustomModify = null;
  }
}
