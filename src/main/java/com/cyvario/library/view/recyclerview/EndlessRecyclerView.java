/*
 * Wraps the caller's adapter in an inner adapter that shows header views, the data items, footer
 * views and one loading-more row as a single list. Change notifications from the caller's adapter
 * are forwarded with positions shifted by the header count. When scrolling stops near the end, it
 * sets a loading flag, shows the loading row and calls onLoadMore, and loadComplete clears the
 * flag. A parent SwipeRefreshLayout, if present, drives onRefresh and blocks load-more while
 * refreshing. An optional empty view tracks whether the caller's adapter has items.
 */
package com.cyvario.library.view.recyclerview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 支持头部、尾部、加载更多和空视图的RecyclerView。
 * 下拉刷新由外层的SwipeRefreshLayout触发，滑到底部时回调onLoadMore，数据返回后调用loadComplete。
 */
public class EndlessRecyclerView extends RecyclerView {

    /**
     * Headers use TYPE_HEADER + index and footers TYPE_FOOTER + index, so the inner adapter's own
     * view types must avoid these values, or they can be taken for wrapped rows in
     * onCreateViewHolder.
     */
    private static final int TYPE_HEADER = 100000;
    private static final int TYPE_FOOTER = 200000;
    private static final int TYPE_LOADING_MORE = 300000;

    private final List<View> mHeaderViews = new ArrayList<>();
    private final List<View> mFootViews = new ArrayList<>();
    /**
     * One TextView instance serves as the loading-more row; onCreateViewHolder detaches it from
     * any previous parent before reuse.
     */
    private final TextView mLoadingMoreView;
    private WrapAdapter mWrapAdapter;
    private LoadingListener mLoadingListener;
    private View mEmptyView;
    private boolean mLoadingMoreEnabled = true;
    /**
     * True from the onLoadMore call until loadComplete or until load-more is disabled; further
     * load-more calls are blocked meanwhile.
     */
    private boolean mLoadingData;

    /**
     * Registered only on a non-null inner adapter in setAdapter, so mWrapAdapter is set whenever
     * these callbacks run.
     */
    private final AdapterDataObserver mDataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            mWrapAdapter.notifyDataSetChanged();
            updateEmptyView();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            // Inner positions are shifted by the header count: with 2 headers, inner item 0 is
            // wrapper position 2.
            mWrapAdapter.notifyItemRangeChanged(positionStart + mHeaderViews.size(), itemCount);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            mWrapAdapter.notifyItemRangeInserted(positionStart + mHeaderViews.size(), itemCount);
            updateEmptyView();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            mWrapAdapter.notifyItemRangeRemoved(positionStart + mHeaderViews.size(), itemCount);
            updateEmptyView();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            // Moves and range changes leave the item count unchanged, so the empty view is not
            // re-evaluated for them.
            mWrapAdapter.notifyDataSetChanged();
        }
    };

    public EndlessRecyclerView(Context context) {
        this(context, null);
    }

    public EndlessRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EndlessRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mLoadingMoreView = new TextView(context);
        mLoadingMoreView.setText("正在加载...");
        mLoadingMoreView.setGravity(Gravity.CENTER);
        // 12 dp converted to pixels, truncated.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        mLoadingMoreView.setPadding(0, padding, 0, padding);
        mLoadingMoreView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mLoadingMoreView.setVisibility(View.GONE);
    }

    /**
     * 设置刷新与加载更多回调；外层是SwipeRefreshLayout时，其下拉刷新回调onRefresh
     */
    public void setLoadingListener(LoadingListener listener) {
        mLoadingListener = listener;
        // The refresh hook is installed only if the SwipeRefreshLayout is already the parent when
        // this is called.
        if (getParent() instanceof SwipeRefreshLayout) {
            ((SwipeRefreshLayout) getParent()).setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // The field is read at refresh time, so the latest listener is the one called.
                    if (mLoadingListener != null) {
                        mLoadingListener.onRefresh();
                    }
                }
            });
        }
    }

    public void addHeaderView(View view) {
        // Headers and footers may be added before an adapter exists; the wrapper reads these lists
        // on every count and type query.
        mHeaderViews.add(view);
        if (mWrapAdapter != null) {
            mWrapAdapter.notifyDataSetChanged();
        }
    }

    public void addFootView(View view) {
        mFootViews.add(view);
        if (mWrapAdapter != null) {
            mWrapAdapter.notifyDataSetChanged();
        }
    }

    public int getHeadersCount() {
        return mHeaderViews.size();
    }

    /**
     * 一次加载结束（lastId为0表示刷新），收起加载更多与下拉刷新
     */
    public void loadComplete(int lastId) {
        // Clearing the flag lets the next idle scroll trigger onLoadMore again.
        mLoadingData = false;
        mLoadingMoreView.setVisibility(View.GONE);
        // Only a lastId of 0 stops the pull-to-refresh spinner; any other value just ends a
        // load-more.
        if (lastId == 0 && getParent() instanceof SwipeRefreshLayout) {
            ((SwipeRefreshLayout) getParent()).setRefreshing(false);
        }
    }

    /**
     * 列表数据为空时显示emptyView，否则隐藏
     */
    public void setEmptyView(View emptyView) {
        mEmptyView = emptyView;
        updateEmptyView();
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        mLoadingMoreEnabled = enabled;
        // Disabling cancels pending load-more state, and the notify then adds or removes the
        // loading row, because the item count depends on the flag.
        if (!enabled) {
            mLoadingData = false;
            mLoadingMoreView.setVisibility(View.GONE);
        }
        if (mWrapAdapter != null) {
            mWrapAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (mWrapAdapter != null) {
            // Detach the observer from the previous inner adapter so its changes no longer reach
            // the new wrapper.
            mWrapAdapter.mAdapter.unregisterAdapterDataObserver(mDataObserver);
        }
        mWrapAdapter = adapter == null ? null : new WrapAdapter(adapter);
        // A null adapter clears the list, and updateEmptyView then treats it as empty.
        super.setAdapter(mWrapAdapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(mDataObserver);
        }
        updateEmptyView();
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Load-more is considered only on reaching idle, with a listener set, no load in progress
        // and load-more enabled.
        if (state != SCROLL_STATE_IDLE || mLoadingListener == null || mLoadingData || !mLoadingMoreEnabled) {
            return;
        }
        if (getParent() instanceof SwipeRefreshLayout && ((SwipeRefreshLayout) getParent()).isRefreshing()) {
            return;
        }
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        int lastVisible;
        // GridLayoutManager extends LinearLayoutManager and is handled by this branch.
        if (layoutManager instanceof LinearLayoutManager) {
            lastVisible = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            // Staggered layouts report one last position per span; the largest is used.
            int[] positions = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
            lastVisible = positions[0];
            for (int p : positions) {
                lastVisible = Math.max(lastVisible, p);
            }
        } else {
            // Other layout managers never trigger load-more.
            return;
        }
        // 加载更多的尾部隐藏时高度为0，不算可见，所以与它前一项比较
        int lastContent = layoutManager.getItemCount() - 1 - (mLoadingMoreEnabled ? 1 : 0);
        // Example: 2 headers, 20 items, no footers and load-more on give 23 rows and lastContent
        // 21, so load-more starts once position 21 is visible. The item-count check skips lists
        // whose rows are all laid out at once.
        if (layoutManager.getChildCount() > 0 && lastVisible >= lastContent
                && layoutManager.getItemCount() > layoutManager.getChildCount()) {
            mLoadingData = true;
            mLoadingMoreView.setVisibility(View.VISIBLE);
            mLoadingListener.onLoadMore();
        }
    }

    private void updateEmptyView() {
        if (mEmptyView != null) {
            // Only the inner adapter is counted, so headers and footers do not keep the empty view
            // hidden.
            boolean empty = mWrapAdapter == null || mWrapAdapter.mAdapter.getItemCount() == 0;
            mEmptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 下拉刷新与加载更多回调
     */
    public interface LoadingListener {

        void onRefresh();

        void onLoadMore();
    }

    /**
     * 依次排列：头部、数据项、尾部、加载更多
     */
    private class WrapAdapter extends Adapter<ViewHolder> {

        private final Adapter mAdapter;

        WrapAdapter(Adapter adapter) {
            mAdapter = adapter;
        }

        private int loadingCount() {
            return mLoadingMoreEnabled ? 1 : 0;
        }

        @Override
        public int getItemCount() {
            // Example: 1 header, 5 items, 2 footers and load-more on give 1 + 5 + 2 + 1 = 9 rows,
            // the last being the loading row.
            return mHeaderViews.size() + mAdapter.getItemCount() + mFootViews.size() + loadingCount();
        }

        @Override
        public int getItemViewType(int position) {
            int headers = mHeaderViews.size();
            int items = mAdapter.getItemCount();
            if (position < headers) {
                // In that example position 0 is TYPE_HEADER, 1 to 5 map to inner 0 to 4, 6 and 7
                // are TYPE_FOOTER + 0 and + 1, and 8 is TYPE_LOADING_MORE.
                return TYPE_HEADER + position;
            }
            if (position < headers + items) {
                return mAdapter.getItemViewType(position - headers);
            }
            if (position < headers + items + mFootViews.size()) {
                return TYPE_FOOTER + position - headers - items;
            }
            return TYPE_LOADING_MORE;
        }

        @Override
        public long getItemId(int position) {
            int headers = mHeaderViews.size();
            if (position >= headers && position < headers + mAdapter.getItemCount()) {
                return mAdapter.getItemId(position - headers);
            }
            // Wrapped rows have no stable id.
            return NO_ID;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            if (viewType == TYPE_LOADING_MORE) {
                view = mLoadingMoreView;
            } else if (viewType >= TYPE_FOOTER && viewType - TYPE_FOOTER < mFootViews.size()) {
                view = mFootViews.get(viewType - TYPE_FOOTER);
            } else if (viewType >= TYPE_HEADER && viewType - TYPE_HEADER < mHeaderViews.size()) {
                view = mHeaderViews.get(viewType - TYPE_HEADER);
            } else {
                // Only types outside the wrapped-row checks reach the inner adapter's own
                // onCreateViewHolder.
                return mAdapter.onCreateViewHolder(parent, viewType);
            }
            // A view can have only one parent, so a header, footer or loading view is removed from
            // its old parent before going into a new holder.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            // RecyclerView needs its own LayoutParams on item views; other params are replaced by
            // full width and wrapped height.
            if (!(view.getLayoutParams() instanceof RecyclerView.LayoutParams)) {
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return new SimpleViewHolder(view);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position) {
            int headers = mHeaderViews.size();
            if (position >= headers && position < headers + mAdapter.getItemCount()) {
                // Wrapped rows have nothing to bind; their views are shown as given.
                mAdapter.onBindViewHolder(holder, position - headers);
            }
        }

        private boolean isWrapped(int position) {
            int headers = mHeaderViews.size();
            // True for headers, footers and the loading row.
            return position < headers || position >= headers + mAdapter.getItemCount();
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            LayoutManager manager = recyclerView.getLayoutManager();
            // The span lookup is installed only if a GridLayoutManager is set when the adapter
            // attaches; wrapped rows then span the whole row and data items one span.
            if (manager instanceof GridLayoutManager) {
                final GridLayoutManager grid = (GridLayoutManager) manager;
                grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        return isWrapped(position) ? grid.getSpanCount() : 1;
                    }
                });
            }
        }

        @Override
        public void onViewAttachedToWindow(ViewHolder holder) {
            super.onViewAttachedToWindow(holder);
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            // Staggered grids have no span lookup, so wrapped rows are made full-span as they
            // attach.
            if (lp instanceof StaggeredGridLayoutManager.LayoutParams && isWrapped(holder.getLayoutPosition())) {
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
            }
        }
    }

    private static class SimpleViewHolder extends ViewHolder {
        SimpleViewHolder(View itemView) {
            super(itemView);
        }
    }
}
