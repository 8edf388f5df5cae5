/*
 * Shows a list of construction-picture items for one order, each with up to three pictures: base,
 * structure and waterproof. Launch arguments set edit or read-only mode and decide which items are
 * kept after loading. load() fetches the items from the server and filters them, and the adapter
 * binds each row. When binding, a server image URL takes precedence over a locally stored path
 * looked up in the database by order id, item id and image position. Tapping a picture opens it
 * full screen, and tapping the edit button opens ConstructPictureAddActivity with request code 1.
 * onActivityResult swaps the returned item into the list and sets a flag, so that leaving the
 * screen reports RESULT_OK to the caller.
 */
package com.ralvabex.louleme.ui.my.survey;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ralvabex.louleme.R;
import com.ralvabex.louleme.api.ObjectSubscriber;
import com.ralvabex.louleme.api.OrderApi;
import com.ralvabex.louleme.api.RestClient;
import com.ralvabex.louleme.common.OrderType;
import com.ralvabex.louleme.entity.ConstructPictureDBEntity;
import com.ralvabex.louleme.entity.ConstructPictureEntity;
import com.ralvabex.louleme.entity.ConstructPictureEntity.ConstructPictureItemEntity;
import com.ralvabex.louleme.ui.base.recycler.BaseRecyclerActivity;
import com.ralvabex.louleme.ui.base.recycler.BaseRecyclerAdapter;
import com.ralvabex.louleme.ui.base.recycler.BaseRecyclerViewHolder;
import com.ralvabex.louleme.ui.image.ImageActivity;
import com.ralvabex.louleme.utils.SchedulersCompat;
import com.ralvabex.louleme.utils.database.DBHelper;
import com.ralvabex.louleme.utils.fresco.ImageHelper;
import com.cyvario.library.utils.DensityUtils;
import com.cyvario.library.view.recyclerview.HorizontalDividerItemDecoration;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Iterator;
import java.util.List;

import rx.Subscription;

/**
 * 施工图片
 */
public class ConstructPictureActivity extends BaseRecyclerActivity {

    /**
     * These three values are written into the imgPosition column of local ConstructPictureDBEntity
     * rows. Each one selects one of the three picture slots in a row, so they must match whatever
     * code stores those rows.
     */
    private static final String IMG_BASE = "IMG_BASE";
    private static final String IMG_STRUCTURE = "IMG_STRUCTURE";
    private static final String IMG_WATERPROOF = "IMG_WATERPROOF";

    /**
     * Order id used for the server request; it is -1 when the launching intent carries no id.
     */
    private int ro_id;
    private boolean isEditMode; // 是否可编辑
    private int orderType; // 订单类型
    /**
     * Applies only when isEditMode is false: true keeps only original-plan items, and false keeps
     * only supplement items.
     */
    private boolean isOnlyReadOriginal; // 是否只读取原始图片

    /**
     * The extra keys do not follow the value names: INTENT_EXTRA_TYPE carries isEditMode and
     * INTENT_EXTRA_DATA carries orderType. onInitView reads them back with these same keys and
     * types, so the two methods must change together.
     */
    public static void startForResult(Activity activity, int ro_id, int orderType, boolean isEditMode, boolean isOnlyReadOriginal, int requestCode) {

        Intent intent = new Intent(activity, ConstructPictureActivity.class);
        intent.putExtra("INTENT_EXTRA_ID", ro_id);
        intent.putExtra("INTENT_EXTRA_TYPE", isEditMode);
        intent.putExtra("INTENT_EXTRA_DATA", orderType);
        intent.putExtra("INTENT_EXTRA_MESSAGE", isOnlyReadOriginal);
        activity.startActivityForResult(intent, requestCode);
    }

    protected void onInitView() {

        super.onInitView();

        setDisplayHomeAsUp("返回");
        setLoadingMoreEnabled(false);

        // Falls back to read-only, order type PERSON and supplement-only viewing when extras are
        // absent.
        ro_id = getIntent().getIntExtra("INTENT_EXTRA_ID", -1);
        isEditMode = getIntent().getBooleanExtra("INTENT_EXTRA_TYPE", false);
        orderType = getIntent().getIntExtra("INTENT_EXTRA_DATA", OrderType.PERSON.getValue());
        isOnlyReadOriginal = getIntent().getBooleanExtra("INTENT_EXTRA_MESSAGE", false);

        // Three titles for three modes: edit mode, read-only original pictures, and read-only
        // supplement pictures. They match the three filters applied in load().
        if (isEditMode) {
            setTitle("施工图片");
        } else {
            if (isOnlyReadOriginal) {
                setTitle("查看施工图片");
            } else {
                setTitle("查看增补图片");
            }
        }

        // Puts a 10dp gap, in the line color, between rows.
        addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).color(getResources().getColor(R.color.color_e4e6eb_line)).size((int) DensityUtils.dipToPx(10)).build());
    }

    /**
     * Set after the first onResume, so only resumes after that one reload the list.
     */
    private boolean hasLoaded;

    public void onResume() {

        super.onResume();

        // Reloading on a later resume picks up pictures saved locally or uploaded while another
        // screen was on top, such as the add screen or the image viewer.
        if (hasLoaded) {
            performLoad();
        }
        hasLoaded = true;
    }

    private boolean isEdited;

    /**
     * Once any item was edited, back returns RESULT_OK so the caller can refresh; otherwise it
     * behaves as the default back, which leaves the activity's result unset.
     */
    public void onBackPressed() {

        if (isEdited) {
            setResult(RESULT_OK);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    // ==============================================================================================
    // Adapter
    // ==============================================================================================

    protected BaseRecyclerAdapter<?> onCreateAdapter(List<?> data) {

        return new ConstructPictureAdapter(data);
    }

    private final class ConstructPictureAdapter extends BaseRecyclerAdapter<ConstructPictureViewHolder> {

        private int targetWidth, targetHeight;

        public ConstructPictureAdapter(List<?> data) {

            super(data);

            // Images are requested at 80dp × 80dp in pixels, so a density of 3.0 gives 240 × 240.
            targetWidth = targetHeight = (int) DensityUtils.dipToPx(80);
        }

        protected int onCreateLayoutResId(ViewGroup parent, int viewType) {

            return R.layout.item_construct_picture;
        }

        protected ConstructPictureViewHolder onCreateChildViewHolder(View itemView, int viewType) {

            return new ConstructPictureViewHolder(itemView, viewType);
        }

        protected void onBindChildViewHolder(ConstructPictureViewHolder holder, final int position) {

            // 取出实体
            final ConstructPictureItemEntity item = (ConstructPictureItemEntity) getItem(position);

            // The commit status starts as submitted, in orange. The three local lookups below turn
            // it to not submitted, in red, whenever any slot has a local database row.
            holder.tvItemConstructPicturePosition.setText(item.getRsf_name());
            holder.tvItemConstructPictureIsSupplement.setText(item.isSupplement() ? "(增补施工图)" : "(原方案施工图)");
            holder.tvItemConstructPictureCommitStatus.setText("该位置施工图片已提交");
            holder.tvItemConstructPictureCommitStatus.setTextColor(getResources().getColor(R.color.color_bd9463_orange));

            if (!TextUtils.isEmpty(item.getRemark())) {
                holder.tvItemConstructPictureDes.setVisibility(View.VISIBLE);
                holder.tvItemConstructPictureDes.setText(item.getRemark());
            } else {
                holder.tvItemConstructPictureDes.setVisibility(View.GONE);
            }

            // 查询本地
            String tempImage1 = null;
            final int ro_id = item.getRo_id();
            final int rsf_id = item.getRsf_id();
            final String imgPosition = IMG_BASE;
            // Looks up a locally saved picture for this item's base slot. Only the first matching
            // row's path is used. Ids are embedded as quoted strings in the where clause.
            List<ConstructPictureDBEntity> list = DBHelper.queryByWhere(ConstructPictureDBEntity.class, "ro_id = '" + ro_id + "' AND rsf_id = '" + rsf_id + "' AND imgPosition = '" + imgPosition + "'", null);
            if (list != null && list.size() > 0) {
                tempImage1 = list.get(0).getImagePath();
                holder.tvItemConstructPictureCommitStatus.setText("该位置施工图片未提交");
                holder.tvItemConstructPictureCommitStatus.setTextColor(getResources().getColor(R.color.color_ff5a64_red));
            }

            String tempImage2 = null;
            final int ro_id2 = item.getRo_id();
            final int rsf_id2 = item.getRsf_id();
            final String imgPosition2 = IMG_STRUCTURE;
            List<ConstructPictureDBEntity> list2 = DBHelper.queryByWhere(ConstructPictureDBEntity.class, "ro_id = '" + ro_id2 + "' AND rsf_id = '" + rsf_id2 + "' AND imgPosition = '" + imgPosition2 + "'", null);
            // A local row for any single slot is enough to mark the whole item as not submitted,
            // even when the other slots have server images.
            if (list2 != null && list2.size() > 0) {
                tempImage2 = list2.get(0).getImagePath();
                holder.tvItemConstructPictureCommitStatus.setText("该位置施工图片未提交");
                holder.tvItemConstructPictureCommitStatus.setTextColor(getResources().getColor(R.color.color_ff5a64_red));
            }

            String tempImage3 = null;
            final int ro_id3 = item.getRo_id();
            final int rsf_id3 = item.getRsf_id();
            final String imgPosition3 = IMG_WATERPROOF;
            List<ConstructPictureDBEntity> list3 = DBHelper.queryByWhere(ConstructPictureDBEntity.class, "ro_id = '" + ro_id3 + "' AND rsf_id = '" + rsf_id3 + "' AND imgPosition = '" + imgPosition3 + "'", null);
            if (list3 != null && list3.size() > 0) {
                tempImage3 = list3.get(0).getImagePath();
                holder.tvItemConstructPictureCommitStatus.setText("该位置施工图片未提交");
                holder.tvItemConstructPictureCommitStatus.setTextColor(getResources().getColor(R.color.color_ff5a64_red));
            }

            // 图片
            if (TextUtils.isEmpty(item.getImg_base()) &&
                    TextUtils.isEmpty(item.getImg_structure()) &&
                    TextUtils.isEmpty(item.getImg_waterproof()) &&
                    TextUtils.isEmpty(tempImage1) &&
                    TextUtils.isEmpty(tempImage2) &&
                    TextUtils.isEmpty(tempImage3)) {
                // Reached only when all three server URLs and all three local paths are empty. The
                // picture area collapses, the button offers adding, and the status is not
                // submitted.
                holder.rlItemConstructPicture.setVisibility(View.GONE);
                holder.btnItemConstructPictureEdit.setText("添加");
                holder.tvItemConstructPictureCommitStatus.setText("该位置施工图片未提交");
                holder.tvItemConstructPictureCommitStatus.setTextColor(getResources().getColor(R.color.color_ff5a64_red));
            } else {

                // Views are recycled between rows, so every visibility and listener is reset here
                // before each slot decides its own state. Otherwise a previous row's hidden slot
                // or click target would carry over.
                holder.rlItemConstructPicture.setVisibility(View.VISIBLE);
                holder.ivItemConstructPictureBase.setVisibility(View.VISIBLE);
                holder.ivItemConstructPictureStructure.setVisibility(View.VISIBLE);
                holder.ivItemConstructPictureWater.setVisibility(View.VISIBLE);

                holder.tvItemCibstructPictureBase.setVisibility(View.VISIBLE);
                holder.tvItemConstructPictureStructure.setVisibility(View.VISIBLE);
                holder.tvItemConstructPictureWater.setVisibility(View.VISIBLE);

                holder.ivItemConstructPictureBase.setOnClickListener(null);
                holder.ivItemConstructPictureStructure.setOnClickListener(null);
                holder.ivItemConstructPictureWater.setOnClickListener(null);

                // The server URL takes precedence over the local path. For example, if img_base is
                // empty and a local IMG_BASE row exists, the local file is shown and stays
                // clickable. If both are empty, the slot becomes INVISIBLE, which keeps its space
                // so the other two slots stay in place.
                if (!TextUtils.isEmpty(item.getImg_base())) {
                    ImageHelper.load(holder.ivItemConstructPictureBase, item.getImg_base(), targetWidth, targetHeight);
                    holder.ivItemConstructPictureBase.setOnClickListener(new OnViewClick(position));
                } else if (!TextUtils.isEmpty(tempImage1)) {
                    ImageHelper.load(holder.ivItemConstructPictureBase, tempImage1, targetWidth, targetHeight);
                    holder.ivItemConstructPictureBase.setOnClickListener(new OnViewClick(position));
                } else {
                    holder.ivItemConstructPictureBase.setVisibility(View.INVISIBLE);
                    holder.tvItemCibstructPictureBase.setVisibility(View.INVISIBLE);
                }

                if (!TextUtils.isEmpty(item.getImg_structure())) {
                    ImageHelper.load(holder.ivItemConstructPictureStructure, item.getImg_structure(), targetWidth, targetHeight);
                    holder.ivItemConstructPictureStructure.setOnClickListener(new OnViewClick(position));
                } else if (!TextUtils.isEmpty(tempImage2)) {
                    ImageHelper.load(holder.ivItemConstructPictureStructure, tempImage2, targetWidth, targetHeight);
                    holder.ivItemConstructPictureStructure.setOnClickListener(new OnViewClick(position));
                } else {
                    holder.ivItemConstructPictureStructure.setVisibility(View.INVISIBLE);
                    holder.tvItemConstructPictureStructure.setVisibility(View.INVISIBLE);
                }

                if (!TextUtils.isEmpty(item.getImg_waterproof())) {
                    ImageHelper.load(holder.ivItemConstructPictureWater, item.getImg_waterproof(), targetWidth, targetHeight);
                    holder.ivItemConstructPictureWater.setOnClickListener(new OnViewClick(position));
                } else if (!TextUtils.isEmpty(tempImage3)) {
                    ImageHelper.load(holder.ivItemConstructPictureWater, tempImage3, targetWidth, targetHeight);
                    holder.ivItemConstructPictureWater.setOnClickListener(new OnViewClick(position));
                } else {
                    holder.ivItemConstructPictureWater.setVisibility(View.INVISIBLE);
                    holder.tvItemConstructPictureWater.setVisibility(View.INVISIBLE);
                }

                holder.btnItemConstructPictureEdit.setText("重新编辑");
            }

            // 编辑
            if (isEditMode) {
                // In read-only mode the button is hidden and its listener cleared, so recycled
                // rows cannot open the edit screen.
                holder.btnItemConstructPictureEdit.setVisibility(View.VISIBLE);
                holder.btnItemConstructPictureEdit.setOnClickListener(new OnViewClick(position));
            } else {
                holder.btnItemConstructPictureEdit.setVisibility(View.GONE);
                holder.btnItemConstructPictureEdit.setOnClickListener(null);
            }
        }

        // 点击事件处理
        private final class OnViewClick implements View.OnClickListener {

            /**
             * Stores the adapter position at bind time. The item is read again at click time, so
             * it reflects any replacement made by onActivityResult followed by a rebind.
             */
            private int position;

            public OnViewClick(int position) {

                this.position = position;
            }

            @Override
            public void onClick(View view) {

                ConstructPictureItemEntity item = (ConstructPictureItemEntity) getItem(position);

                // One listener class serves all three image views and the edit button, told apart
                // by view ID.
                switch (view.getId()) {

                    case R.id.iv_item_construct_picture_base:

                        if (!TextUtils.isEmpty(item.getImg_base())) {
                            ImageActivity.start(ConstructPictureActivity.this, item.getImg_base());
                        } else {
                            // Repeats the bind-time fallback. With no server URL, the first local
                            // row for this slot is shown. If none exists, the tap does nothing.
                            final int ro_id = item.getRo_id();
                            final int rsf_id = item.getRsf_id();
                            final String imgPosition = IMG_BASE;
                            List<ConstructPictureDBEntity> list = DBHelper.queryByWhere(ConstructPictureDBEntity.class, "ro_id = '" + ro_id + "' AND rsf_id = '" + rsf_id + "' AND imgPosition = '" + imgPosition + "'", null);
                            if (list != null && list.size() > 0) {
                                String tempImage1 = list.get(0).getImagePath();
                                ImageActivity.start(ConstructPictureActivity.this, tempImage1);
                            }
                        }
                        break;

                    case R.id.iv_item_construct_picture_structure:

                        if (!TextUtils.isEmpty(item.getImg_structure())) {
                            ImageActivity.start(ConstructPictureActivity.this, item.getImg_structure());
                        } else {
                            final int ro_id = item.getRo_id();
                            final int rsf_id = item.getRsf_id();
                            final String imgPosition = IMG_STRUCTURE;
                            List<ConstructPictureDBEntity> list = DBHelper.queryByWhere(ConstructPictureDBEntity.class, "ro_id = '" + ro_id + "' AND rsf_id = '" + rsf_id + "' AND imgPosition = '" + imgPosition + "'", null);
                            if (list != null && list.size() > 0) {
                                String tempImage2 = list.get(0).getImagePath();
                                ImageActivity.start(ConstructPictureActivity.this, tempImage2);
                            }
                        }
                        break;

                    case R.id.iv_item_construct_picture_water:

                        if (!TextUtils.isEmpty(item.getImg_waterproof())) {
                            ImageActivity.start(ConstructPictureActivity.this, item.getImg_waterproof());
                        } else {
                            final int ro_id = item.getRo_id();
                            final int rsf_id = item.getRsf_id();
                            final String imgPosition = IMG_WATERPROOF;
                            List<ConstructPictureDBEntity> list = DBHelper.queryByWhere(ConstructPictureDBEntity.class, "ro_id = '" + ro_id + "' AND rsf_id = '" + rsf_id + "' AND imgPosition = '" + imgPosition + "'", null);
                            if (list != null && list.size() > 0) {
                                String tempImage3 = list.get(0).getImagePath();
                                ImageActivity.start(ConstructPictureActivity.this, tempImage3);
                            }
                        }
                        break;

                    case R.id.btn_item_construct_picture_edit:

                        // Request code 1 must match the check in onActivityResult, or the returned
                        // item is ignored.
                        ConstructPictureAddActivity.startForResult(ConstructPictureActivity.this, item, orderType, 1);
                        break;
                }
            }
        }
    }

    /**
     * Always 0. load() never uses its lastId and loading more is disabled, so the whole list comes
     * from one request.
     */
    public int getLastId(Object data) {

        return 0;
    }

    // ==============================================================================================
    // Load
    // ==============================================================================================

    protected Subscription load(int lastId) {

        // Requests all picture items for ro_id using the asynchronous schedulers. A null response
        // body is passed on as a null list.
        return RestClient.create(OrderApi.class)
                .getRepairImg(ro_id)
                .compose(SchedulersCompat.<ConstructPictureEntity>applyAsySchedulers(ConstructPictureActivity.this))
                .subscribe(new ObjectSubscriber<ConstructPictureEntity>(ConstructPictureActivity.this) {

                    protected void onSuccess(ConstructPictureEntity data) {

                        if (data != null) {

                            final List<ConstructPictureItemEntity> list = data.getList();

                            // Removes entries in place through the iterator. Edit mode keeps only
                            // items where isSupplementSure() is true. Read-only original mode
                            // drops supplement items, and read-only supplement mode drops
                            // non-supplement items. For example, items (original, supplement) in
                            // original mode leave only the original one.
                            for (Iterator<ConstructPictureItemEntity> iter = list.iterator(); iter.hasNext(); ) {
                                ConstructPictureItemEntity entity = iter.next();
                                if (isEditMode) {

                                    if (!entity.isSupplementSure()) {
                                        iter.remove();
                                    }
                                } else {

                                    if (isOnlyReadOriginal) {

                                        if (entity.isSupplement()) {
                                            iter.remove();
                                        }
                                    } else {

                                        if (!entity.isSupplement()) {
                                            iter.remove();
                                        }
                                    }
                                }
                            }

                            // The filtered list becomes the adapter's data, so later positions
                            // refer to filtered entries.
                            setLoadSuccess(list);
                        } else {

                            setLoadSuccess(null);
                        }
                    }
                });
    }

    // ==============================================================================================
    // Others
    // ==============================================================================================

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Handles only a successful return from the add or edit screen, which is launched with
        // request code 1.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                isEdited = true;
                // The returned item arrives under INTENT_EXTRA_DATA. It replaces the list entry
                // with the same rsf_id, and the adapter is told to redraw that position, which
                // also triggers a new local database lookup.
                ConstructPictureItemEntity oldItem = (ConstructPictureItemEntity) data.getSerializableExtra("INTENT_EXTRA_DATA");
                List<ConstructPictureItemEntity> list = (List<ConstructPictureItemEntity>) mAdapter.getData();
                int position = 0;
                for (ConstructPictureItemEntity item : list) {
                    // Matching uses rsf_id alone, and the loop stops at the first match, so only
                    // one entry is replaced.
                    if (item.getRsf_id() == oldItem.getRsf_id()) {
                        list.set(position, oldItem);
                        break;
                    }
                    position++;
                }
                mAdapter.notifyItemChanged(position);
            }
        }
    }

    // ==============================================================================================
    // ViewHolder
    // ==============================================================================================

    final class ConstructPictureViewHolder extends BaseRecyclerViewHolder {

        /**
         * These fields are filled and cleared by the generated binding class. Its field names,
         * including tvItemCibstructPictureBase, must match these exactly.
         */
        @BindView(R.id.tv_item_construct_picture_position)
        TextView tvItemConstructPicturePosition;
        @BindView(R.id.iv_item_construct_picture_base)
        SimpleDraweeView ivItemConstructPictureBase;
        @BindView(R.id.iv_item_construct_picture_structure)
        SimpleDraweeView ivItemConstructPictureStructure;
        @BindView(R.id.iv_item_construct_picture_water)
        SimpleDraweeView ivItemConstructPictureWater;
        @BindView(R.id.btn_item_construct_picture_edit)
        Button btnItemConstructPictureEdit;
        @BindView(R.id.rl_item_construct_picture)
        RelativeLayout rlItemConstructPicture;
        @BindView(R.id.tv_item_construct_picture_base)
        TextView tvItemCibstructPictureBase;
        @BindView(R.id.tv_item_construct_picture_structure)
        TextView tvItemConstructPictureStructure;
        @BindView(R.id.tv_item_construct_picture_water)
        TextView tvItemConstructPictureWater;
        @BindView(R.id.tv_item_construct_picture_des)
        TextView tvItemConstructPictureDes;
        @BindView(R.id.tv_item_construct_picture_commit_status)
        TextView tvItemConstructPictureCommitStatus;
        @BindView(R.id.tv_item_construct_picture_is_supplement)
        TextView tvItemConstructPictureIsSupplement;

        /**
         * Passes viewType through to the base holder unchanged. The adapter uses one layout for
         * every view type.
         */
        public ConstructPictureViewHolder(View itemView, int viewType) {

            super(itemView, viewType);
        }
    }
}
