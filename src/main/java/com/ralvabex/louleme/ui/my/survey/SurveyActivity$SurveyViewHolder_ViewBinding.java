/*
 * Binds the twenty-one view fields of SurveyActivity's main survey row holder to the views of one
 * inflated item_survey row. The constructor resolves each id against the row's root view and
 * assigns the result straight into the holder's package-visible fields. SurveyAdapter later reads
 * those fields when it binds a row. unbind() works in reverse: it nulls the same fields once and
 * then refuses any later call. The set of ids here must match the @BindView annotations on
 * SurveyViewHolder. If an id is missing from the layout, construction fails in ButterKnife's
 * required-view lookup instead of leaving a null field.
 */
package com.ralvabex.louleme.ui.my.survey;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvabex.louleme.R;
import com.ralvabex.louleme.view.AddNumberView;
import com.ralvabex.louleme.view.FullHeightListView;
import com.facebook.drawee.view.SimpleDraweeView;

public final class SurveyActivity$SurveyViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled and later cleared; it is null only after unbind().
   */
  private SurveyActivity.SurveyViewHolder target;

  @UiThread
  public SurveyActivity$SurveyViewHolder_ViewBinding(SurveyActivity.SurveyViewHolder target,
      View source) {
    // The target is stored before the lookups so unbind() can reach the same holder later.
    this.target = target;

    // Every lookup passes both the id and the expected class, so a layout that declares a
    // different widget type for an id fails here.
    target.fhlvItemSurvey = Utils.findRequiredViewAsType(source, R.id.fhlv_item_survey, "field 'fhlvItemSurvey'", FullHeightListView.class);
    target.tvItemSurveyCraft = Utils.findRequiredViewAsType(source, R.id.tv_item_survey_craft, "field 'tvItemSurveyCraft'", TextView.class);
    target.btnItemSurveyAdd = Utils.findRequiredViewAsType(source, R.id.btn_item_survey_add, "field 'btnItemSurveyAdd'", Button.class);
    target.rlItemSurveyAdd = Utils.findRequiredViewAsType(source, R.id.rl_item_survey_add, "field 'rlItemSurveyAdd'", RelativeLayout.class);
    target.avItemSurvey = Utils.findRequiredViewAsType(source, R.id.av_item_survey, "field 'avItemSurvey'", AddNumberView.class);
    target.tvItemSurveyPrice = Utils.findRequiredViewAsType(source, R.id.tv_item_survey_price, "field 'tvItemSurveyPrice'", TextView.class);
    target.rlItemSurveyPrice = Utils.findRequiredViewAsType(source, R.id.rl_item_survey_price, "field 'rlItemSurveyPrice'", RelativeLayout.class);
    target.ivItemSurveyCustom = Utils.findRequiredViewAsType(source, R.id.iv_item_survey_custom, "field 'ivItemSurveyCustom'", SimpleDraweeView.class);
    target.tvItemSurveryCustom = Utils.findRequiredViewAsType(source, R.id.tv_item_survey_custom, "field 'tvItemSurveryCustom'", TextView.class);
    // The field is typed as RelativeLayout to match the widget this id is inflated as, and the
    // requested class must agree with the field's declared type.
    target.llItemSurveyPhoto = Utils.findRequiredViewAsType(source, R.id.ll_item_survey_photo, "field 'llItemSurveyPhoto'", RelativeLayout.class);
    target.btnItemSurveySetPrice = Utils.findRequiredViewAsType(source, R.id.btn_item_survey_set_price, "field 'btnItemSurveySetPrice'", Button.class);
    target.tvItemSurveyCustomPrice = Utils.findRequiredViewAsType(source, R.id.tv_item_survey_custom_price, "field 'tvItemSurveyCustomPrice'", TextView.class);
    target.llItemSurveySetPriceCustom = Utils.findRequiredViewAsType(source, R.id.ll_item_survey_set_price_custom, "field 'llItemSurveySetPriceCustom'", RelativeLayout.class);
    target.tvItemSurveyUnit = Utils.findRequiredViewAsType(source, R.id.tv_item_survey_unit, "field 'tvItemSurveyUnit'", TextView.class);
    // The field name and the id differ in wording, so a search for this view must use the id
    // tv_item_survey_recover.
    target.tvItemRecover = Utils.findRequiredViewAsType(source, R.id.tv_item_survey_recover, "field 'tvItemRecover'", TextView.class);
    // The two split views are bound as plain View through findRequiredView because the holder only
    // toggles their visibility and needs no subclass.
    target.splitItemSurveyNotEditNum = Utils.findRequiredView(source, R.id.split_item_survey_not_edit_num, "field 'splitItemSurveyNotEditNum'");
    target.tvItemSurveyNotEditNum = Utils.findRequiredViewAsType(source, R.id.tv_item_survey_not_edit_num, "field 'tvItemSurveyNotEditNum'", TextView.class);
    target.tvItemSurveyNotEditPrice = Utils.findRequiredViewAsType(source, R.id.tv_item_survey_not_edit_price, "field 'tvItemSurveyNotEditPrice'", TextView.class);
    target.llItemSurveyNotEdit = Utils.findRequiredViewAsType(source, R.id.ll_item_survey_not_edit, "field 'llItemSurveyNotEdit'", LinearLayout.class);
    target.splitItemSurveyNotEditBtn = Utils.findRequiredView(source, R.id.split_item_survey_not_edit_btn, "field 'splitItemSurveyNotEditBtn'");
    target.btnItemSurveyNotEditStandard = Utils.findRequiredViewAsType(source, R.id.btn_item_survey_not_edit_standard, "field 'btnItemSurveyNotEditStandard'", Button.class);
  }

  @Override
  public void unbind() {
    SurveyActivity.SurveyViewHolder target = this.target;
    // Calling unbind() twice throws IllegalStateException, because the target is already null by
    // then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled in the same order they were bound. Any field left out here would keep its
    // view referenced after unbind.
    target.fhlvItemSurvey = null;
    target.tvItemSurveyCraft = null;
    target.btnItemSurveyAdd = null;
    target.rlItemSurveyAdd = null;
    target.avItemSurvey = null;
    target.tvItemSurveyPrice = null;
    target.rlItemSurveyPrice = null;
    target.ivItemSurveyCustom = null;
    target.tvItemSurveryCustom = null;
    target.llItemSurveyPhoto = null;
    target.btnItemSurveySetPrice = null;
    target.tvItemSurveyCustomPrice = null;
    target.llItemSurveySetPriceCustom = null;
    target.tvItemSurveyUnit = null;
    target.tvItemRecover = null;
    target.splitItemSurveyNotEditNum = null;
    target.tvItemSurveyNotEditNum = null;
    target.tvItemSurveyNotEditPrice = null;
    target.llItemSurveyNotEdit = null;
    target.splitItemSurveyNotEditBtn = null;
    target.btnItemSurveyNotEditStandard = null;
  }
}
