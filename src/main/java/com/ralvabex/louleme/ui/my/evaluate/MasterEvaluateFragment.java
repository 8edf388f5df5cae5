/*
 * Lists evaluations in a recycler driven by BaseRecyclerFragment. load fetches the current user's
 * evaluation info through UserApi, on schedulers from SchedulersCompat.applyAsySchedulers, and
 * returns the Subscription. The result goes back through setLoadSuccess. The adapter binds each
 * EvaluateItemEntity into an item_master_evaluate row, and tapping a row opens CommentActivity's
 * detail view for that item.
 */
package com.ralvabex.louleme.ui.my.evaluate;

import android.text.TextUtils;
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
import com.ralvabex.louleme.entity.UserEntity;
import com.ralvabex.louleme.framework.LoulemeApplication;
import com.ralvabex.louleme.ui.base.recycler.BaseRecyclerAdapter;
import com.ralvabex.louleme.ui.base.recycler.BaseRecyclerFragment;
import com.ralvabex.louleme.ui.base.recycler.BaseRecyclerViewHolder;
import com.ralvabex.louleme.ui.my.survey.CommentActivity;
import com.ralvabex.louleme.utils.SchedulersCompat;
import com.ralvabex.louleme.utils.fresco.ImageHelper;
import com.cyvario.library.utils.DensityUtils;
import com.cyvario.library.utils.TimeUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import rx.Subscription;

public class MasterEvaluateFragment extends BaseRecyclerFragment {

    public static MasterEvaluateFragment newInstance() {
        return new MasterEvaluateFragment();
    }

    @Override
    protected void onInitView() {
        super.onInitView();

        // Adds the base class's default item decoration once the base setup has run.
        addDefaultItemDecoration();
    }

    @Override
    protected BaseRecyclerAdapter<?> onCreateAdapter(List<?> list) {
        return new MasterEvaluateAdapter(list);
    }

    @Override
    protected Subscription load(int page) {
        // If there is no current user, the id falls back to 0 instead of failing, and the request
        // is still sent. The second argument to getEvaluationInfo is always 2.
        UserEntity user = LoulemeApplication.getInstance().getCurrentUser();
        int uid = user!=null ? user.getMu_id():0;
        return RestClient.create(UserApi.class)
                .getEvaluationInfo(uid, 2)
                .compose(SchedulersCompat.applyAsySchedulers(MasterEvaluateFragment.this))
                .subscribe(new ObjectSubscriber<EvaluateEntity>(MasterEvaluateFragment.this) {
                    @Override
                    protected void onSuccess(EvaluateEntity data) {
                        // A null body is still passed on, as a null list, so setLoadSuccess is
                        // called on every successful response.
                        if(data != null){
                            setLoadSuccess(data.getList());
                        } else {
                            setLoadSuccess(null);
                        }
                    }
                });
    }

    @Override
    public int getLastId(Object model) {
        return 0;
    }

    /**
     * A non-static inner class, so onItemClick can reach the fragment's getActivity().
     */
    private final class MasterEvaluateAdapter extends BaseRecyclerAdapter<MasterEvaluateViewHolder> {
        private int targetHeight;
        private int targetWidth;

        public MasterEvaluateAdapter(List<?> list) {
            super(list);
            // The avatar is 30dp converted to pixels and truncated, used for both width and
            // height. At a density of 2.0 that gives 60 by 60 px.
            targetHeight = (int) DensityUtils.dipToPx(30);
            targetWidth = targetHeight;
        }

        @Override
        protected void onBindChildViewHolder(MasterEvaluateViewHolder holder, int position) {
            // Each item in the list must be an EvaluateItemEntity, otherwise this cast throws.
            EvaluateEntity.EvaluateItemEntity bean = (EvaluateEntity.EvaluateItemEntity) getItem(position);

            String avatar = bean.getAvatar();
            // TextUtils.isEmpty covers both null and "". Either way the default avatar drawable is
            // used, with rounded corners at the same size as a loaded avatar.
            if(TextUtils.isEmpty(avatar)){
                ImageHelper.loadAsRoundedCorner(holder.ivItemMasterEvaluateAvatar,
                        R.mipmap.ic_avatar_default, targetWidth, targetHeight);

            } else {
                ImageHelper.loadAsRoundedCorner(holder.ivItemMasterEvaluateAvatar,
                        bean.getAvatar(), targetWidth, targetHeight);
            }

            // The star value is set as the bar's progress, so the number of filled stars depends
            // on the bar's max and step size in the layout.
            holder.rbarItemMasterEvaluateStar.setProgress(bean.getStar());
            holder.tvItemMasterEvaluateDes.setText(bean.getContent());
            // Name and qualification are joined by a bullet. For example, name A and qualification
            // B show as "A ● B".
            holder.tvItemMasterEvaluateNameType.setText(bean.getName()+" ● " + bean.getQualification());
            // Formatted with the pattern yyyy-MM-dd HH:mm. TimeUtils decides the unit the
            // timestamp is read in.
            holder.tvItemMasterEvaluateTime.setText(TimeUtils.convertTimeStamp2Str(bean.getTimestamp(), "yyyy-MM-dd HH:mm"));
        }


        @Override
        protected BaseRecyclerViewHolder onCreateChildViewHolder(View itemView, int viewType) {
            return new MasterEvaluateViewHolder(itemView, viewType);
        }

        @Override
        protected void onItemClick(View view, int position) {
            // The base click handling runs first. Then the tapped item opens in CommentActivity,
            // with false as the third argument.
            super.onItemClick(view, position);
            EvaluateEntity.EvaluateItemEntity bean = (EvaluateEntity.EvaluateItemEntity) getItem(position);
            CommentActivity.seeDetail(getActivity(), bean, false);
        }

        @Override
        protected int onCreateLayoutResId(ViewGroup parent, int viewType) {
            return R.layout.item_master_evaluate;
        }
    }

    /**
     * Holder for one evaluation row. The matching binding class fills its five fields and clears
     * them again in unbind.
     */
    static final class MasterEvaluateViewHolder extends BaseRecyclerViewHolder {

        @BindView(R.id.iv_item_master_evaluate_avatar)
        SimpleDraweeView ivItemMasterEvaluateAvatar;

        @BindView(R.id.tv_item_master_evaluate_name_type)
        TextView tvItemMasterEvaluateNameType;

        @BindView(R.id.rbar_item_master_evaluate_star)
        RatingBar rbarItemMasterEvaluateStar;

        @BindView(R.id.tv_item_master_evaluate_time)
        TextView tvItemMasterEvaluateTime;

        @BindView(R.id.tv_item_master_evaluate_des)
        TextView tvItemMasterEvaluateDes;


        public MasterEvaluateViewHolder(View itemView, int viewType) {
            super(itemView, viewType);
        }
    }
}
