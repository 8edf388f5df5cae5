/*
 * Looks up each view of a home list row by id and assigns it to the matching HomeAdapterViewHolder
 * field, then clears those fields again on unbind. The constructor runs on the UI thread with the
 * inflated row as source, and unbind may succeed only once per binding.
 */
package com.ralvabex.louleme.ui.main;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvabex.louleme.R;

/**
 * 首页列表扩展控件
 */
public final class HomeAdapterViewHolder_ViewBinding implements Unbinder {

    private HomeAdapterViewHolder target;

    /**
     * findRequiredViewAsType throws when the id is missing or the view has another type, and the
     * description string names the field in that message.
     */
    @UiThread
    public HomeAdapterViewHolder_ViewBinding(HomeAdapterViewHolder target, View source) {
        this.target = target;

        target.tvItemHomeHistoryProprietor = Utils.findRequiredViewAsType(source, R.id.tv_item_home_history_proprietor, "field 'tvItemHomeHistoryProprietor'", TextView.class);
        target.tvItemHomeHistoryAddress = Utils.findRequiredViewAsType(source, R.id.tv_item_home_history_address, "field 'tvItemHomeHistoryAddress'", TextView.class);
        target.tvItemHomeHistoryStep = Utils.findRequiredViewAsType(source, R.id.tv_item_home_history_step, "field 'tvItemHomeHistoryStep'", TextView.class);
        target.sbItemHomeHistoryStep = Utils.findRequiredViewAsType(source, R.id.sb_item_home_history_step, "field 'sbItemHomeHistoryStep'", ProgressBar.class);
        target.tvItemHistoryId = Utils.findRequiredViewAsType(source, R.id.tv_item_history_id, "field 'tvItemHistoryId'", TextView.class);
        target.tvItemHistoryTime = Utils.findRequiredViewAsType(source, R.id.tv_item_history_time, "field 'tvItemHistoryTime'", TextView.class);
        target.tvItemHomeHistoryCompany = Utils.findRequiredViewAsType(source, R.id.tv_item_home_history_company, "field 'tvItemHomeHistoryCompany'", TextView.class);
        // The divider is bound as a plain View, so no type check or cast is needed.
        target.lineItemHomeHistoryCompany = Utils.findRequiredView(source, R.id.line_item_home_history_company, "field 'lineItemHomeHistoryCompany'");
        target.ivItemHomeHistoryIcon = Utils.findRequiredViewAsType(source, R.id.iv_item_home_history_icon, "field 'ivItemHomeHistoryIcon'", ImageView.class);
    }

    @Override
    public void unbind() {
        // The target is read into a local and the field cleared before the views are nulled, so a
        // second call finds null and throws instead of clearing twice.
        HomeAdapterViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        // Nulling every field drops the holder's references to the row's views.
        target.tvItemHomeHistoryProprietor = null;
        target.tvItemHomeHistoryAddress = null;
        target.tvItemHomeHistoryStep = null;
        target.sbItemHomeHistoryStep = null;
        target.tvItemHistoryId = null;
        target.tvItemHistoryTime = null;
        target.tvItemHomeHistoryCompany = null;
        target.lineItemHomeHistoryCompany = null;
        target.ivItemHomeHistoryIcon = null;
    }
}
