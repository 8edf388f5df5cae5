/*
 * Binds ImageAdapterFragment's ivReserveImage and sends its debounced clicks to the fragment's
 * onClick. unbind clears the field, removes the click listener and may run only once, because a
 * second call finds target null and throws.
 */
package com.ralvabex.louleme.ui.main;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvabex.louleme.R;
import com.facebook.drawee.view.SimpleDraweeView;

public final class ImageAdapterFragment_ViewBinding implements Unbinder {
  private ImageAdapterFragment target;

  private View ivReserveImageView;

  @UiThread
  public ImageAdapterFragment_ViewBinding(final ImageAdapterFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_reserve_image, "field 'ivReserveImage' and method 'onClick'");
    target.ivReserveImage = Utils.castView(view, R.id.iv_reserve_image, "field 'ivReserveImage'", SimpleDraweeView.class);
    // The view is kept separately so that unbind can still remove the listener after the target's
    // field has been cleared.
    ivReserveImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    ImageAdapterFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivReserveImage = null;

    ivReserveImageView.setOnClickListener(null);
    ivReserveImageView = null;
  }
}
