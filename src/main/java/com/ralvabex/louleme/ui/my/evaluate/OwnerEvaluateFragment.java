/*
 * Shows the current user's owner evaluations as a scrolling list, with a 10dp gap between rows.
 * load asks the user API for the evaluations of the logged-in user's mu_id and switches threads
 * through the shared scheduler helper. It then passes the returned list to setLoadSuccess, and the
 * base fragment displays it. The adapter casts each item to EvaluateEntity.EvaluateItemEntity and
 * fills a row with order number, owner, time, rating and text. A tap on a row opens that
 * evaluation in CommentActivity.
 */
package com.ralvabex.louleme.ui.my.evaluate;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;

import com.ralvabex.louleme.R;
import com.ralvabex.louleme.api.ObjectSubscriber;
import com.ralvabex.louleme.api.RestClient;
import com.ralvabex.louleme.api.UserApi;
import com.ralvabex.louleme.entity.EvaluateEntity;
import com.ralvabex.louleme.framework.LoulemeApplication;
import com.ralvabex.louleme.ui.base.recycler.BaseRecyclerAdapter;
import com.ralvabex.louleme.ui.base.recycler.BaseRecyclerFragment;
import com.ralvabex.louleme.ui.base.recycler.BaseRecyclerViewHolder;
import com.ralvabex.louleme.ui.my.survey.CommentActivity;
import com.ralvabex.louleme.utils.SchedulersCompat;
import com.cyvario.library.utils.DensityUtils;
import com.cyvario.library.utils.TimeUtils;
import com.cyvario.library.view.recyclerview.HorizontalDividerItemDecoration;

import java.util.List;

import rx.Subscription;

public class OwnerEvaluateFragment extends BaseRecyclerFragment {

    public static OwnerEvaluateFragment newInstance() {
        return new OwnerEvaluateFragment();
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        // The divider height is given in dp and converted to pixels, so the gap has the same
        // physical size on any screen density.
        addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .color(getResources().getColor(R.color.color_e4e6eb_line))
                .size((int) DensityUtils.dipToPx(10))
                .build());
    }

    @Override
    protected BaseRecyclerAdapter<?> onCreateAdapter(List<?> datas) {
        return new OwnerEvaluateAdapter(datas);
    }

    @Override
    protected Subscription load(int lastId) {
        // The id is read from the application's current user each time load runs. It is not taken
        // from fragment arguments.
        int mu_id = LoulemeApplication.getInstance().getCurrentUser().getMu_id();
        return RestClient.create(UserApi.class)
                .getEvaluationInfo(mu_id, 1)
                .compose(SchedulersCompat.<EvaluateEntity>applyAsySchedulers(this))
                .subscribe(new ObjectSubscriber<EvaluateEntity>(this) {
                    @Override
                    protected void onSuccess(EvaluateEntity entity) {
                        // Only the entity's list reaches the base fragment. No other field of the
                        // response is read here.
                        setLoadSuccess(entity.getList());
                    }
                });
    }

    @Override
    public int getLastId(Object lastItem) {
        // Returns 0 for every item, so no id derived from an item is ever produced.
        return 0;
    }

    /**
     * Row holder whose view fields are filled by
     * OwnerEvaluateFragment$OwnerEvaluateViewHolder_ViewBinding from the row's view.
     */
    static final class OwnerEvaluateViewHolder extends BaseRecyclerViewHolder {
        @BindView(R.id.tv_item_owner_evaluate_no)
        TextView tvItemOwnerEvaluateNo;
        @BindView(R.id.tv_item_owner_evaluate_owner)
        TextView tvItemOwnerEvaluateOwner;
        @BindView(R.id.split_item_owner_evaluate)
        View splitItemOwnerEvaluate;
        @BindView(R.id.rbar_item_owner_evaluate)
        RatingBar rbarItemOwnerEvaluate;
        @BindView(R.id.tv_item_owner_evaluate_time)
        TextView tvItemOwnerEvaluateTime;
        @BindView(R.id.tv_item_owner_evaluate_content)
        TextView tvItemOwnerEvaluateContent;

        public OwnerEvaluateViewHolder(View itemView, int viewType) {
            super(itemView, viewType);
        }
    }

    private final class OwnerEvaluateAdapter extends BaseRecyclerAdapter<OwnerEvaluateViewHolder> {


        public OwnerEvaluateAdapter(List<?> datas) {
            super(datas);
        }

        @Override
        protected void onBindChildViewHolder(OwnerEvaluateViewHolder vh, int position) {
            // The cast assumes every item in this adapter came from EvaluateEntity.getList. An
            // item of any other type would throw ClassCastException here.
            EvaluateEntity.EvaluateItemEntity evaluation = (EvaluateEntity.EvaluateItemEntity) getItem(position);
            vh.tvItemOwnerEvaluateNo.setText("订单号：" + evaluation.getRo_id());
            vh.tvItemOwnerEvaluateOwner.setText("业主：" + evaluation.getName());
            // The timestamp is shown as year-month-day, then hour and minute on a 24-hour clock,
            // with no seconds.
            vh.tvItemOwnerEvaluateTime.setText(TimeUtils.convertTimeStamp2Str(evaluation.getTimestamp(), "yyyy-MM-dd HH:mm"));
            vh.tvItemOwnerEvaluateContent.setText(evaluation.getContent());
            // The star value is passed to setProgress. How many stars it fills therefore depends
            // on the bar's max and step size set in the layout.
            vh.rbarItemOwnerEvaluate.setProgress(evaluation.getStar());
        }

        @Override
        protected BaseRecyclerViewHolder onCreateChildViewHolder(View itemView, int viewType) {
            return new OwnerEvaluateViewHolder(itemView, viewType);
        }

        @Override
        protected void onItemClick(View view, int position) {
            super.onItemClick(view, position);
            EvaluateEntity.EvaluateItemEntity evaluation = (EvaluateEntity.EvaluateItemEntity) getItem(position);
            // The base onItemClick runs first. Then the tapped evaluation is opened from the host
            // activity, with the flag set to true.
            CommentActivity.seeDetail(OwnerEvaluateFragment.this.getActivity(), evaluation, true);
        }

        @Override
        protected int onCreateLayoutResId(ViewGroup parent, int viewType) {
            // Every row uses the same layout, whatever its view type.
            return R.layout.item_owner_evaluate;
        }
    }
}
