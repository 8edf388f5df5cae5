/*
 * Connects CommentActivity's view fields and click handlers to the views of its layout, then
 * undoes that connection on unbind. The constructor looks up each view by id, casts it to the
 * field's type and attaches click listeners. The commit button calls onClick(), while the call and
 * complain buttons both call onClick(View). Binding must happen after the layout is set so the
 * views exist, and unbind may run only once.
 */
package com.ralvabex.louleme.ui.my.survey;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvabex.louleme.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class CommentActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which doubles as the marker that bindings were already cleared.
   */
  private CommentActivity target;

  /**
   * These references are kept only so unbind can detach their listeners.
   */
  private View btnCommentCommitView;
  private View ibtnCommentCallView;
  private View btnCommentComplainView;

  @UiThread
  public CommentActivity_ViewBinding(CommentActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommentActivity_ViewBinding(final CommentActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup fails when the id is missing from the layout, and the message names the
    // field it was meant for.
    target.tvCommentNameNo = Utils.findRequiredViewAsType(source, R.id.tv_comment_name_no, "field 'tvCommentNameNo'", TextView.class);
    target.starComment = Utils.findRequiredViewAsType(source, R.id.star_comment, "field 'starComment'", RatingBar.class);
    target.etComment = Utils.findRequiredViewAsType(source, R.id.et_comment, "field 'etComment'", EditText.class);
    target.ivCommentAvatar = Utils.findRequiredViewAsType(source, R.id.iv_comment_avatar, "field 'ivCommentAvatar'", SimpleDraweeView.class);
    target.tvCommentStar = Utils.findRequiredViewAsType(source, R.id.tv_comment_star, "field 'tvCommentStar'", TextView.class);
    target.tvCommentOrderCount = Utils.findRequiredViewAsType(source, R.id.tv_comment_order_count, "field 'tvCommentOrderCount'", TextView.class);
    target.tvCommentPrompt = Utils.findRequiredViewAsType(source, R.id.tv_comment_prompt, "field 'tvCommentPrompt'", TextView.class);
    target.tvCommentCommitPrompt = Utils.findRequiredViewAsType(source, R.id.tv_comment_commit_prompt, "field 'tvCommentCommitPrompt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_comment_commit, "field 'btnCommentCommit' and method 'onClick'");
    target.btnCommentCommit = Utils.castView(view, R.id.btn_comment_commit, "field 'btnCommentCommit'", Button.class);
    btnCommentCommitView = view;
    // The debouncing listener ignores a second click that arrives before the first is handled, so
    // a double tap does not submit the evaluation twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ibtn_comment_call, "field 'ibtnCommentCall' and method 'onClick'");
    target.ibtnCommentCall = Utils.castView(view, R.id.ibtn_comment_call, "field 'ibtnCommentCall'", ImageButton.class);
    ibtnCommentCallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The complain button gets no field, only a listener that routes into the same onClick(View)
    // switch.
    view = Utils.findRequiredView(source, R.id.btn_comment_complain, "method 'onClick'");
    btnCommentComplainView = view;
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
    CommentActivity target = this.target;
    // A second call to unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCommentNameNo = null;
    target.starComment = null;
    target.etComment = null;
    target.ivCommentAvatar = null;
    target.tvCommentStar = null;
    target.tvCommentOrderCount = null;
    target.tvCommentPrompt = null;
    target.tvCommentCommitPrompt = null;
    target.btnCommentCommit = null;
    target.ibtnCommentCall = null;

    // Detaching the listeners stops the views from keeping references to the activity through the
    // anonymous listener classes.
    btnCommentCommitView.setOnClickListener(null);
    btnCommentCommitView = null;
    ibtnCommentCallView.setOnClickListener(null);
    ibtnCommentCallView = null;
    btnCommentComplainView.setOnClickListener(null);
    btnCommentComplainView = null;
  }
}
