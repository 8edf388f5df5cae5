/*
 * Lists the signed-in user's repair orders in a paged recycler list and lets the user filter them
 * by status through a drop-down list that opens under the title. Each page request sends the
 * current status code and the last shown item's id to the order API, and the returned items go
 * back to the base class through setLoadSuccess. Picking a status in the dialog updates mCurStatus
 * and the title, then calls refresh so the next load uses the new filter. The dialog and its
 * adapter are built on the first title press and reused; before each show the adapter is told
 * which label to mark.
 */
package com.ralvabex.louleme.ui.my.survey;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvabex.louleme.R;
import com.ralvabex.louleme.api.ObjectSubscriber;
import com.ralvabex.louleme.api.OrderApi;
import com.ralvabex.louleme.api.RestClient;
import com.ralvabex.louleme.common.UserKeeper;
import com.ralvabex.louleme.entity.OrderEntity;
import com.ralvabex.louleme.ui.base.recycler.BaseRecyclerActivity;
import com.ralvabex.louleme.ui.base.recycler.BaseRecyclerAdapter;
import com.ralvabex.louleme.ui.main.HomeAdapter;
import com.ralvabex.louleme.utils.SchedulersCompat;
import com.cyvario.library.utils.DensityUtils;
import com.cyvario.library.view.recyclerview.HorizontalDividerItemDecoration;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ListHolder;
import com.orhanobut.dialogplus.OnItemClickListener;

import java.util.List;

import rx.Subscription;

public class FixOrderActivity extends BaseRecyclerActivity {
    /**
     * Parallel to names: a dialog position indexes both arrays, so position 2 picks status code 2
     * and the label names[2]; the two arrays must keep the same length and order.
     */
    private final int[] statuses = new int[]{0, 1, 2, 3};
    private final String[] names = new String[]{"全部订单", "预约订单", "施工中的订单", "已完成的订单"};

    /**
     * Status code sent with every page request; it starts at 0, the code paired with names[0].
     */
    private int mCurStatus;
    /**
     * Label of the active filter, used as the title after a choice and to mark the checked row in
     * the dialog.
     */
    private String mCurStatusName = names[0];

    private DialogPlus mDialog;

    public static void start(Context context) {
        Intent starter = new Intent(context, FixOrderActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        setTitle("维修订单");
        setDisplayHomeAsUp("返回");
        setDrawableRightForTitle(R.mipmap.ic_sanjiao);

        addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .color(getResources().getColor(R.color.color_e4e6eb_line))
                .size((int) DensityUtils.dipToPx(10))
                .build());
    }

    @Override
    public int getLastId(Object item) {
        return ((OrderEntity.OrderItemEntity)item).getRo_id();
    }

    @Override
    protected BaseRecyclerAdapter<?> onCreateAdapter(List<?> objects) {
        return new HomeAdapter(objects);
    }

    @Override
    protected Subscription load(int lastId) {
        return RestClient.create(OrderApi.class)
                .getMyOrder(UserKeeper.getInstance().getMUId(), mCurStatus, lastId)
                .compose(SchedulersCompat.applyAsySchedulers(this))
                .subscribe(new ObjectSubscriber<OrderEntity>(this) {

                    @Override
                    protected void onSuccess(OrderEntity result) {
                        // Hands the page's items to the base class, which decides how they are
                        // added to the list.
                        List<OrderEntity.OrderItemEntity> list = result.getList();
                        FixOrderActivity.this.setLoadSuccess(list);
                    }
                });
    }

    @Override
    protected void onTitlePressed() {
        super.onTitlePressed();
        showStatusDialog();
    }

    private FixOrderStatusAdapter mDialogAdapter;

    private void showStatusDialog() {
        // Lazy creation: only the first press builds the dialog, adapter and click listener; later
        // presses reuse them.
        if (mDialog == null) {
            mDialogAdapter = new FixOrderStatusAdapter(this, names);

            // Top offset so the list opens below the title: 78dp from KitKat on, 48dp on older
            // releases.
            int marginTop = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) ?
                    (int) DensityUtils.dipToPx(78) : (int) DensityUtils.dipToPx(48);

            mDialog = DialogPlus.newDialog(this)
                    .setGravity(Gravity.TOP)
                    .setMargin(0, marginTop, 0, 0)
                    .setCancelable(true)
                    .setContentHolder(new ListHolder())
                    .setAdapter(mDialogAdapter)
                    .setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                            // Both status fields are updated before refresh, so the reload reads
                            // the new filter.
                            mDialog.dismiss();
                            mCurStatusName = names[position];
                            mCurStatus = statuses[position];
                            setTitle(mCurStatusName);

                            refresh();
                        }
                    })
                    .create();
        }
        // Runs before every show, so the check mark follows the latest choice when the dialog is
        // reopened.
        mDialogAdapter.setCurStatusName(mCurStatusName);
        mDialog.show();
    }

    /**
     * Rows for the status dialog: one per label, each with a text and a check image that is
     * visible only on the row whose label equals mCurStatusName, ignoring case.
     */
    public static final class FixOrderStatusAdapter extends BaseAdapter {
        String[] list;
        private LayoutInflater inflater;

        private String mCurStatusName;

        public void setCurStatusName(String curStatusName) {
            mCurStatusName = curStatusName;
        }

        public FixOrderStatusAdapter(Context context, String[] data) {
            list = data;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // A null array gives zero rows instead of throwing.
            return list != null ? list.length : 0;
        }

        @Override
        public Object getItem(int position) {
            return list != null ? list[position] : null;
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; rows are told apart by position only.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // View-holder reuse: a new row is inflated and its views cached in the tag, while a
            // recycled row reads them back from the tag and skips the lookups.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_fix_order_status, parent, false);
                holder.imageView = (ImageView) convertView.findViewById(R.id.iv_item_fix_order_status);
                holder.textView = (TextView) convertView.findViewById(R.id.tv_item_fix_order_status);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            String statusName = (String) getItem(position);
            holder.textView.setText(statusName);

            // mCurStatusName must be set before the list draws, which showStatusDialog does before
            // each show. INVISIBLE keeps the image's space in the row layout, where GONE would
            // remove it.
            if (mCurStatusName.equalsIgnoreCase(statusName)) {
                holder.imageView.setVisibility(View.VISIBLE);
            } else {
                holder.imageView.setVisibility(View.INVISIBLE);
            }

            return convertView;
        }

        private class ViewHolder {
            ImageView imageView;
            TextView textView;
        }
    }
}
