/*
 * Binds the two text views of a HomeFragment.ReserveViewHolder to their fields and clears them
 * again. The constructor looks each view up by id in the source view and throws if a view is
 * missing or has the wrong type. unbind nulls both fields and may run only once.
 */
package com.ralvabex.louleme.ui.main;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvabex.louleme.R;

public final class HomeFragment$ReserveViewHolder_ViewBinding implements Unbinder {
  private HomeFragment.ReserveViewHolder target;

  @UiThread
  public HomeFragment$ReserveViewHolder_ViewBinding(HomeFragment.ReserveViewHolder target, View source) {
    this.target = target;

    target.tvItemHomeInstantTime = Utils.findRequiredViewAsType(source, R.id.tv_item_home_instant_time, "field 'tvItemHomeInstantTime'", TextView.class);
    target.tvItemHomeInstantAddress = Utils.findRequiredViewAsType(source, R.id.tv_item_home_instant_address, "field 'tvItemHomeInstantAddress'", TextView.class);
  }

  @Override
  public void unbind() {
    HomeFragment.ReserveViewHolder target = this.target;
    // The first unbind sets target to null, so any later call fails here instead of silently
    // clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvItemHomeInstantTime = null;
    target.tvItemHomeInstantAddress = null;
  }
}
