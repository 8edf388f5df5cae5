/*
 * Binds order items to the home list rows and opens the matching detail screen when a row is
 * tapped. Every item is cast to OrderEntity.OrderItemEntity, so the data list must hold only that
 * type. All order types share one row layout, so each bind first resets the company line, company
 * text and icon, and the switch on the order type then shows what that type needs.
 */
package com.ralvabex.louleme.ui.main;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.ralvabex.louleme.R;
import com.ralvabex.louleme.common.OrderStatus;
import com.ralvabex.louleme.entity.OrderEntity;
import com.ralvabex.louleme.ui.base.recycler.BaseRecyclerAdapter;
import com.ralvabex.louleme.ui.base.recycler.BaseRecyclerViewHolder;
import com.ralvabex.louleme.ui.my.survey.AssistDetailActivity;
import com.ralvabex.louleme.ui.my.survey.AssistRole;
import com.ralvabex.louleme.ui.my.survey.OrderDetailActivity;
import com.cyvario.library.utils.TimeUtils;
import com.cyvario.library.view.recyclerview.EndlessRecyclerView;

import java.util.List;

/**
 * 首页列表适配器。
 */
public final class HomeAdapter extends BaseRecyclerAdapter<HomeAdapterViewHolder> {

    /**
     * Request code for the assist detail screen; its result goes back to the Activity taken from
     * the tapped row's context.
     */
    private static final int REQUEST_CODE_ASSIST_DETAIL = 1;

    private EndlessRecyclerView recyclerView;

    public HomeAdapter(List<?> datas) {
        super(datas);
    }

    /**
     * Keeps the EndlessRecyclerView returned by getRecyclerViewForCountHeaders; with the
     * one-argument constructor that method returns null.
     */
    public HomeAdapter(List<?> datas, EndlessRecyclerView recyclerView) {
        super(datas);

        this.recyclerView = recyclerView;
    }

    @Override
    protected int onCreateLayoutResId(ViewGroup parent, int viewType) {
        return R.layout.item_home_history;
    }

    @Override
    protected BaseRecyclerViewHolder onCreateChildViewHolder(View view, int viewType) {
        return new HomeAdapterViewHolder(view, viewType);
    }

    @Override
    protected void onBindChildViewHolder(HomeAdapterViewHolder holder, int position) {
        OrderEntity.OrderItemEntity entity = (OrderEntity.OrderItemEntity) getItem(position);

        holder.tvItemHistoryId.setText("订单号：" + entity.getRo_id());
        // A zero time hides the time row; any other value is formatted with the "yyyy-MM-dd HH:mm"
        // pattern.
        if (entity.getG_time() != 0) {
            holder.tvItemHistoryTime.setVisibility(View.VISIBLE);
            holder.tvItemHistoryTime.setText(TimeUtils.convertTimeStamp2Str(entity.getG_time(), "yyyy-MM-dd HH:mm"));
        } else {
            holder.tvItemHistoryTime.setVisibility(View.GONE);
        }

        holder.sbItemHomeHistoryStep.setProgress(10);
        OrderStatus orderStatus = OrderStatus.getStatus(entity.getStatus());
        // Status codes that OrderStatus does not know give null, and the step text is then not set
        // in this bind.
        if (orderStatus != null) {
            holder.tvItemHomeHistoryStep.setText("【当前阶段-" + orderStatus.getName() + "】");
        }

        // These three views are reset first because a recycled row may still show the company
        // layout from an earlier type 2 or 3 item.
        holder.lineItemHomeHistoryCompany.setVisibility(View.GONE);
        holder.tvItemHomeHistoryCompany.setVisibility(View.GONE);
        holder.ivItemHomeHistoryIcon.setVisibility(View.VISIBLE);
        // Type 1 shows the owner icon with owner name, phone and address; types 2 and 3 hide the
        // icon and show the company name with a contact line; type 4 shows the assist icon, the
        // assist order number and the requested master's name and phone.
        switch (entity.getType()) {
            case 1:
                holder.ivItemHomeHistoryIcon.setImageResource(R.mipmap.ic_home_proprietor);

                holder.tvItemHomeHistoryProprietor.setText("业主：" + entity.getUser_name() + "  电话：" + entity.getMobile());
                holder.tvItemHomeHistoryAddress.setText("地址：" + entity.getAddr());
                break;

            case 2:
            case 3:
                holder.ivItemHomeHistoryIcon.setVisibility(View.GONE);

                holder.tvItemHomeHistoryCompany.setVisibility(View.VISIBLE);
                holder.lineItemHomeHistoryCompany.setVisibility(View.VISIBLE);
                holder.tvItemHomeHistoryCompany.setText(entity.getCompany_name());
                holder.tvItemHomeHistoryProprietor.setText("联系人：" + entity.getUser_name() + "  电话：" + entity.getMobile());
                holder.tvItemHomeHistoryAddress.setText("地址：" + entity.getAddr());
                break;

            case 4:
                holder.ivItemHomeHistoryIcon.setImageResource(R.mipmap.ic_home_assist);

                // Replaces the order number set at the top of the method, so type 4 rows show
                // getAssist_ro_id instead of getRo_id.
                holder.tvItemHistoryId.setText("订单号：" + entity.getAssist_ro_id());
                OrderEntity.OrderMasterInfoEntity masterInfoEntity = entity.getMaster_info();
                if (masterInfoEntity != null) {
                    holder.tvItemHomeHistoryProprietor.setText("请求师傅：" + masterInfoEntity.getName());
                    holder.tvItemHomeHistoryAddress.setText("电话：" + masterInfoEntity.getMobile());
                } else {
                    // Without master info the labels are still written, left blank, so no recycled
                    // row keeps an earlier master's details.
                    holder.tvItemHomeHistoryProprietor.setText("请求师傅：");
                    holder.tvItemHomeHistoryAddress.setText("电话：");
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onItemClick(View view, int position) {
        super.onItemClick(view, position);

        OrderEntity.OrderItemEntity entity = (OrderEntity.OrderItemEntity) getItem(position);
        // Type 4 items open the assist detail for a result in the receiver role, still keyed by
        // getRo_id, while other types open the order detail; the cast needs the row's context to
        // be an Activity.
        if (entity.getType() == 4) {
            AssistDetailActivity.startForResult((Activity) view.getContext(), entity.getRo_id(), AssistRole.RECEIVER, REQUEST_CODE_ASSIST_DETAIL);
        } else {
            OrderDetailActivity.start(view.getContext(), entity.getRo_id());
        }
    }

    @Override
    protected EndlessRecyclerView getRecyclerViewForCountHeaders() {
        return recyclerView;
    }
}
