/*
 * Connects PushSettingsDocActivity to its single text view. The constructor finds the view by id
 * under the given root view and stores it on the activity's field. unbind later clears that field,
 * so it should run once, after construction.
 */
package com.ralvabex.louleme.ui.my.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvabex.louleme.R;

public class PushSettingsDocActivity_ViewBinding implements Unbinder {

    private PushSettingsDocActivity target;

    @UiThread
    public PushSettingsDocActivity_ViewBinding(PushSettingsDocActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PushSettingsDocActivity_ViewBinding(PushSettingsDocActivity target, View source) {
        this.target = target;

        target.tvPushDoc = Utils.findRequiredViewAsType(source, R.id.tv_push_doc, "field 'tvPushDoc'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PushSettingsDocActivity target = this.target;
        // The first unbind nulls target, so a second call reaches this check and throws instead of
        // silently clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvPushDoc = null;
    }
}
