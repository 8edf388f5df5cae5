/*
 * Shows the construction range of one order, whose id arrives in the launch intent. load requests
 * the range through OrderApi.getWorksLimit and hands the returned list to the base recycler
 * screen. ConstructAreaAdapter draws each item in one of two forms, depending on whether the item
 * has an image. Each form has a modify control whose click opens a dialog over the item at that
 * position. A footer layout below the list holds a checkbox and a confirm button.
 */
package com.ralvabex.louleme.ui.my.survey;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ralvabex.louleme.R;
import com.ralvabex.louleme.api.ObjectSubscriber;
import com.ralvabex.louleme.api.OrderApi;
import com.ralvabex.louleme.api.RestClient;
import com.ralvabex.louleme.entity.ConstructAreaEntity;
import com.ralvabex.louleme.ui.base.recycler.BaseRecyclerActivity;
import com.ralvabex.louleme.ui.base.recycler.BaseRecyclerAdapter;
import com.ralvabex.louleme.ui.base.recycler.BaseRecyclerViewHolder;
import com.ralvabex.louleme.utils.SchedulersCompat;
import com.ralvabex.louleme.utils.fresco.ImageHelper;
import com.cyvario.library.utils.DensityUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import rx.Subscription;

public class ConstructAreaActivity extends BaseRecyclerActivity implements View.OnClickListener {
    /**
     * Order id from the intent, -1 when the extra is absent; load sends it to the server
     * unchanged.
     */
    private int ro_id;

    private CheckBox cbMargin;
    private Button btnConfirm;

    /**
     * Puts the id under the same key that onInitView reads back.
     */
    public static void start(Context context, int ro_id) {
        Intent intent = new Intent(context, ConstructAreaActivity.class);
        intent.putExtra("INTENT_EXTRA_ID", ro_id);
        context.startActivity(intent);
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        setTitle("施工范围");
        setDisplayHomeAsUp("返回");
        ro_id = getIntent().getIntExtra("INTENT_EXTRA_ID", -1);
        // The prompt label goes into the recycler view's own footer, while the confirm button and
        // checkbox come from a separate layout added through addFooter.
        getRecyclerView().addFootView(createFootView());
        View footView = addFooter(R.layout.view_footer_construct_area);
        btnConfirm = (Button) footView.findViewById(R.id.btn_view_footer_construct_area_confirm);
        btnConfirm.setOnClickListener(this);
        cbMargin = (CheckBox) footView.findViewById(R.id.cb_view_footer_construct_area);

    }

    /**
     * Builds the centred grey 13dp prompt label in code rather than from a layout.
     */
    private TextView createFootView() {
        TextView textView = new TextView(this);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        textView.setTextColor(getResources().getColor(R.color.color_a4aab3_prompt));
        textView.setText("如施工范围与实际不符合可进行修改，修改完将由代理商重新发送给业主确认。");
        textView.setGravity(Gravity.CENTER);
        // 5dp is converted to pixels and truncated to an int.
        textView.setCompoundDrawablePadding((int) DensityUtils.dipToPx(5));
        return textView;
    }

    @Override
    protected BaseRecyclerAdapter<?> onCreateAdapter(List<?> entities) {
        return new ConstructAreaAdapter(entities);
    }


    /**
     * The page number is ignored, so each load asks for the whole list in one request. On failure
     * the subscriber's own error handling runs before setLoadFailure switches the screen to its
     * failed state.
     */
    @Override
    protected Subscription load(int pager) {

        return RestClient.create(OrderApi.class)
                .getWorksLimit(ro_id)
                .compose(SchedulersCompat.applyAsySchedulers(this))
                .subscribe(new ObjectSubscriber<ConstructAreaEntity>(this) {
                    @Override
                    protected void onSuccess(ConstructAreaEntity data) {
                        setLoadSuccess(data.getList());
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        setLoadFailure();
                    }
                });
    }

    @Override
    public int getLastId(Object lastItem) {
        return 0;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_view_footer_construct_area_confirm: {

            }
        }
    }

    private static final class ConstructAreaAdapter extends BaseRecyclerAdapter<ConstructAreaViewHolder> {
        /**
         * Image size for the range picture is the screen width less a 15dp margin on each side, at
         * an aspect ratio of 1.7. For example, a 1080px screen at density 3 gives 1080 - 45 * 2 =
         * 990 wide and 990 / 1.7 = 582.35, truncated to 582 high. Both values are fixed when the
         * adapter is created.
         */
        private int targetWidht = (int) (DensityUtils.getScreenWidth() - DensityUtils.dipToPx(15) * 2);
        private int targetHeight = (int) (targetWidht / 1.7);

        public ConstructAreaAdapter(List<?> data) {
            super(data);
        }

        @Override
        protected BaseRecyclerViewHolder onCreateChildViewHolder(View view, int viewType) {
            return new ConstructAreaViewHolder(view, viewType);
        }


        @Override
        protected void onBindChildViewHolder(ConstructAreaViewHolder holder, int position) {
            ConstructAreaEntity.ConstructAreaItemEntity data = (ConstructAreaEntity.ConstructAreaItemEntity) getItem(position);

            // Items with an image show the drawn range; the others show position and area
            if (!TextUtils.isEmpty(data.getImg())) {
                // Image form: the title is fixed, the price moves to the custom price row, and
                // only the upper modify control is active.
                holder.tvItemConstructAreaPosition.setText("施工范围");
                holder.tvItemConstructAreaPrice.setVisibility(View.GONE);
                holder.tvItemConstructAreaModify.setVisibility(View.VISIBLE);
                holder.tvItemConstructAreaModify.setOnClickListener(new OnViewClick(holder.tvItemConstructAreaModify.getContext(), position));
                holder.rlItemConstructArea.setVisibility(View.GONE);
                holder.ivItemConstructArea.setVisibility(View.VISIBLE);
                ImageHelper.load(holder.ivItemConstructArea, data.getImg(), targetWidht, targetHeight);
                holder.tvItemConstructAreaCustomPrice.setVisibility(View.VISIBLE);
                holder.tvItemConstructAreaCustomPriceValue.setVisibility(View.VISIBLE);
                // The price is shown with a yuan sign prefix; a null price would show as the text
                // null.
                holder.tvItemConstructAreaCustomPriceValue.setText("￥" + data.getPrice());
                holder.tvItemConstructAreaCustomModify.setVisibility(View.GONE);
                // Holders are reused between rows, so a listener left by the text form is removed
                // here.
                holder.tvItemConstructAreaCustomModify.setOnClickListener(null);
            } else {
                // Text form: position, price and area are shown, the image is hidden, and only the
                // lower modify control is active.
                holder.tvItemConstructAreaPosition.setText(data.getPosition());
                holder.tvItemConstructAreaPrice.setVisibility(View.VISIBLE);
                holder.tvItemConstructAreaPrice.setText("￥" + data.getPrice());
                holder.tvItemConstructAreaModify.setVisibility(View.GONE);
                // Clears a listener that an image-form bind may have left on this reused holder.
                holder.tvItemConstructAreaModify.setOnClickListener(null);
                holder.rlItemConstructArea.setVisibility(View.VISIBLE);
                holder.ivItemConstructArea.setVisibility(View.GONE);
                holder.tvItemConstructAreaCustomPrice.setVisibility(View.GONE);
                holder.tvItemConstructAreaCustomPriceValue.setVisibility(View.GONE);
                holder.tvItemConstructAreaCustomModify.setVisibility(View.VISIBLE);
                // Area gets a square-metre suffix.
                holder.tvItemConstructAreaAreaValue.setText(data.getArea() + "㎡");
                // A new listener is built on every bind so it holds the position being bound now.
                holder.tvItemConstructAreaCustomModify.setOnClickListener(new OnViewClick(holder.tvItemConstructAreaCustomModify.getContext(), position));
            }

        }


        /**
         * Holds the position given at bind time; the item itself is read when clicked, so it
         * reflects the adapter data at that moment.
         */
        private final class OnViewClick implements View.OnClickListener {
            private Context context;
            private int position;

            public OnViewClick(Context context, int position) {
                this.context = context;
                this.position = position;
            }

            @Override
            public void onClick(View view) {
                ConstructAreaEntity.ConstructAreaItemEntity data = (ConstructAreaEntity.ConstructAreaItemEntity) getItem(position);
                // Dispatch is by the clicked view's id. The lower control, used by text-form rows,
                // opens the area dialog. The upper control, used by image-form rows, opens the
                // price dialog. Any other id does nothing.
                switch (view.getId()) {
                    case R.id.tv_item_construct_area_custom_modify: {
                        ModifyConstructAreaDialog modifyDialog = new ModifyConstructAreaDialog(context);
                        modifyDialog.setData(data);
                        modifyDialog.show();
                        return;
                    }
                    case R.id.tv_item_construct_area_modify: {
                        ModifyConstructAreaPriceDialog modifyDialog = new ModifyConstructAreaPriceDialog(context);
                        modifyDialog.setData(data);
                        modifyDialog.show();
                        return;
                    }
                }


            }
        }

        @Override
        protected int onCreateLayoutResId(ViewGroup parent, int viewType) {
            // Every view type uses the same item layout.
            return R.layout.item_construct_area;
        }


    }

    /**
     * Fields are package-private so the ViewBinding class can assign and clear them.
     */
    static final class ConstructAreaViewHolder extends BaseRecyclerViewHolder {

        @BindView(R.id.tv_item_construct_area_position)
        TextView tvItemConstructAreaPosition;
        @BindView(R.id.tv_item_construct_area_price)
        TextView tvItemConstructAreaPrice;
        @BindView(R.id.tv_item_construct_area_modify)
        TextView tvItemConstructAreaModify;
        @BindView(R.id.tv_item_construct_area_area_value)
        TextView tvItemConstructAreaAreaValue;
        @BindView(R.id.tv_item_construct_area_value_detail)
        TextView tvItemConstructAreaValueDetail;
        @BindView(R.id.rl_item_construct_area)
        RelativeLayout rlItemConstructArea;
        @BindView(R.id.iv_item_construct_area)
        SimpleDraweeView ivItemConstructArea;
        @BindView(R.id.tv_item_construct_area_custom_price)
        TextView tvItemConstructAreaCustomPrice;
        @BindView(R.id.tv_item_construct_area_custom_price_value)
        TextView tvItemConstructAreaCustomPriceValue;
        @BindView(R.id.tv_item_construct_area_custom_modify)
        TextView tvItemConstructAreaCustomModify;

        public ConstructAreaViewHolder(View convertView, int viewType) {
            super(convertView, viewType);

        }
    }
}
