/*
 * Connects ImageActivity's views to its fields and its click handler. The image view fills ivImage
 * and forwards clicks, the confirm bar fills llImageConfirm, and the cancel and confirm buttons
 * only forward clicks to onClick. Each clickable view is kept in a field so unbind can remove its
 * listener and drop the reference; unbind works once and throws on a second call.
 */
package com.ralvabex.louleme.ui.image;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvabex.louleme.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class ImageActivity_ViewBinding implements Unbinder {
    private ImageActivity target;

    private View viewIvImage;

    private View viewBtnImageCancel;

    private View viewBtnImageConfirm;

    @UiThread
    public ImageActivity_ViewBinding(ImageActivity target) {
        // Looks all ids up under the window's decor view, so setContentView must have run before
        // this.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ImageActivity_ViewBinding(final ImageActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent from the layout; castView then checks the
        // view's type.
        view = Utils.findRequiredView(source, R.id.iv_image, "field 'ivImage' and method 'onClick'");
        target.ivImage = Utils.castView(view, R.id.iv_image, "field 'ivImage'", SimpleDraweeView.class);
        viewIvImage = view;
        // DebouncingOnClickListener ignores a second click that arrives before the first has
        // settled, so a quick double tap does not run onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.llImageConfirm = Utils.findRequiredView(source, R.id.ll_image_confirm, "field 'llImageConfirm'");
        view = Utils.findRequiredView(source, R.id.btn_image_cancel, "method 'onClick'");
        viewBtnImageCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_image_confirm, "method 'onClick'");
        viewBtnImageConfirm = view;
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
        ImageActivity target = this.target;
        // Guards against a second unbind, which would otherwise find target already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivImage = null;
        target.llImageConfirm = null;

        // Removing the listeners drops the anonymous classes' hold on target, so these views no
        // longer keep the activity reachable.
        viewIvImage.setOnClickListener(null);
        viewIvImage = null;
        viewBtnImageCancel.setOnClickListener(null);
        viewBtnImageCancel = null;
        viewBtnImageConfirm.setOnClickListener(null);
        viewBtnImageConfirm = null;
    }
}
