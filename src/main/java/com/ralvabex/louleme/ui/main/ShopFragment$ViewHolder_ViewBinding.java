/*
 * Binds and releases the three views of one shop grid cell. The constructor looks up each view in
 * the cell by id, checks that it has the expected widget type, and stores it on the holder. unbind
 * clears those references and forgets the holder, so a second unbind throws IllegalStateException.
 */
package com.ralvabex.louleme.ui.main;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvabex.louleme.R;
import com.facebook.drawee.view.SimpleDraweeView;

public final class ShopFragment$ViewHolder_ViewBinding implements Unbinder {
  private ShopFragment.ViewHolder target;

  @UiThread
  public ShopFragment$ViewHolder_ViewBinding(ShopFragment.ViewHolder target, View source) {
    this.target = target;

    // If the id is missing or the view has a different type, the lookup fails with an error that
    // names this field.
    target.ivItemShopIcon = Utils.findRequiredViewAsType(source, R.id.iv_item_shop_icon, "field 'ivItemShopIcon'", SimpleDraweeView.class);
    target.tvItemShopTitle = Utils.findRequiredViewAsType(source, R.id.tv_item_shop_title, "field 'tvItemShopTitle'", TextView.class);
    target.tvItemShopMessage = Utils.findRequiredViewAsType(source, R.id.tv_item_shop_message, "field 'tvItemShopMessage'", TextView.class);
  }

  @Override
  public void unbind() {
    ShopFragment.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivItemShopIcon = null;
    target.tvItemShopTitle = null;
    target.tvItemShopMessage = null;
  }
}
