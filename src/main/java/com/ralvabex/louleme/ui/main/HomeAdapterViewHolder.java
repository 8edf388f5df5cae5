/*
 * Holds the views of one home order row, filled by view binding from the ids in item_home_history
 * and then read by HomeAdapter each time it binds an order. The fields are package-private so the
 * binding class in the same package can assign them.
 */
package com.ralvabex.louleme.ui.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.ralvabex.louleme.R;
import com.ralvabex.louleme.ui.base.recycler.BaseRecyclerViewHolder;

/**
 * 首页列表扩展控件
 */
public final class HomeAdapterViewHolder extends BaseRecyclerViewHolder {

    /**
     * Each annotation names the layout id whose view fills the field, and the binding class looks
     * every one up as required.
     */
    @BindView(R.id.tv_item_home_history_proprietor)
    TextView tvItemHomeHistoryProprietor;
    @BindView(R.id.tv_item_home_history_address)
    TextView tvItemHomeHistoryAddress;
    @BindView(R.id.tv_item_home_history_step)
    TextView tvItemHomeHistoryStep;
    @BindView(R.id.sb_item_home_history_step)
    ProgressBar sbItemHomeHistoryStep;
    @BindView(R.id.tv_item_history_id)
    TextView tvItemHistoryId;
    @BindView(R.id.tv_item_history_time)
    TextView tvItemHistoryTime;
    @BindView(R.id.tv_item_home_history_company)
    TextView tvItemHomeHistoryCompany;
    @BindView(R.id.line_item_home_history_company)
    View lineItemHomeHistoryCompany;
    @BindView(R.id.iv_item_home_history_icon)
    ImageView ivItemHomeHistoryIcon;

    public HomeAdapterViewHolder(View view, int viewType) {
        super(view, viewType);
    }
}
