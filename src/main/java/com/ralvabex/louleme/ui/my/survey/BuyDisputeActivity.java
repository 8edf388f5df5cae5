/*
 * Lists the coupons returned by getCouponList for the order whose id came in the start intent, and
 * lets the user buy one for that order. The base recycler activity calls load, which fills the
 * list through setLoadSuccess. Each row shows the coupon value, its pay amount and the order id.
 * Tapping a row's buy button sends buyCoupon with the user id, order id and coupon id. On success
 * the activity returns RESULT_OK and closes.
 */
package com.ralvabex.louleme.ui.my.survey;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.ralvabex.louleme.R;
import com.ralvabex.louleme.api.ObjectSubscriber;
import com.ralvabex.louleme.api.OrderApi;
import com.ralvabex.louleme.api.RestClient;
import com.ralvabex.louleme.common.UserKeeper;
import com.ralvabex.louleme.entity.BaseEntity;
import com.ralvabex.louleme.entity.DisputeCouponEntity;
import com.ralvabex.louleme.ui.base.recycler.BaseRecyclerActivity;
import com.ralvabex.louleme.ui.base.recycler.BaseRecyclerAdapter;
import com.ralvabex.louleme.ui.base.recycler.BaseRecyclerViewHolder;
import com.ralvabex.louleme.utils.SchedulersCompat;
import com.cyvario.library.helper.ToastHelper;

import java.util.List;

import rx.Subscription;

@Deprecated
public class BuyDisputeActivity extends BaseRecyclerActivity {

    /**
     * Order id read from the intent in onInitView, or -1 if none was passed. It is shown in every
     * row and sent with each purchase.
     */
    private int ro_id;

    /**
     * The caller receives the outcome in its onActivityResult under requestCode. RESULT_OK is set
     * only after a purchase succeeds.
     */
    public static void startForResult(Activity activity, int o_id, int requestCode) {
        Intent intent = new Intent(activity, BuyDisputeActivity.class);
        intent.putExtra("INTENT_EXTRA_ID", o_id);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        setTitle("抵用券");
        setDisplayHomeAsUp("返回");
        ro_id = getIntent().getIntExtra("INTENT_EXTRA_ID", -1);
    }

    @Override
    protected BaseRecyclerAdapter<?> onCreateAdapter(List<?> data) {
        return new BuyDisputeCouponAdapter(data);
    }

    @Override
    protected Subscription load(int lastId) {
        return RestClient.create(OrderApi.class)
                .getCouponList()
                .compose(SchedulersCompat.applyAsySchedulers(this))
                .subscribe(new ObjectSubscriber<DisputeCouponEntity>(this) {
                    @Override
                    protected void onSuccess(DisputeCouponEntity data) {
                        setLoadSuccess(data.getList());
                    }
                });
    }

    @Override
    public int getLastId(Object itemData) {
        // Returns 0 for every item. The value has no effect because load never reads lastId.
        return 0;
    }

    private final class BuyDisputeCouponAdapter extends BaseRecyclerAdapter<BuyDisputeCouponViewHolder> {

        public BuyDisputeCouponAdapter(List<?> data) {
            super(data);
        }

        @Override
        protected int onCreateLayoutResId(ViewGroup parent, int viewType) {
            return R.layout.item_buy_dispute_coupon;
        }

        @Override
        protected void onBindChildViewHolder(BuyDisputeCouponViewHolder holder, int position) {
            // The cast assumes every item in the list is a DisputeCouponItemEntity, as getList
            // supplies it.
            DisputeCouponEntity.DisputeCouponItemEntity item = (DisputeCouponEntity.DisputeCouponItemEntity) getItem(position);
            // The text is "仅" followed by String.valueOf of the value, so the shown form depends
            // on the value's type.
            holder.tvItemDisputeCouponPrice.setText("仅" + String.valueOf(item.getValue()));
            holder.tvItemDisputeCouponPriceId.setText("订单号：" + String.valueOf(ro_id));
            holder.tvItemDisputeCouponPriceOrc.setText(String.valueOf(item.getPay()));
            // A new listener is made on each bind and keeps the position from that bind. The item
            // itself is looked up only when the button is clicked.
            holder.btnItemDisputeCouponBuy.setOnClickListener(new OnViewClick(position));
        }

        @Override
        protected BaseRecyclerViewHolder onCreateChildViewHolder(View view, int viewType) {
            return new BuyDisputeCouponViewHolder(view, viewType);
        }

        private final class OnViewClick implements View.OnClickListener {

            private int position;

            public OnViewClick(int position) {
                this.position = position;
            }

            @Override
            public void onClick(View v) {
                DisputeCouponEntity.DisputeCouponItemEntity entity = (DisputeCouponEntity.DisputeCouponItemEntity) getItem(position);
                // Only the buy button's id triggers a request. Any other view id falls through and
                // does nothing.
                switch (v.getId()) {
                    case R.id.btn_item_dispute_coupon_buy: {
                        // The purchase ties three ids together: the current user, the order from
                        // the intent, and this coupon's rc_id.
                        Subscription sub = RestClient.create(OrderApi.class)
                                .buyCoupon(UserKeeper.getInstance().getMUId(), ro_id, entity.getRc_id())
                                .compose(SchedulersCompat.applyAsySchedulers(BuyDisputeActivity.this))
                                .subscribe(new ObjectSubscriber<BaseEntity>(BuyDisputeActivity.this) {
                                    @Override
                                    protected void onSuccess(BaseEntity data) {
                                        ToastHelper.showToast("购买成功!");
                                        // Setting the result before finish() is what lets the
                                        // caller see RESULT_OK.
                                        setResult(RESULT_OK);
                                        finish();
                                    }
                                });
                        // The subscription is handed to the base class's performRxRequest instead
                        // of being kept here.
                        performRxRequest(sub);
                    }
                }
            }
        }
    }

    /**
     * These fields are filled by the generated ViewBinding class, which finds each view by the id
     * in its annotation.
     */
    final class BuyDisputeCouponViewHolder extends BaseRecyclerViewHolder {
        @BindView(R.id.tv_item_dispute_coupon_price)
        TextView tvItemDisputeCouponPrice;
        @BindView(R.id.tv_item_dispute_coupon_price_orc)
        TextView tvItemDisputeCouponPriceOrc;
        @BindView(R.id.tv_item_dispute_coupon_price_id)
        TextView tvItemDisputeCouponPriceId;
        @BindView(R.id.btn_item_dispute_coupon_buy)
        Button btnItemDisputeCouponBuy;

        public BuyDisputeCouponViewHolder(View itemView, int viewType) {
            super(itemView, viewType);
        }
    }
}
