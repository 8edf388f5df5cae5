/*
 * Shows the signed-in user's saved addresses in a list and lets them add, edit, delete or choose a
 * default. The list comes from a single getAddressList request with loading more disabled. The add
 * menu and each row's edit link open AddAddressActivity under the same request code, and a
 * RESULT_OK reply triggers a full refresh. Setting a default and deleting call the server first,
 * and change the adapter's data only once the request succeeds.
 */
package com.ralvabex.louleme.ui.my.user;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.ralvabex.louleme.R;
import com.ralvabex.louleme.api.ObjectSubscriber;
import com.ralvabex.louleme.api.RestClient;
import com.ralvabex.louleme.api.UserApi;
import com.ralvabex.louleme.common.UserKeeper;
import com.ralvabex.louleme.entity.AddressEntity;
import com.ralvabex.louleme.entity.BaseEntity;
import com.ralvabex.louleme.ui.base.BaseActivity;
import com.ralvabex.louleme.ui.base.recycler.BaseRecyclerActivity;
import com.ralvabex.louleme.ui.base.recycler.BaseRecyclerAdapter;
import com.ralvabex.louleme.ui.base.recycler.BaseRecyclerViewHolder;
import com.ralvabex.louleme.utils.SchedulersCompat;

import java.util.List;

import rx.Subscription;

public class MyAddressActivity extends BaseRecyclerActivity {
    /**
     * Shared by add and edit, so either result leads to the same refresh.
     */
    private static final int REQUEST_CODE_ADD_ADDRESS = 1;

    public static void start(Context context) {
        Intent intent = new Intent(context, MyAddressActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        setTitle("我的地址");
        setDisplayHomeAsUp("返回");
        setDisplayMenu("添加");
        setLoadingMoreEnabled(false);//设置是否可以加载更多
        performLoad();
    }

    @Override
    protected void onMenuPressed() {
        super.onMenuPressed();
        AddAddressActivity.startForResult(MyAddressActivity.this, null, REQUEST_CODE_ADD_ADDRESS);
    }

    @Override
    protected BaseRecyclerAdapter<?> onCreateAdapter(List<?> list) {
        return new MyAddressActivity.MyAddressAdapter(MyAddressActivity.this, list);
    }

    @Override
    protected Subscription load(int page) {
        return RestClient.create(UserApi.class).getAddressList(UserKeeper.getInstance().getMUId()).compose(SchedulersCompat.<AddressEntity>applyAsySchedulers(MyAddressActivity.this)).subscribe(new ObjectSubscriber<AddressEntity>(MyAddressActivity.this) {
            @Override
            protected void onSuccess(AddressEntity entity) {
                List<AddressEntity.AddressItemEntity> list = entity.getList();
                setLoadSuccess(list);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed add or edit leaves the list as it is.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_ADD_ADDRESS:
                refresh();
                break;
        }
    }

    @Override
    public int getLastId(Object data) {
        return 0;
    }

    /**
     * Holder for one address row; the matching binding class fills its six views.
     */
    static final class ViewHolder extends BaseRecyclerViewHolder {
        @BindView(R.id.tv_item_address_name)
        TextView tvItemAddressName;
        @BindView(R.id.tv_item_address_mobile)
        TextView tvItemAddressMobile;
        @BindView(R.id.tv_item_address)
        TextView tvItemAddress;
        @BindView(R.id.tv_item_address_default)
        TextView tvItemAddressDefault;
        @BindView(R.id.tv_item_address_del)
        TextView tvItemAddressDel;
        @BindView(R.id.tv_item_address_edit)
        TextView tvItemAddressEdit;

        public ViewHolder(View itemView, int type) {
            super(itemView, type);
        }
    }

    /**
     * Binds each address row and gives its three action links instances of one listener type,
     * which dispatches by view id.
     */
    private final class MyAddressAdapter extends BaseRecyclerAdapter<ViewHolder> {
        private BaseActivity mActivity;

        public MyAddressAdapter(BaseActivity activity, List data) {
            super(data);
            mActivity = activity;
        }

        @Override
        protected void onBindChildViewHolder(ViewHolder holder, int position) {
            AddressEntity.AddressItemEntity entity = (AddressEntity.AddressItemEntity) getItem(position);
            // The full address line is the province, city and area names followed by the street
            // detail, joined with no separator.
            holder.tvItemAddress.setText(entity.getProvince_name() + entity.getCity_name() + entity.getArea_name() + entity.getAddr());
            holder.tvItemAddressMobile.setText(entity.getMobile());
            holder.tvItemAddressName.setText(entity.getReceiver());
            // The activated state carries the default flag for the row's styling.
            holder.tvItemAddressDefault.setActivated(entity.isDefault());
            // Each listener keeps the position fixed at bind time; the list rebinds every row
            // after a change, so that position stays current.
            holder.tvItemAddressDefault.setOnClickListener(new MyAddressAdapter.OnViewClickListener(position));
            holder.tvItemAddressDel.setOnClickListener(new MyAddressAdapter.OnViewClickListener(position));
            holder.tvItemAddressEdit.setOnClickListener(new MyAddressAdapter.OnViewClickListener(position));

        }


        @Override
        protected BaseRecyclerViewHolder onCreateChildViewHolder(View view, int itemViewType) {
            return new ViewHolder(view, itemViewType);
        }

        @Override
        protected int onCreateLayoutResId(ViewGroup parent, int viewType) {
            return R.layout.item_my_address;
        }

        private final class OnViewClickListener implements View.OnClickListener {
            private int position;

            OnViewClickListener(int position) {
                this.position = position;
            }

            @Override
            public void onClick(View v) {
                // Looks the item up at click time, using the position captured when the row was
                // bound.
                final AddressEntity.AddressItemEntity entity = (AddressEntity.AddressItemEntity) getItem(position);
                Subscription s;
                switch (v.getId()) {
                    case R.id.tv_item_address_default:
                        // Tapping the current default does nothing and sends no request.
                        if (entity.isDefault())
                            return;
                        s = RestClient.create(UserApi.class)
                                .setDefaultAddress(entity.getMa_id(), UserKeeper.getInstance().getMUId())
                                .compose(SchedulersCompat.<BaseEntity>applyAsySchedulers(mActivity))
                                .subscribe(new ObjectSubscriber<BaseEntity>(mActivity) {
                                    @Override
                                    protected void onSuccess(BaseEntity response) {
                                        // Only one address is the default: the others lose the flag.
                                        for (Object item : getData())
                                            ((AddressEntity.AddressItemEntity) item).setIs_default(0);
                                        entity.setIs_default(1);
                                        notifyDataSetChanged();
                                    }
                                });
                        mActivity.performRxRequest(s);
                        break;
                    case R.id.tv_item_address_del:
                        // Nothing is removed locally until the server confirms the delete.
                        s = RestClient.create(UserApi.class)
                                .delAddress(entity.getMa_id())
                                .compose(SchedulersCompat.<BaseEntity>applyAsySchedulers(mActivity))
                                .subscribe(new ObjectSubscriber<BaseEntity>(mActivity) {
                                    @Override
                                    protected void onSuccess(BaseEntity response) {
                                        // Removes the deleted address from the adapter's data,
                                        // then rebinds the rows that moved up.
                                        getData().remove(entity);
                                        notifyDataSetChanged();
                                    }
                                });
                        mActivity.performRxRequest(s);
                        break;
                    case R.id.tv_item_address_edit:
                        // Opens the editor with this address, so it saves through modifyAddress; a
                        // RESULT_OK reply then refreshes the list.
                        AddAddressActivity.startForResult(MyAddressActivity.this, entity, REQUEST_CODE_ADD_ADDRESS);
                        break;
                }
            }
        }
    }
}
