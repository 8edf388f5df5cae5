/*
 * Wires RegisterActivity's views and handlers: the constructor finds each required view under the
 * given root, stores typed references in the activity's fields, and attaches listeners that
 * forward to onClick or onCheckedChanged. Views that carry listeners are also kept in this
 * object's own fields, so unbind can detach them. unbind clears the activity's fields and the
 * listeners, and it may run only once.
 */
package com.ralvabex.louleme.ui.welcome;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvabex.louleme.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, which is how a second unbind is detected.
   */
  private RegisterActivity target;

  /**
   * Listener-bearing views kept for unbind; the agreement text, login text and voice-code text
   * have no activity field, so these are the only references to them here.
   */
  private View viewRegisterCode;
  private View viewRegisterCommit;
  private View viewRegisterCity;
  private View viewRegisterAgreementText;
  private View viewRegisterLogin;
  private View viewRegisterVoiceCode;
  private View viewRegisterAgreement;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // Uses the window's decor view as the search root, so every bound id must be present in the
    // activity's current layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has the wrong type; the
    // description string names the field in that error.
    target.etRegisterPhone = Utils.findRequiredViewAsType(source, R.id.et_register_phone, "field 'etRegisterPhone'", EditText.class);
    target.etRegisterPwd = Utils.findRequiredViewAsType(source, R.id.et_register_pwd, "field 'etRegisterPwd'", EditText.class);
    target.etRegisterCode = Utils.findRequiredViewAsType(source, R.id.et_register_code, "field 'etRegisterCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_register_code, "field 'btnRegisterCode' and method 'onClick'");
    target.btnRegisterCode = Utils.castView(view, R.id.btn_register_code, "field 'btnRegisterCode'", Button.class);
    viewRegisterCode = view;
    // A debouncing listener ignores a second tap that arrives before the first is processed, so a
    // quick double tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_register_agreement, "field 'cbRegisterAgreement' and method 'onCheckedChanged'");
    target.cbRegisterAgreement = Utils.castView(view, R.id.cb_register_agreement, "field 'cbRegisterAgreement'", CheckBox.class);
    viewRegisterAgreement = view;
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton p0, boolean p1) {
          target.onCheckedChanged(p0, p1);
        }
      });
    view = Utils.findRequiredView(source, R.id.btn_register_commit, "field 'btnRegisterCommit' and method 'onClick'");
    target.btnRegisterCommit = Utils.castView(view, R.id.btn_register_commit, "field 'btnRegisterCommit'", Button.class);
    viewRegisterCommit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_register_city, "field 'tvRegisterCity' and method 'onClick'");
    target.tvRegisterCity = Utils.castView(view, R.id.tv_register_city, "field 'tvRegisterCity'", TextView.class);
    viewRegisterCity = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llVoice = Utils.findRequiredViewAsType(source, R.id.ll_register_voice, "field 'llVoice'", LinearLayout.class);
    // These three views carry only a click handler; no activity field receives them.
    view = Utils.findRequiredView(source, R.id.tv_register_agreement, "method 'onClick'");
    viewRegisterAgreementText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_register_login, "method 'onClick'");
    viewRegisterLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_register_voice_code, "method 'onClick'");
    viewRegisterVoiceCode = view;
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
    RegisterActivity target = this.target;
    // A second unbind fails fast instead of silently clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the activity's view fields so it holds no views after unbinding.
    target.etRegisterPhone = null;
    target.etRegisterPwd = null;
    target.etRegisterCode = null;
    target.btnRegisterCode = null;
    target.cbRegisterAgreement = null;
    target.btnRegisterCommit = null;
    target.tvRegisterCity = null;
    target.llVoice = null;

    // Each listener is detached before its reference is dropped, so the views no longer call back
    // into the activity.
    viewRegisterCode.setOnClickListener(null);
    viewRegisterCode = null;
    ((CompoundButton) viewRegisterAgreement).setOnCheckedChangeListener(null);
    viewRegisterAgreement = null;
    viewRegisterCommit.setOnClickListener(null);
    viewRegisterCommit = null;
    viewRegisterCity.setOnClickListener(null);
    viewRegisterCity = null;
    viewRegisterAgreementText.setOnClickListener(null);
    viewRegisterAgreementText = null;
    viewRegisterLogin.setOnClickListener(null);
    viewRegisterLogin = null;
    viewRegisterVoiceCode.setOnClickListener(null);
    viewRegisterVoiceCode = null;
  }
}
