/*
 * Connects GuideActivity's two banner fields and its button field to views in its layout, and
 * routes taps on the enter button to onClick. unbind undoes both and may be called only once.
 */
package com.ralvabex.louleme.ui.welcome;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.ralvabex.louleme.R;

public class GuideActivity_ViewBinding implements Unbinder {
    private GuideActivity target;

    private View btnGuideEnterView;

    @UiThread
    public GuideActivity_ViewBinding(GuideActivity target) {
        // Uses the window's decor view as the search root, so the content view must already be
        // set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GuideActivity_ViewBinding(final GuideActivity target, View source) {
        this.target = target;

        View view;
        // A required lookup: a missing id or a view of the wrong type throws instead of leaving
        // the field null.
        target.mBackgroundBanner = Utils.findRequiredViewAsType(source, R.id.banner_guide_background, "field 'mBackgroundBanner'", BGABanner.class);
        target.mForegroundBanner = Utils.findRequiredViewAsType(source, R.id.banner_guide_foreground, "field 'mForegroundBanner'", BGABanner.class);
        view = Utils.findRequiredView(source, R.id.btn_guide_enter, "field 'btnGuideEnter' and method 'onClick'");
        target.btnGuideEnter = Utils.castView(view, R.id.btn_guide_enter, "field 'btnGuideEnter'", Button.class);
        // Kept here so unbind can still detach the listener after the activity's field is nulled.
        btnGuideEnterView = view;
        // The debouncing listener drops taps that arrive in quick succession, so a double tap does
        // not start two screens.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        GuideActivity target = this.target;
        // Because target is cleared on the first call, a second unbind fails fast here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBackgroundBanner = null;
        target.mForegroundBanner = null;
        target.btnGuideEnter = null;

        btnGuideEnterView.setOnClickListener(null);
        btnGuideEnterView = null;
    }
}
