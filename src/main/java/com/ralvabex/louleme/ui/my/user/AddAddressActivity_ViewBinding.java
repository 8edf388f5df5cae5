/*
 * Connects AddAddressActivity's four input and display views to their layout ids and routes clicks
 * on the area row to its onClick; unbind undoes all of it.
 */
package com.ralvabex.louleme.ui.my.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvabex.louleme.R;

public class AddAddressActivity_ViewBinding implements Unbinder {
  private AddAddressActivity target;

  private View view2131231091;

  @UiThread
  public AddAddressActivity_ViewBinding(AddAddressActivity target) {
    // With no explicit root given, views are looked up under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddAddressActivity_ViewBinding(final AddAddressActivity target, View source) {
    this.target = target;

    View view;
    target.etAddAddressName = Utils.findRequiredViewAsType(source, R.id.et_add_address_name, "field 'etAddAddressName'", EditText.class);
    target.etAddAddressMobile = Utils.findRequiredViewAsType(source, R.id.et_add_address_mobile, "field 'etAddAddressMobile'", EditText.class);
    target.tvAddAddressPro = Utils.findRequiredViewAsType(source, R.id.tv_add_address_pro, "field 'tvAddAddressPro'", TextView.class);
    target.etAddAddressDetail = Utils.findRequiredViewAsType(source, R.id.et_add_address_detail, "field 'etAddAddressDetail'", EditText.class);
    // Only the area row gets a listener, and the view is kept so unbind can detach it.
    // DebouncingOnClickListener drops rapid repeat taps, so one burst of taps opens the picker
    // once.
    view = Utils.findRequiredView(source, R.id.ll_add_address_pro, "method 'onClick'");
    view2131231091 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddAddressActivity target = this.target;
    // A second unbind throws, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etAddAddressName = null;
    target.etAddAddressMobile = null;
    target.tvAddAddressPro = null;
    target.etAddAddressDetail = null;

    view2131231091.setOnClickListener(null);
    view2131231091 = null;
  }
}
