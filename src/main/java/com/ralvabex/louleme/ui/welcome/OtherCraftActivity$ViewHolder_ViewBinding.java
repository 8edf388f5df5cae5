/*
 * Fills a list row holder's text view from the row view it is given, and clears it again on
 * unbind.
 */
package com.ralvabex.louleme.ui.welcome;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvabex.louleme.R;

public final class OtherCraftActivity$ViewHolder_ViewBinding implements Unbinder {
    private OtherCraftActivity.ViewHolder target;

    /**
     * Takes the row view directly; unlike the activity bindings, there is no decor-view variant.
     */
    @UiThread
    public OtherCraftActivity$ViewHolder_ViewBinding(OtherCraftActivity.ViewHolder target, View source) {
        this.target = target;

        target.tvOtherCraft = Utils.findRequiredViewAsType(source, R.id.tv_other_craft, "field 'tvOtherCraft'", TextView.class);
    }

    @Override
    public void unbind() {
        OtherCraftActivity.ViewHolder target = this.target;
        // Unbinding twice throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvOtherCraft = null;
    }
}
