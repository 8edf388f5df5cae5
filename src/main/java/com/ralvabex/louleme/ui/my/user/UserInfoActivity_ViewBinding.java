/*
 * Connects UserInfoActivity's annotated fields to views found by id under a root view, and sends
 * taps on four rows to its onClick. unbind undoes this. Each lookup is required, so binding must
 * happen after the layout containing these ids is set. unbind may run once; a second call throws.
 */
package com.ralvabex.louleme.ui.my.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvabex.louleme.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class UserInfoActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null marks the bindings as cleared.
   */
  private UserInfoActivity target;

  /**
   * Kept only so unbind can detach this row's click listener.
   */
  private View view2131231187;

  private View view2131231188;

  private View view2131231186;

  private View view2131231185;

  @UiThread
  public UserInfoActivity_ViewBinding(UserInfoActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
    this.target = target;

    View view;
    target.ivUserInfoAvatar = Utils.findRequiredViewAsType(source, R.id.iv_user_info_avatar, "field 'ivUserInfoAvatar'", SimpleDraweeView.class);
    target.tvUserInfoName = Utils.findRequiredViewAsType(source, R.id.tv_user_info_name, "field 'tvUserInfoName'", TextView.class);
    target.tvUserInfoGender = Utils.findRequiredViewAsType(source, R.id.tv_user_info_gender, "field 'tvUserInfoGender'", TextView.class);
    target.tvUserInfoMobile = Utils.findRequiredViewAsType(source, R.id.tv_user_info_mobile, "field 'tvUserInfoMobile'", TextView.class);
    target.tvUserInfoAuth = Utils.findRequiredViewAsType(source, R.id.tv_user_info_auth, "field 'tvUserInfoAuth'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_user_info_avatar, "method 'onClick'");
    view2131231187 = view;
    // The debouncing listener drops repeat taps that arrive before the first is handled, then
    // forwards the view to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_user_info_gender, "method 'onClick'");
    view2131231188 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_user_info_auth, "method 'onClick'");
    view2131231186 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_user_info_address, "method 'onClick'");
    view2131231185 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInfoActivity target = this.target;
    // A second unbind fails loudly instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets later code see that the views are gone.
    target.ivUserInfoAvatar = null;
    target.tvUserInfoName = null;
    target.tvUserInfoGender = null;
    target.tvUserInfoMobile = null;
    target.tvUserInfoAuth = null;

    // Removing the listeners stops the views from holding a reference to the activity.
    view2131231187.setOnClickListener(null);
    view2131231187 = null;
    view2131231188.setOnClickListener(null);
    view2131231188 = null;
    view2131231186.setOnClickListener(null);
    view2131231186 = null;
    view2131231185.setOnClickListener(null);
    view2131231185 = null;
  }
}
