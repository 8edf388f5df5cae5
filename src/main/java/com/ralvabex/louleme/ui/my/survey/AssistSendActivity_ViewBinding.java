/*
 * Connects AssistSendActivity's annotated fields and click handler to the views of its layout. The
 * constructor looks up each view by id under a root view, assigns it into the activity's fields,
 * and gives the three image views and the commit button listeners that all forward to the
 * activity's onClick. It keeps the clicked views so that unbind can detach their listeners and
 * clear the activity's fields. A binding can be unbound only once.
 */
package com.ralvabex.louleme.ui.my.survey;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvabex.louleme.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class AssistSendActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; null marks a binding that has already been cleared.
   */
  private AssistSendActivity target;

  /**
   * Kept only so unbind can remove the click listeners from these views.
   */
  private View ivAssistSend1View;
  private View ivAssistSend2View;
  private View ivAssistSend3View;
  private View btnAssistSendCommitView;

  @UiThread
  public AssistSendActivity_ViewBinding(AssistSendActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AssistSendActivity_ViewBinding(final AssistSendActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup fails when the id is missing or the view has another type; the quoted text
    // names the field in that error.
    target.etAssistSend = Utils.findRequiredViewAsType(source, R.id.et_assist_send, "field 'etAssistSend'", EditText.class);
    // One view serves as both a field and a click source, so it is looked up once and then cast
    // for the field.
    view = Utils.findRequiredView(source, R.id.iv_assist_send_1, "field 'ivAssistSend1' and method 'onClick'");
    target.ivAssistSend1 = Utils.castView(view, R.id.iv_assist_send_1, "field 'ivAssistSend1'", SimpleDraweeView.class);
    ivAssistSend1View = view;
    // The debouncing listener filters rapid repeated clicks before it calls the activity's onClick
    // with the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_assist_send_2, "field 'ivAssistSend2' and method 'onClick'");
    target.ivAssistSend2 = Utils.castView(view, R.id.iv_assist_send_2, "field 'ivAssistSend2'", SimpleDraweeView.class);
    ivAssistSend2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_assist_send_3, "field 'ivAssistSend3' and method 'onClick'");
    target.ivAssistSend3 = Utils.castView(view, R.id.iv_assist_send_3, "field 'ivAssistSend3'", SimpleDraweeView.class);
    ivAssistSend3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvAssistSendPrompt = Utils.findRequiredViewAsType(source, R.id.tv_assist_send_prompt, "field 'tvAssistSendPrompt'", TextView.class);
    target.ivAssistSend1Icon = Utils.findRequiredViewAsType(source, R.id.iv_assist_send_1_icon, "field 'ivAssistSend1Icon'", ImageView.class);
    target.ivAssistSend2Icon = Utils.findRequiredViewAsType(source, R.id.iv_assist_send_2_icon, "field 'ivAssistSend2Icon'", ImageView.class);
    target.ivAssistSend3Icon = Utils.findRequiredViewAsType(source, R.id.iv_assist_send_3_icon, "field 'ivAssistSend3Icon'", ImageView.class);
    target.flAssistSend2 = Utils.findRequiredViewAsType(source, R.id.fl_assist_send_2, "field 'flAssistSend2'", FrameLayout.class);
    target.flAssistSend3 = Utils.findRequiredViewAsType(source, R.id.fl_assist_send_3, "field 'flAssistSend3'", FrameLayout.class);
    // The commit button gets a click listener but no field in the activity.
    view = Utils.findRequiredView(source, R.id.btn_assist_send_commit, "method 'onClick'");
    btnAssistSendCommitView = view;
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
    AssistSendActivity target = this.target;
    // A second call throws because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a repeated call is rejected even if it comes while
    // this one is still running.
    this.target = null;

    target.etAssistSend = null;
    target.ivAssistSend1 = null;
    target.ivAssistSend2 = null;
    target.ivAssistSend3 = null;
    target.tvAssistSendPrompt = null;
    target.ivAssistSend1Icon = null;
    target.ivAssistSend2Icon = null;
    target.ivAssistSend3Icon = null;
    target.flAssistSend2 = null;
    target.flAssistSend3 = null;

    // Removing the listeners stops these views from keeping a reference to the activity through
    // the handlers.
    ivAssistSend1View.setOnClickListener(null);
    ivAssistSend1View = null;
    ivAssistSend2View.setOnClickListener(null);
    ivAssistSend2View = null;
    ivAssistSend3View.setOnClickListener(null);
    ivAssistSend3View = null;
    btnAssistSendCommitView.setOnClickListener(null);
    btnAssistSendCommitView = null;
  }
}
