/*
 * Binds the label and check box of one craft-choice row to a CraftViewHolder, and clears them
 * again on unbind. The constructor looks up both views by id in the row view. unbind drops the
 * holder and nulls its fields, so it can run only once.
 */
package com.ralvabex.louleme.ui.welcome;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvabex.louleme.R;

public final class AuthCompanyActivity$CraftViewHolder_ViewBinding implements Unbinder {
  private AuthCompanyActivity.CraftViewHolder target;

  @UiThread
  public AuthCompanyActivity$CraftViewHolder_ViewBinding(AuthCompanyActivity.CraftViewHolder target,
      View source) {
    this.target = target;

    target.tvItemCraftChoice = Utils.findRequiredViewAsType(source, R.id.tv_item_craft_choice, "field 'tvItemCraftChoice'", TextView.class);
    target.cbItemCraftChoice = Utils.findRequiredViewAsType(source, R.id.cb_item_craft_choice, "field 'cbItemCraftChoice'", CheckBox.class);
  }

  @Override
  public void unbind() {
    AuthCompanyActivity.CraftViewHolder target = this.target;
    // A second unbind finds the target already null and fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvItemCraftChoice = null;
    target.cbItemCraftChoice = null;
  }
}
