/*
 * Binds the single craft-name text view of a CraftActivity.ViewHolder row and clears it on unbind;
 * a second unbind throws because target is nulled first.
 */
package com.ralvabex.louleme.ui.welcome;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvabex.louleme.R;

public final class CraftActivity$ViewHolder_ViewBinding implements Unbinder {
    private CraftActivity.ViewHolder target;

    @UiThread
    public CraftActivity$ViewHolder_ViewBinding(CraftActivity.ViewHolder target, View source) {
        this.target = target;

        // Throws if the row layout lacks tv_item_craft or if that view is not a TextView.
        target.tvItemCraft = Utils.findRequiredViewAsType(source, R.id.tv_item_craft, "field 'tvItemCraft'", TextView.class);
    }

    @Override
    public void unbind() {
        CraftActivity.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvItemCraft = null;
    }
}
