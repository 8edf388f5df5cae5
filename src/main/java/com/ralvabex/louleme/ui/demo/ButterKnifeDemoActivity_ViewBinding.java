/*
 * Binds the btn_test button of ButterKnifeDemoActivity to its btnTest field and clears it again on
 * unbind. The one-argument constructor looks views up from the window's decor view. unbind may run
 * only once: a second call finds target null and throws.
 */
package com.ralvabex.louleme.ui.demo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvabex.louleme.R;

public class ButterKnifeDemoActivity_ViewBinding implements Unbinder {
    private ButterKnifeDemoActivity target;

    @UiThread
    public ButterKnifeDemoActivity_ViewBinding(ButterKnifeDemoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ButterKnifeDemoActivity_ViewBinding(ButterKnifeDemoActivity target, View source) {
        this.target = target;

        // Throws if the id is not found or the view is not a Button.
        target.btnTest = Utils.findRequiredViewAsType(source, R.id.btn_test, "field 'btnTest'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ButterKnifeDemoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnTest = null;
    }
}
