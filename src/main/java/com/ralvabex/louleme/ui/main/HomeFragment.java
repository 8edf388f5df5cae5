/*
 * Shows the user's orders in a pull-to-refresh, endlessly paging list, under a header with a QQ
 * button, an accept-order toggle, a call button and a one-row preview of the newest reserve order.
 * Both refresh and loadMore go through load, which pages by the ro_id of the last shown order and
 * drops cancelled and finished orders. Each successful page then calls loadInstant to refill the
 * header. A broadcast receiver lives from onCreate to onDestroy and can reload the list or header,
 * or speak text aloud. The toggle asks the server first and updates the stored setting and label
 * only after success.
 */
package com.ralvabex.louleme.ui.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;

import com.ralvabex.louleme.R;
import com.ralvabex.louleme.api.ObjectSubscriber;
import com.ralvabex.louleme.api.OrderApi;
import com.ralvabex.louleme.api.RestClient;
import com.ralvabex.louleme.api.UserApi;
import com.ralvabex.louleme.common.OrderStatus;
import com.ralvabex.louleme.common.SettingsKeeper;
import com.ralvabex.louleme.common.UIHelper;
import com.ralvabex.louleme.common.UserKeeper;
import com.ralvabex.louleme.entity.AppConfigEntity;
import com.ralvabex.louleme.entity.BaseEntity;
import com.ralvabex.louleme.entity.OrderEntity;
import com.ralvabex.louleme.entity.ReserveOrderEntity;
import com.ralvabex.louleme.framework.LoulemeApplication;
import com.ralvabex.louleme.framework.Navigator;
import com.ralvabex.louleme.ui.base.BaseFragment;
import com.ralvabex.louleme.utils.SchedulersCompat;
import com.ralvabex.louleme.utils.SystemUtils;
import com.ralvabex.louleme.view.BaseAdapter;
import com.ralvabex.louleme.view.BaseViewHolder;
import com.ralvabex.louleme.view.DrawableCenterTextView;
import com.ralvabex.louleme.view.FullHeightListView;
import com.cyvario.library.helper.BroadcastReceiverHelper;
import com.cyvario.library.helper.ToastHelper;
import com.cyvario.library.sdk.voice.XfVoiceSDK;
import com.cyvario.library.utils.DensityUtils;
import com.cyvario.library.utils.StorageUtils;
import com.cyvario.library.view.recyclerview.EndlessRecyclerView;
import com.cyvario.library.view.recyclerview.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Observable;

public class HomeFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.erv_common)
    EndlessRecyclerView mRecyclerView;
    @BindView(R.id.srl_common)
    SwipeRefreshLayout mRefreshView;
    /**
     * Created in onViewCreated and passed to HomeAdapter. load clears and appends to this same
     * object rather than replacing it, then calls notifyDataSetChanged.
     */
    private List<OrderEntity.OrderItemEntity> mList;
    private HomeAdapter mAdapter;
    private FullHeightListView fhlvContent;

    private DrawableCenterTextView tvHeaderHomeCall;
    private DrawableCenterTextView tvHeaderHomeOrderAction;
    private DrawableCenterTextView tvHeaderHomeQQ;
    private TextView tvEmpty;
    private TextView tvInstantEmpty;
    private ReserveOrderAdapter mHeaderReserveAdapter;
    /**
     * Paging cursor: 0 asks for the first page, and a first-page success clears mList. Otherwise
     * it is the ro_id of the last item taken from mList by loadMore.
     */
    private int mLastId;
    /**
     * Mirrors the spinner state, so showProgress and hideProgress call setRefreshing only when the
     * state actually changes.
     */
    private boolean isRefreshing;
    /**
     * Built once in onViewCreated. load removes it at the start of each first-page load and adds
     * it back only when that page leaves items in the list.
     */
    private RecyclerView.ItemDecoration mItemDecoration;
    /**
     * Created lazily by speak on first use and released in onDestroy.
     */
    private XfVoiceSDK voiceSDK;

    @Override
    protected int getLayoutId() {
        return R.layout.common_recyclerview;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // A 10 dp divider in the line color, held in a field so load can detach and reattach it.
        mItemDecoration = new HorizontalDividerItemDecoration.Builder(getActivity())
                .color(getResources().getColor(R.color.color_e4e6eb_line))
                .size((int) DensityUtils.dipToPx(10)).build();
        mRefreshView.setColorSchemeColors(getResources().getColor(R.color.color_2b2d7b_toolbar));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setLoadingListener(new EndlessRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                refresh();
            }

            @Override
            public void onLoadMore() {
                loadMore();
            }
        });

        // The header is inflated without a parent and then handed to the recycler view through
        // addHeaderView below.
        View headerView = View.inflate(getActivity(), R.layout.view_header_home, null);
        tvHeaderHomeQQ = (DrawableCenterTextView) headerView.findViewById(R.id.tv_header_home_qq);
        tvHeaderHomeOrderAction = (DrawableCenterTextView) headerView.findViewById(R.id.tv_header_home_order_action);

        // The initial icon and label come from the stored setting. Clicks later swap the icon at
        // once, but the setting and label change only in startOrderOrStop's success callback.
        if (SettingsKeeper.getInstance().isAcceptOrder()) {
            tvHeaderHomeOrderAction.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_home_order_stop, 0, 0);
            tvHeaderHomeOrderAction.setText("正在接单中");
        } else {
            tvHeaderHomeOrderAction.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_home_order_start, 0, 0);
            tvHeaderHomeOrderAction.setText("开始接单");
        }
        tvHeaderHomeCall = (DrawableCenterTextView) headerView.findViewById(R.id.tv_header_home_call);
        tvInstantEmpty = (TextView) headerView.findViewById(R.id.tv_header_home_instant_order_empty);
        tvEmpty = (TextView) headerView.findViewById(R.id.tv_header_home_order_empty);
        fhlvContent = (FullHeightListView) headerView.findViewById(R.id.flv_header_home);
        // The header list shows tvInstantEmpty while its adapter is empty. loadInstant also sets
        // that view's visibility directly.
        fhlvContent.setEmptyView(tvInstantEmpty);

        tvHeaderHomeQQ.setOnClickListener(this);
        tvHeaderHomeOrderAction.setOnClickListener(this);
        tvHeaderHomeCall.setOnClickListener(this);

        mRecyclerView.addHeaderView(headerView);

        mList = new ArrayList<>();
        mAdapter = new HomeAdapter(mList, mRecyclerView);
        mRecyclerView.setAdapter(mAdapter);

        mHeaderReserveAdapter = new ReserveOrderAdapter(getActivity());
        fhlvContent.setAdapter(mHeaderReserveAdapter);
        // Any row opens ReserveOrderActivity with request code 1. onActivityResult reloads the
        // list when that activity returns RESULT_OK.
        fhlvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ReserveOrderActivity.startForResult(HomeFragment.this, 1);
            }
        });
        // First-page load. It runs again each time the view is recreated.
        refresh();
    }

    private void addItemDecoration() {
        mRecyclerView.addItemDecoration(mItemDecoration);
    }

    private void removeItemDecoration() {
        mRecyclerView.removeItemDecoration(mItemDecoration);
    }

    private void refresh() {
        // While the other tab shows, the view is gone; onViewCreated loads afresh when it returns.
        if (mRecyclerView == null) {
            return;
        }
        mLastId = 0;
        load(mLastId);
    }

    /**
     * Does nothing while the list is empty. Otherwise, if the last shown order has ro_id 57,
     * load(57) is sent and the results are appended.
     */
    private void loadMore() {
        if (null != mList && mList.size() > 0) {
            mLastId = mList.get(mList.size() - 1).getRo_id();
            load(mLastId);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1, from the header list's item click, is handled. Other codes and
        // non-OK results are ignored.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case 1:
                    refresh();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Silent when the voice setting is off. Otherwise the SDK instance is created once and reused,
     * with the storage video directory path passed along to speech.
     */
    private void speak(String content) {
        if (SettingsKeeper.getInstance().isVoice()) {
            if (voiceSDK == null) {
                voiceSDK = new XfVoiceSDK();
            }
            voiceSDK.speech(getActivity(), content, StorageUtils.getVideoDir().getAbsolutePath());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate rather than onViewCreated, so broadcasts can arrive while the
        // view does not exist. The null check in refresh exists for that case.
        BroadcastReceiverHelper.registerBroadcastReceiver(getActivity(), receiver, "com.ralvabex.louleme.home.reload",
                "com.ralvabex.louleme.order.detail", "com.ralvabex.louleme.assist.new", "com.ralvabex.louleme.speak");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate and also releases the voice SDK if speak ever
        // created it.
        BroadcastReceiverHelper.unregisterBroadcastReceiver(getActivity(), receiver);
        if (voiceSDK != null) {
            voiceSDK.destroy();
        }
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Actions are matched case-insensitively. The reload action refreshes only the header,
            // the order detail and new assist actions reload the whole list, and the speak action
            // reads the INTENT_EXTRA_DATA string aloud.
            if ("com.ralvabex.louleme.home.reload".equalsIgnoreCase(intent.getAction())) {
                loadInstant(false);
            } else if ("com.ralvabex.louleme.order.detail".equalsIgnoreCase(intent.getAction())) {
                refresh();
            } else if ("com.ralvabex.louleme.assist.new".equalsIgnoreCase(intent.getAction())) {
                refresh();
            } else if ("com.ralvabex.louleme.speak".equalsIgnoreCase(intent.getAction())) {
                String content = intent.getStringExtra("INTENT_EXTRA_DATA");
                speak(content);
            }
        }
    };

    /**
     * Sends the user's MUId, 0 and the cursor to getMyOrder. A lastId of 0 marks a first-page
     * load, which detaches the divider now and clears mList only on success. Until then the old
     * rows stay visible.
     */
    private void load(int lastId) {
        hideProgress();
        if (lastId == 0) {
            removeItemDecoration();
        }
        performRxRequest(RestClient.create(OrderApi.class)
                .getMyOrder(UserKeeper.getInstance().getMUId(), 0, lastId)
                .compose(SchedulersCompat.<OrderEntity>applyAsySchedulers(this))
                .subscribe(new ObjectSubscriber<OrderEntity>(this) {
                    @Override
                    protected void onSuccess(OrderEntity data) {
                        // The response is dropped once the activity is gone or finishing, so no
                        // views are touched after the screen closes.
                        if (null == getActivity() || getActivity().isFinishing()) {
                            return;
                        }
                        // Clearing happens here, not when the request is sent, so a failed refresh
                        // keeps the previous rows on screen.
                        if (lastId == 0) {
                            mList.clear();
                        }
                        if (null != data) {
                            List<OrderEntity.OrderItemEntity> list = data.getList();
                            if (null != list && list.size() > 0) {
                                // filter removes cancelled and finished orders in place, so only
                                // what remains is appended.
                                filter(list);
                                mList.addAll(list);
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                        // The empty label depends on the filtered total. For example, a first page
                        // made up only of cancelled orders leaves mList empty and shows tvEmpty.
                        if (null == mList || mList.size() == 0) {
                            tvEmpty.setVisibility(View.VISIBLE);
                        } else {
                            tvEmpty.setVisibility(View.GONE);
                            if (lastId == 0) {
                                addItemDecoration();
                            }
                        }
                        mRecyclerView.loadComplete(mLastId);
                        // Every successful page, including a load-more page, is followed by a
                        // silent header reload.
                        loadInstant(true);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        if (null == getActivity() || getActivity().isFinishing()) {
                            return;
                        }
                        // The empty label is forced only for a failed first page that has nothing
                        // to show. Rows already on screen are left untouched.
                        if (0 == lastId && (null == mList || mList.size() == 0)) {
                            tvEmpty.setVisibility(View.VISIBLE);
                        }
                        mRecyclerView.loadComplete(lastId);
                    }
                }));
    }

    //过滤数据
    private void filter(List<OrderEntity.OrderItemEntity> list) {
        // Removes items through the iterator, the way the list can change while being traversed.
        // Any order whose status equals CANCEL or OVER is dropped, so statuses [CANCEL, other,
        // OVER] leave just the middle item.
        if (null == list || list.size() == 0) {
            return;
        }
        Iterator<OrderEntity.OrderItemEntity> iterator = list.iterator();
        while (iterator.hasNext()) {
            OrderEntity.OrderItemEntity itemEntity = iterator.next();
            if (itemEntity.getStatus() == OrderStatus.CANCEL.getValue() || itemEntity.getStatus() == OrderStatus.OVER.getValue()) {
                iterator.remove();
            }
        }
    }

    private void loadInstant(boolean isSilent) {
        // Runs only when UIHelper.isMaster() is true. isSilent picks applySilentAsySchedulers,
        // which is not given the fragment; otherwise applyAsySchedulers(this) is used, as in load.
        if (!UIHelper.isMaster()) {
            return;
        }
        Observable<ReserveOrderEntity> observable = RestClient.create(OrderApi.class)
                .getOrderList(UserKeeper.getInstance().getMUId());
        if (isSilent) {
            observable = observable.compose(SchedulersCompat.<ReserveOrderEntity>applySilentAsySchedulers());
        } else {
            observable = observable.compose(SchedulersCompat.<ReserveOrderEntity>applyAsySchedulers(this));
        }
        performRxRequest(observable.subscribe(new ObjectSubscriber<ReserveOrderEntity>(this) {
            @Override
            protected void onSuccess(ReserveOrderEntity data) {
                // This early return applies only while mList is still null. After onViewCreated,
                // an empty response falls through, clears the header adapter and shows
                // tvInstantEmpty in the else branch.
                if (null == mList && (null == data || null == data.getList() || data.getList().size() == 0)) {
                    tvInstantEmpty.setVisibility(View.VISIBLE);
                    return;
                }
                mHeaderReserveAdapter.clearData();
                List<ReserveOrderEntity.ReserveOrderItemEntity> list = null == data ? null : data.getList();
                if (null != list && list.size() > 0) {
                    // The header shows at most one row, the first item of the response, even when
                    // more are returned. Its address is rewritten in place with UIHelper.replace
                    // before it is displayed.
                    List<ReserveOrderEntity.ReserveOrderItemEntity> firstItemList = new ArrayList<>();
                    ReserveOrderEntity.ReserveOrderItemEntity entity = list.get(0);
                    entity.setAddr(UIHelper.replace(entity.getAddr()));
                    firstItemList.add(entity);
                    mHeaderReserveAdapter.setData(firstItemList);
                    tvInstantEmpty.setVisibility(View.GONE);
                } else {
                    tvInstantEmpty.setVisibility(View.VISIBLE);
                }
                mHeaderReserveAdapter.notifyDataSetChanged();
            }
        }));
    }

    @Override
    public void showProgress() {
        if (!isRefreshing) {
            isRefreshing = true;
            mRefreshView.setRefreshing(isRefreshing);
        }
    }

    @Override
    public void hideProgress() {
        if (isRefreshing) {
            isRefreshing = false;
            mRefreshView.setRefreshing(isRefreshing);
        }
    }

    @Override
    public void onClick(View view) {
        // When the app config is null, the QQ and call buttons do nothing. The order toggle does
        // not need the config.
        AppConfigEntity configEntity = LoulemeApplication.getInstance().getAppConfig();
        switch (view.getId()) {
            case R.id.tv_header_home_qq:
                if (configEntity == null) {
                    return;
                }
                Navigator.startQQ(getActivity(), configEntity.getQq());
                break;
            case R.id.tv_header_home_order_action:
                // The branch follows the stored setting: not accepting sends type 1 (start),
                // accepting sends type 2 (stop). The icon changes before the server answers.
                if (!SettingsKeeper.getInstance().isAcceptOrder()) {
                    tvHeaderHomeOrderAction.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_home_order_stop, 0, 0);
                    startOrderOrStop(1);
                } else {
                    tvHeaderHomeOrderAction.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_home_order_start, 0, 0);
                    startOrderOrStop(2);
                }
                break;
            case R.id.tv_header_home_call:
                if (configEntity == null) {
                    return;
                }
                SystemUtils.call(getActivity(), configEntity.getNum400());
                break;
            default:
                break;
        }
    }

    // type 1 starts taking orders, any other value stops
    private void startOrderOrStop(int type) {
        // On success, the setting, label, toast and spoken message all follow the type sent. Type
        // 1 turns accepting on, and any other value turns it off.
        performRxRequest(RestClient.create(UserApi.class).changeOrderState(UserKeeper.getInstance().getMUId(), type)
                .compose(SchedulersCompat.<BaseEntity>applyAsySchedulers(this))
                .subscribe(new ObjectSubscriber<BaseEntity>(this) {
                    @Override
                    protected void onSuccess(BaseEntity data) {
                        if (type == 1) {
                            SettingsKeeper.getInstance().setAcceptOrder(true);
                            tvHeaderHomeOrderAction.setText("正在接单中");
                            ToastHelper.showToast("您已开启接单");
                            speak("您已开启接单");
                        } else {
                            SettingsKeeper.getInstance().setAcceptOrder(false);
                            tvHeaderHomeOrderAction.setText("开始接单");
                            ToastHelper.showToast("您已停止接单");
                            speak("您已停止接单");
                        }
                    }
                }));
    }

    /**
     * Not a static class, so it holds a reference to the fragment. Its two fields are filled by
     * HomeFragment$ReserveViewHolder_ViewBinding.
     */
    final class ReserveViewHolder extends BaseViewHolder {

        @BindView(R.id.tv_item_home_instant_time)
        TextView tvItemHomeInstantTime;
        @BindView(R.id.tv_item_home_instant_address)
        TextView tvItemHomeInstantAddress;

        public ReserveViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Feeds the header's FullHeightListView. loadInstant gives it at most one item.
     */
    private final class ReserveOrderAdapter extends BaseAdapter<ReserveOrderEntity.ReserveOrderItemEntity, ReserveViewHolder> {

        public ReserveOrderAdapter(@NonNull Context context) {
            super(context);
        }

        @Override
        protected int getLayoutResourceId() {
            return R.layout.item_home_instant;
        }

        @Override
        protected ReserveViewHolder createViewHolder(View itemView) {
            return new ReserveViewHolder(itemView);
        }

        @Override
        protected void bind(ReserveViewHolder holder, int position) {
            ReserveOrderEntity.ReserveOrderItemEntity itemEntity = getItem(position);
            // The address is shown after a fixed label, and the time is shown as returned by the
            // server.
            holder.tvItemHomeInstantAddress.setText("地址：" + itemEntity.getAddr());
            holder.tvItemHomeInstantTime.setText(itemEntity.getOrder_time());
        }
    }
}
