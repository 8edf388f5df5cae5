/*
 * Fills the six TextView fields of a MyAddressActivity row holder from the row view, and clears
 * them on unbind so the holder stops referencing those views.
 */
package com.ralvabex.louleme.ui.my.user;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvabex.louleme.R;

public final class MyAddressActivity$ViewHolder_ViewBinding implements Unbinder {
  private MyAddressActivity.ViewHolder target;

  @UiThread
  public MyAddressActivity$ViewHolder_ViewBinding(MyAddressActivity.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field if an id is missing or has the
    // wrong view type, so the row layout must provide all six.
    target.tvItemAddressName = Utils.findRequiredViewAsType(source, R.id.tv_item_address_name, "field 'tvItemAddressName'", TextView.class);
    target.tvItemAddressMobile = Utils.findRequiredViewAsType(source, R.id.tv_item_address_mobile, "field 'tvItemAddressMobile'", TextView.class);
    target.tvItemAddress = Utils.findRequiredViewAsType(source, R.id.tv_item_address, "field 'tvItemAddress'", TextView.class);
    target.tvItemAddressDefault = Utils.findRequiredViewAsType(source, R.id.tv_item_address_default, "field 'tvItemAddressDefault'", TextView.class);
    target.tvItemAddressDel = Utils.findRequiredViewAsType(source, R.id.tv_item_address_del, "field 'tvItemAddressDel'", TextView.class);
    target.tvItemAddressEdit = Utils.findRequiredViewAsType(source, R.id.tv_item_address_edit, "field 'tvItemAddressEdit'", TextView.class);
  }

  @Override
  public void unbind() {
    MyAddressActivity.ViewHolder target = this.target;
    // Unbinding twice throws, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvItemAddressName = null;
    target.tvItemAddressMobile = null;
    target.tvItemAddress = null;
    target.tvItemAddressDefault = null;
    target.tvItemAddressDel = null;
    target.tvItemAddressEdit = null;
  }
}
