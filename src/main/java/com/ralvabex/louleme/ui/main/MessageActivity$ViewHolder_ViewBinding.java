/*
 * Binds the five views of one message row into a MessageActivity.ViewHolder and clears them again
 * on unbind. The constructor looks up each view by id under the row's root view. unbind drops its
 * own target reference first, so a second call throws, and then nulls every field.
 */
package com.ralvabex.louleme.ui.main;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvabex.louleme.R;

public final class MessageActivity$ViewHolder_ViewBinding implements Unbinder {
    private MessageActivity.ViewHolder target;

    @UiThread
    public MessageActivity$ViewHolder_ViewBinding(MessageActivity.ViewHolder target, View source) {
        this.target = target;

        // Each typed lookup throws if the id is absent or the view has another type, so the row
        // layout must hold all four text views.
        target.tvItemMessageTitle = Utils.findRequiredViewAsType(source, R.id.tv_item_message_title, "field 'tvItemMessageTitle'", TextView.class);
        target.tvItemMessageTime = Utils.findRequiredViewAsType(source, R.id.tv_item_message_time, "field 'tvItemMessageTime'", TextView.class);
        target.tvItemMessageContent = Utils.findRequiredViewAsType(source, R.id.tv_item_message_content, "field 'tvItemMessageContent'", TextView.class);
        target.tvItemMessageDel = Utils.findRequiredViewAsType(source, R.id.tv_item_message_del, "field 'tvItemMessageDel'", TextView.class);
        // The unread marker is bound as a plain View with no type check; MessageActivity only
        // changes its visibility.
        target.vItemMessageUnread = Utils.findRequiredView(source, R.id.v_item_message_unread, "field 'vItemMessageUnread'");
    }

    @Override
    public void unbind() {
        MessageActivity.ViewHolder target = this.target;
        // Clearing target before the fields makes a repeated unbind throw instead of silently
        // running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvItemMessageTitle = null;
        target.tvItemMessageTime = null;
        target.tvItemMessageContent = null;
        target.tvItemMessageDel = null;
        target.vItemMessageUnread = null;
    }
}
