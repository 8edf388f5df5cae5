/*
 * Binds CraftActivity's craft list view and clears it on unbind. The one-argument constructor
 * searches the window's decor view, so the content view must be set first. unbind nulls its target
 * before the field, so calling it twice throws.
 */
package com.ralvabex.louleme.ui.welcome;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvabex.louleme.R;

public class CraftActivity_ViewBinding implements Unbinder {
    private CraftActivity target;

    @UiThread
    public CraftActivity_ViewBinding(CraftActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CraftActivity_ViewBinding(CraftActivity target, View source) {
        this.target = target;

        // Throws if lv_craft is missing or is not a ListView.
        target.lvCraft = Utils.findRequiredViewAsType(source, R.id.lv_craft, "field 'lvCraft'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CraftActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lvCraft = null;
    }
}
