/*
 * Binds OtherCraftActivity's list view from its layout and clears it on unbind. There are no click
 * bindings, because the item click listener is set in code.
 */
package com.ralvabex.louleme.ui.welcome;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvabex.louleme.R;

public class OtherCraftActivity_ViewBinding implements Unbinder {
    private OtherCraftActivity target;

    @UiThread
    public OtherCraftActivity_ViewBinding(OtherCraftActivity target) {
        // Searches from the window's decor view, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OtherCraftActivity_ViewBinding(OtherCraftActivity target, View source) {
        this.target = target;

        // Throws if the id is missing or is not a ListView, instead of leaving the field null.
        target.lvCommon = Utils.findRequiredViewAsType(source, R.id.lv_common, "field 'lvCommon'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OtherCraftActivity target = this.target;
        // The first unbind nulls target, so a second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lvCommon = null;
    }
}
