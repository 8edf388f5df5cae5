/*
 * Connects NewMessageNotifyActivity's text view and two toggle switches to layout views by id. No
 * click listeners are bound, so unbind only clears the fields. unbind may run only once.
 */
package com.ralvabex.louleme.ui.my.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvabex.louleme.R;
import com.ralvabex.louleme.view.ToggleButton;

public class NewMessageNotifyActivity_ViewBinding implements Unbinder {
  private NewMessageNotifyActivity target;

  @UiThread
  public NewMessageNotifyActivity_ViewBinding(NewMessageNotifyActivity target) {
    // Uses the window's decor view as the search root, so all three ids must be in this activity's
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewMessageNotifyActivity_ViewBinding(NewMessageNotifyActivity target, View source) {
    this.target = target;

    target.tvNewMessageNotify = Utils.findRequiredViewAsType(source, R.id.tv_new_message_notify, "field 'tvNewMessageNotify'", TextView.class);
    target.tbtnNewMessageNotifyVoice = Utils.findRequiredViewAsType(source, R.id.tbtn_new_message_notify_voice, "field 'tbtnNewMessageNotifyVoice'", ToggleButton.class);
    target.tbtnNewMessageNotifyShake = Utils.findRequiredViewAsType(source, R.id.tbtn_new_message_notify_shake, "field 'tbtnNewMessageNotifyShake'", ToggleButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewMessageNotifyActivity target = this.target;
    // Throws on a second call, so unbinding twice is reported instead of ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNewMessageNotify = null;
    target.tbtnNewMessageNotifyVoice = null;
    target.tbtnNewMessageNotifyShake = null;
  }
}
