/*
 * Binds the view fields of SurveyActivity's merge row holder to the child views of one inflated
 * row. The constructor looks up each view by resource id and checks its type. In ButterKnife a
 * required lookup fails at once if the id is missing or the type does not match. unbind() then
 * sets every bound field back to null and drops the target. It can run only once per binding.
 */
package com.ralvabex.louleme.ui.my.survey;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvabex.louleme.R;
import com.facebook.drawee.view.SimpleDraweeView;

public final class SurveyActivity$SurveyMergeViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; it stays set until unbind(), and null afterwards is the signal that
   * bindings were already cleared.
   */
  private SurveyActivity.SurveyMergeViewHolder target;

  @UiThread
  public SurveyActivity$SurveyMergeViewHolder_ViewBinding(SurveyActivity.SurveyMergeViewHolder target,
      View source) {
    this.target = target;

    // The string argument names the field in ButterKnife's error message, so a missing or mistyped
    // view is reported against this field.
    target.tvItemSurveyPosition = Utils.findRequiredViewAsType(source, R.id.tv_item_survey_position, "field 'tvItemSurveyPosition'", TextView.class);
    target.btnItemSurveyDel = Utils.findRequiredViewAsType(source, R.id.btn_item_survey_del, "field 'btnItemSurveyDel'", ImageButton.class);
    target.ivItemSurveyFar = Utils.findRequiredViewAsType(source, R.id.iv_item_survey_far, "field 'ivItemSurveyFar'", SimpleDraweeView.class);
    target.flItemSurveyFar = Utils.findRequiredViewAsType(source, R.id.fl_item_survey_far, "field 'flItemSurveyFar'", FrameLayout.class);
    target.ivItemSurveyNear = Utils.findRequiredViewAsType(source, R.id.iv_item_survey_near, "field 'ivItemSurveyNear'", SimpleDraweeView.class);
    target.flItemSurveyNear = Utils.findRequiredViewAsType(source, R.id.fl_item_survey_near, "field 'flItemSurveyNear'", FrameLayout.class);
    target.tvItemOriginalOrAddition = Utils.findRequiredViewAsType(source, R.id.tv_item_survey_original_or_add, "field 'tvItemOriginalOrAddition'", TextView.class);
  }

  @Override
  public void unbind() {
    SurveyActivity.SurveyMergeViewHolder target = this.target;
    // A second unbind() call fails here instead of silently nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so this binding no longer references the holder even while the
    // fields are being reset.
    this.target = null;

    target.tvItemSurveyPosition = null;
    target.btnItemSurveyDel = null;
    target.ivItemSurveyFar = null;
    target.flItemSurveyFar = null;
    target.ivItemSurveyNear = null;
    target.flItemSurveyNear = null;
    target.tvItemOriginalOrAddition = null;
  }
}
