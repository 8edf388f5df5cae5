/*
 * Looks up the five row views of an AssistOrderMasterViewHolder inside its item view and assigns
 * them to the holder's fields, then clears those fields again on unbind. Each lookup is required,
 * so a layout that lacks one of the ids fails during construction with a message naming the
 * missing field.
 */
package com.ralvabex.louleme.ui.my.survey;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvabex.louleme.R;
import com.facebook.drawee.view.SimpleDraweeView;

public final class AssistOrderMasterActivity$AssistOrderMasterViewHolder_ViewBinding implements Unbinder {
  private AssistOrderMasterActivity.AssistOrderMasterViewHolder target;

  @UiThread
  public AssistOrderMasterActivity$AssistOrderMasterViewHolder_ViewBinding(AssistOrderMasterActivity.AssistOrderMasterViewHolder target,
      View source) {
    this.target = target;

    target.ivItemAssistMasterAvatar = Utils.findRequiredViewAsType(source, R.id.iv_item_assist_master_avatar, "field 'ivItemAssistMasterAvatar'", SimpleDraweeView.class);
    target.tvItemAssistMasterName = Utils.findRequiredViewAsType(source, R.id.tv_item_assist_master_name, "field 'tvItemAssistMasterName'", TextView.class);
    target.tvItemAssistMasterType = Utils.findRequiredViewAsType(source, R.id.tv_item_assist_master_type, "field 'tvItemAssistMasterType'", TextView.class);
    target.btnItemAssistMasterSend = Utils.findRequiredViewAsType(source, R.id.btn_item_assist_master_send, "field 'btnItemAssistMasterSend'", Button.class);
    target.btnItemAssistMasterCall = Utils.findRequiredViewAsType(source, R.id.btn_item_assist_master_call, "field 'btnItemAssistMasterCall'", Button.class);
  }

  @Override
  public void unbind() {
    AssistOrderMasterActivity.AssistOrderMasterViewHolder target = this.target;
    // A second unbind is an error rather than a no-op. The target reference is cleared first, so
    // any later call lands here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the holder's references to its row views.
    target.ivItemAssistMasterAvatar = null;
    target.tvItemAssistMasterName = null;
    target.tvItemAssistMasterType = null;
    target.btnItemAssistMasterSend = null;
    target.btnItemAssistMasterCall = null;
  }
}
