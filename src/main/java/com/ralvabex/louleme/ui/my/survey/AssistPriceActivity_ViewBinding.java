/*
 * Connects AssistPriceActivity's seven view fields to views in its layout and routes clicks on the
 * left, right and call views to the activity's onClick. Each of those three views gets a
 * DebouncingOnClickListener and is also kept in a field here. This lets unbind remove the
 * listeners after it clears the activity's fields.
 */
package com.ralvabex.louleme.ui.my.survey;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvabex.louleme.R;

public class AssistPriceActivity_ViewBinding implements Unbinder {
  private AssistPriceActivity target;

  private View view2131230765;

  private View view2131230766;

  private View view2131230764;

  @UiThread
  public AssistPriceActivity_ViewBinding(AssistPriceActivity target) {
    // When only an activity is given, views are searched from its window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AssistPriceActivity_ViewBinding(final AssistPriceActivity target, View source) {
    this.target = target;

    View view;
    // The lookup throws if the id is absent, and the view is then cast to the field's type. The
    // message names both the field and onClick for that error.
    view = Utils.findRequiredView(source, R.id.btn_assist_price_left, "field 'btnAssistPriceLeft' and method 'onClick'");
    target.btnAssistPriceLeft = Utils.castView(view, R.id.btn_assist_price_left, "field 'btnAssistPriceLeft'", Button.class);
    view2131230765 = view;
    // The click is forwarded through a debouncing listener to the shared onClick, which switches
    // on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_assist_price_right, "field 'btnAssistPriceRight' and method 'onClick'");
    target.btnAssistPriceRight = Utils.castView(view, R.id.btn_assist_price_right, "field 'btnAssistPriceRight'", Button.class);
    view2131230766 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvAssistPricePrice = Utils.findRequiredViewAsType(source, R.id.tv_assist_price_price, "field 'tvAssistPricePrice'", TextView.class);
    target.tvAssistPriceTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_assist_price_total_price, "field 'tvAssistPriceTotalPrice'", TextView.class);
    target.tvAssistPricePrecent = Utils.findRequiredViewAsType(source, R.id.tv_assist_price_precent, "field 'tvAssistPricePrecent'", TextView.class);
    target.tvAssistPriceNameType = Utils.findRequiredViewAsType(source, R.id.tv_assist_price_name_type, "field 'tvAssistPriceNameType'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_assist_price_call, "field 'btnAssistPriceCall' and method 'onClick'");
    target.btnAssistPriceCall = Utils.castView(view, R.id.btn_assist_price_call, "field 'btnAssistPriceCall'", TextView.class);
    view2131230764 = view;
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
    AssistPriceActivity target = this.target;
    // A second unbind throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnAssistPriceLeft = null;
    target.btnAssistPriceRight = null;
    target.tvAssistPricePrice = null;
    target.tvAssistPriceTotalPrice = null;
    target.tvAssistPricePrecent = null;
    target.tvAssistPriceNameType = null;
    target.btnAssistPriceCall = null;

    // The stored clickable views are needed here because the activity's fields were already nulled
    // above.
    view2131230765.setOnClickListener(null);
    view2131230765 = null;
    view2131230766.setOnClickListener(null);
    view2131230766 = null;
    view2131230764.setOnClickListener(null);
    view2131230764 = null;
  }
}
