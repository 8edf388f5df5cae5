/*
 * Binds the four view fields of ConstructCraftViewHolder by id inside one item view, and nulls
 * them on unbind. The constructor fills all four at once, and unbind may succeed only once.
 */
package com.ralvabex.louleme.ui.my.survey;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvabex.louleme.R;

public final class ConstructCraftActivity$ConstructCraftViewHolder_ViewBinding implements Unbinder {
  private ConstructCraftActivity.ConstructCraftViewHolder target;

  @UiThread
  public ConstructCraftActivity$ConstructCraftViewHolder_ViewBinding(
      ConstructCraftActivity.ConstructCraftViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type; the quoted text names
    // the field in that error.
    target.tvConstructCraftName = Utils.findRequiredViewAsType(source, R.id.tv_construct_craft_name, "field 'tvConstructCraftName'", TextView.class);
    target.tvConstructCraftUnit = Utils.findRequiredViewAsType(source, R.id.tv_construct_craft_unit, "field 'tvConstructCraftUnit'", TextView.class);
    target.btnConstructCraftChoose = Utils.findRequiredViewAsType(source, R.id.btn_construct_craft_choose, "field 'btnConstructCraftChoose'", Button.class);
    target.btnConstructCraftStandard = Utils.findRequiredViewAsType(source, R.id.btn_construct_craft_standard, "field 'btnConstructCraftStandard'", Button.class);
  }

  @Override
  public void unbind() {
    ConstructCraftActivity.ConstructCraftViewHolder target = this.target;
    // A second unbind throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvConstructCraftName = null;
    target.tvConstructCraftUnit = null;
    target.btnConstructCraftChoose = null;
    target.btnConstructCraftStandard = null;
  }
}
