/*
 * Binds the detail activity's layout views into the activity's fields, attaches click handlers,
 * and releases all of it in unbind. The constructor assigns 21 fields on the target and registers
 * a debounced listener on 8 views. Every listener forwards to the activity's single onClick, which
 * must branch on the clicked view's id. The 8 view fields exist only so unbind can detach those
 * listeners. unbind clears the target reference first, then the 21 activity fields, then the
 * listeners.
 */
package com.ralvabex.louleme.ui.my.survey;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvabex.louleme.R;

public class AssistDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and the first unbind; unbind uses it as its already-cleared
   * flag.
   */
  private AssistDetailActivity target;

  /**
   * One field per clickable view; which view each holds is set by the assignments in the
   * constructor, and only unbind reads them.
   */
  private View view2131230761;

  private View view2131230763;

  private View view2131230762;

  private View view2131230759;

  private View view2131230760;

  private View view2131230758;

  private View view2131231275;

  private View view2131231270;

  @UiThread
  public AssistDetailActivity_ViewBinding(AssistDetailActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AssistDetailActivity_ViewBinding(final AssistDetailActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw when an id is missing from the layout or the view is not of the
    // requested class, so a layout change that breaks a field shows up at bind time.
    target.layout = Utils.findRequiredViewAsType(source, R.id.srl_assist_detail, "field 'layout'", SwipeRefreshLayout.class);
    target.tvAssistDetailOwner = Utils.findRequiredViewAsType(source, R.id.tv_assist_detail_owner, "field 'tvAssistDetailOwner'", TextView.class);
    target.tvAssistDetailMobile = Utils.findRequiredViewAsType(source, R.id.tv_assist_detail_mobile, "field 'tvAssistDetailMobile'", TextView.class);
    target.tvAssistDetailAddress = Utils.findRequiredViewAsType(source, R.id.tv_assist_detail_address, "field 'tvAssistDetailAddress'", TextView.class);
    target.llAssistDetailOwner = Utils.findRequiredViewAsType(source, R.id.ll_assist_detail_owner, "field 'llAssistDetailOwner'", LinearLayout.class);
    target.tvAssistDetailDes = Utils.findRequiredViewAsType(source, R.id.tv_assist_detail_des, "field 'tvAssistDetailDes'", TextView.class);
    target.vpAssistDetail = Utils.findRequiredViewAsType(source, R.id.vp_assist_detail, "field 'vpAssistDetail'", ViewPager.class);
    target.tvAssistDetailNameType = Utils.findRequiredViewAsType(source, R.id.tv_assist_detail_name_type, "field 'tvAssistDetailNameType'", TextView.class);
    // For views that are both a field and a click target, the view is looked up once, cast for the
    // field, and the same instance is kept for unbind.
    view = Utils.findRequiredView(source, R.id.btn_assist_detail_call, "field 'btnAssistDetailCall' and method 'onClick'");
    // Cast as TextView rather than Button like the other buttons, so the activity's field must be
    // declared as TextView or a supertype of it.
    target.btnAssistDetailCall = Utils.castView(view, R.id.btn_assist_detail_call, "field 'btnAssistDetailCall'", TextView.class);
    view2131230761 = view;
    // Debounced so a quick second tap is dropped; every listener in this constructor forwards to
    // the same onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvAssistDetailStatus = Utils.findRequiredViewAsType(source, R.id.tv_assist_detail_status, "field 'tvAssistDetailStatus'", TextView.class);
    target.tvAssistDetailStatusDes = Utils.findRequiredViewAsType(source, R.id.tv_assist_detail_status_des, "field 'tvAssistDetailStatusDes'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_assist_detail_right, "field 'btnAssistDetailRight' and method 'onClick'");
    target.btnAssistDetailRight = Utils.castView(view, R.id.btn_assist_detail_right, "field 'btnAssistDetailRight'", Button.class);
    view2131230763 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_assist_detail_left, "field 'btnAssistDetailLeft' and method 'onClick'");
    target.btnAssistDetailLeft = Utils.castView(view, R.id.btn_assist_detail_left, "field 'btnAssistDetailLeft'", Button.class);
    view2131230762 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_assist_detail_bottom_left, "field 'btnAssistDetailBottomLeft' and method 'onClick'");
    target.btnAssistDetailBottomLeft = Utils.castView(view, R.id.btn_assist_detail_bottom_left, "field 'btnAssistDetailBottomLeft'", Button.class);
    view2131230759 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_assist_detail_bottom_right, "field 'btnAssistDetailBottomRight' and method 'onClick'");
    target.btnAssistDetailBottomRight = Utils.castView(view, R.id.btn_assist_detail_bottom_right, "field 'btnAssistDetailBottomRight'", Button.class);
    view2131230760 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llAssistDetailBottom = Utils.findRequiredViewAsType(source, R.id.ll_assist_detail_bottom, "field 'llAssistDetailBottom'", LinearLayout.class);
    target.tvImageIndicator = Utils.findRequiredViewAsType(source, R.id.tv_assist_detail_image_indicator, "field 'tvImageIndicator'", TextView.class);
    target.tvAssistDetailType = Utils.findRequiredViewAsType(source, R.id.tv_assist_detail_type, "field 'tvAssistDetailType'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_assist_detail_bottom_comment, "field 'btnAssistDetailBottomComment' and method 'onClick'");
    target.btnAssistDetailBottomComment = Utils.castView(view, R.id.btn_assist_detail_bottom_comment, "field 'btnAssistDetailBottomComment'", Button.class);
    view2131230758 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvAssistDetailPrice = Utils.findRequiredViewAsType(source, R.id.tv_assist_detail_price, "field 'tvAssistDetailPrice'", TextView.class);
    target.tvAssistDetailPriceValue = Utils.findRequiredViewAsType(source, R.id.tv_assist_detail_price_value, "field 'tvAssistDetailPriceValue'", TextView.class);
    // These two text views are click targets only. They get no field on the activity, which sees
    // them solely through the view passed to onClick.
    view = Utils.findRequiredView(source, R.id.tv_assist_detail_call, "method 'onClick'");
    view2131231270 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_assist_detail_nav, "method 'onClick'");
    view2131231275 = view;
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
    AssistDetailActivity target = this.target;
    // A second unbind finds target already null and throws rather than clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the view fields drops the activity's references to the layout views; any activity
    // code that reads them after unbinding will see null.
    target.layout = null;
    target.tvAssistDetailOwner = null;
    target.tvAssistDetailMobile = null;
    target.tvAssistDetailAddress = null;
    target.llAssistDetailOwner = null;
    target.tvAssistDetailDes = null;
    target.vpAssistDetail = null;
    target.tvAssistDetailNameType = null;
    target.btnAssistDetailCall = null;
    target.tvAssistDetailStatus = null;
    target.tvAssistDetailStatusDes = null;
    target.btnAssistDetailRight = null;
    target.btnAssistDetailLeft = null;
    target.btnAssistDetailBottomLeft = null;
    target.btnAssistDetailBottomRight = null;
    target.llAssistDetailBottom = null;
    target.tvImageIndicator = null;
    target.tvAssistDetailType = null;
    target.btnAssistDetailBottomComment = null;
    target.tvAssistDetailPrice = null;
    target.tvAssistDetailPriceValue = null;

    // Each listener is removed through the field saved in the constructor, since that field is the
    // only reference unbind has to its view, and the field is nulled right after.
    view2131230761.setOnClickListener(null);
    view2131230761 = null;
    view2131230763.setOnClickListener(null);
    view2131230763 = null;
    view2131230762.setOnClickListener(null);
    view2131230762 = null;
    view2131230759.setOnClickListener(null);
    view2131230759 = null;
    view2131230760.setOnClickListener(null);
    view2131230760 = null;
    view2131230758.setOnClickListener(null);
    view2131230758 = null;
    view2131231270.setOnClickListener(null);
    view2131231270 = null;
    view2131231275.setOnClickListener(null);
    view2131231275 = null;
  }
}
