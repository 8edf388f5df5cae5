/*
 * Wires AuthActivity's two certification buttons to its onClick method and detaches them on
 * unbind. The buttons are only given listeners; no view is stored in the activity. Each listener
 * is a ButterKnife debouncing listener that forwards the click to target.onClick.
 */
package com.ralvabex.louleme.ui.welcome;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvabex.louleme.R;

public class AuthActivity_ViewBinding implements Unbinder {
    private AuthActivity target;

    private View view2131231016;
    private View view2131231013;

    @UiThread
    public AuthActivity_ViewBinding(AuthActivity target) {
        // Searches the window's decor view, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AuthActivity_ViewBinding(final AuthActivity target, View source) {
        this.target = target;

        View view;
        // A required lookup, so a layout without this button throws here.
        view = Utils.findRequiredView(source, R.id.ibtn_auth_person, "method 'onClick'");
        view2131231016 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ibtn_auth_company, "method 'onClick'");
        view2131231013 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind is rejected because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;


        // Removing the listeners stops clicks reaching the activity after unbinding.
        view2131231016.setOnClickListener(null);
        view2131231016 = null;
        view2131231013.setOnClickListener(null);
        view2131231013 = null;
    }
}
