/*
 * Finds the waiting screen's prompt TextView in a root view and assigns it to the
 * AuthingActivity's field; unbind clears that field. There are no click listeners, and unbind
 * works once, throwing IllegalStateException on a repeat call.
 */
package com.ralvabex.louleme.ui.welcome;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvabex.louleme.R;

public class AuthingActivity_ViewBinding implements Unbinder {
    private AuthingActivity target;

    @UiThread
    public AuthingActivity_ViewBinding(AuthingActivity target) {
        // Uses the window's decor view as the search root, so the content view must already be
        // set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AuthingActivity_ViewBinding(AuthingActivity target, View source) {
        this.target = target;

        target.tvAuthingPrompt = Utils.findRequiredViewAsType(source, R.id.tv_authing_prompt, "field 'tvAuthingPrompt'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AuthingActivity target = this.target;
        // target is nulled right after this check, which is why a second unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvAuthingPrompt = null;
    }
}
