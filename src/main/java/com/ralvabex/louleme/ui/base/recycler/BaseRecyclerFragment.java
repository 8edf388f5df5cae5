/*
 * Builds a reusable list screen: a swipe-to-refresh layout around an endless recycler view that is
 * filled page by page using a cursor held in mLastId. onViewCreated wires the views, asks
 * subclasses for the layout manager and adapter, and routes the view's refresh and load-more
 * callbacks to refresh() and loadMore(). Those set the cursor and call the inherited
 * performLoad(), and the overridden load() hands the cursor to the subclass's load(int).
 * Subclasses report results through setLoadSuccess or setLoadFailure, where a cursor of 0 means a
 * first page. Margin and refresh-on-create settings take effect only if set before the view is
 * created.
 */
package com.ralvabex.louleme.ui.base.recycler;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.ralvabex.louleme.R;
import com.ralvabex.louleme.ui.base.BaseFragment;
import com.cyvario.library.utils.logger.Logger;
import com.cyvario.library.view.recyclerview.EndlessRecyclerView;
import com.cyvario.library.view.recyclerview.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

public abstract class BaseRecyclerFragment extends BaseFragment {

    protected boolean isRefreshing;
    /**
     * Defaults to true, so the spinner shows and the first page loads as soon as the view exists,
     * unless setRefreshInOnCreate(false) is called earlier.
     */
    private boolean isRefreshInOnCreate = true;
    /**
     * -1 means no margin; any value of 0 or more is applied to all four sides in onViewCreated.
     */
    private int mMargin = -1;

    private EndlessRecyclerView mRecyclerView;
    private SwipeRefreshLayout mRefreshLayout;
    private ViewStub vsHeader, vsFooter;
    private RecyclerView.LayoutManager mLayoutManager;
    private BaseRecyclerViewScrollHandler mHandler;
    private RecyclerView.ItemDecoration mDecor;

    protected BaseRecyclerAdapter<?> mAdapter;
    /**
     * Cursor for the next request: 0 asks for the first page, otherwise it is getLastId of the
     * last item already shown.
     */
    private int mLastId;

    @Override
    protected final int getLayoutId() {
        return R.layout.common_recyclerview;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        mRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srl_common);
        mRecyclerView = (EndlessRecyclerView) view.findViewById(R.id.erv_common);
        mLayoutManager = onCreateLayoutManager();

        mRecyclerView.setLayoutManager(mLayoutManager);

        vsHeader = (ViewStub) view.findViewById(R.id.vs_common_recycler_header);
        vsFooter = (ViewStub) view.findViewById(R.id.vs_common_recycler_footer);

        // Runs after the views are found but before the adapter and scroll handler exist, so
        // mAdapter is still null here and addOnScrollListener calls made here are dropped.
        onInitView();

        mRecyclerView.setLoadingListener(new EndlessRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                BaseRecyclerFragment.this.refresh();
            }

            @Override
            public void onLoadMore() {
                BaseRecyclerFragment.this.loadMore();
            }
        });

        // The adapter starts empty; setLoadSuccess later fills the list that the adapter returns
        // from getData().
        mAdapter = onCreateAdapter(new ArrayList());
        mRecyclerView.setAdapter(mAdapter);


        // Asks the recycler view for its layout manager at each scroll stop, so a layout manager
        // swapped in later is still used.
        mHandler = new BaseRecyclerViewScrollHandler() {
            @Override
            public RecyclerView.LayoutManager getLayoutManager() {
                return mRecyclerView.getLayoutManager();
            }
        };

        mRecyclerView.addOnScrollListener(mHandler);

        // The cast requires the recycler view's parent in the layout to be a FrameLayout.
        if (mMargin >= 0) {
            ((FrameLayout.LayoutParams)mRecyclerView.getLayoutParams()).setMargins(mMargin, mMargin, mMargin, mMargin);
        }

        if (isRefreshInOnCreate) {
            showProgress();
            refresh();
        }
    }

    protected void onInitView() {

    }

    protected RecyclerView.LayoutManager onCreateLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    protected RecyclerView.LayoutManager getLayoutManager() {
        return mLayoutManager;
    }

    protected abstract BaseRecyclerAdapter<?> onCreateAdapter(List<?> data);

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Null checks cover a fragment destroyed before its view was ever created.
        if (mRecyclerView != null) {
            mRecyclerView.clearOnScrollListeners();
        }

        if (mHandler != null) {
            mHandler.removeAllScrollListener();
        }
    }

    /**
     * A ViewStub can be inflated only once, so call this at most once; the header needs an id for
     * the BELOW rule to place the refresh layout under it.
     */
    protected View addHeader(@LayoutRes int headerRes) {
        vsHeader.setLayoutResource(headerRes);
        View view = vsHeader.inflate();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mRefreshLayout.getLayoutParams();
        params.addRule(RelativeLayout.BELOW, view.getId());

        mRefreshLayout.setLayoutParams(params);

        return view;
    }

    protected View addFooter(@LayoutRes int footerRes) {
        vsFooter.setLayoutResource(footerRes);
        View view = vsFooter.inflate();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mRefreshLayout.getLayoutParams();
        params.addRule(RelativeLayout.ABOVE, view.getId());

        mRefreshLayout.setLayoutParams(params);

        return view;
    }

    /**
     * Has no effect until onViewCreated has created the handler; earlier calls are silently
     * dropped.
     */
    protected void addOnScrollListener(BaseRecyclerViewScrollListener listener) {
        if (mHandler != null) {
            mHandler.addScrollListener(listener);
        }
    }

    protected void setRecyclerViewMargin(int margin) {
        mMargin = margin;
    }

    protected void setRefreshInOnCreate(final boolean refreshInOnCreate) {
        isRefreshInOnCreate = refreshInOnCreate;
    }

    protected void setEmptyView(View emptyView) {
        mRecyclerView.setEmptyView(emptyView);
    }

    /**
     * Keeps at most one decoration: a new one replaces the previous one, and null is rejected with
     * a log message.
     */
    protected void addItemDecoration(RecyclerView.ItemDecoration decor) {
        if (decor == null) {
            Logger.e("Don't add a null ItemDecoration! If you want 2 remove a added ItemDecoration, call removeItemDecoration");
            return;
        }
        if (mDecor != null) {
            mRecyclerView.removeItemDecoration(mDecor);
        }
        this.mDecor = decor;
        mRecyclerView.addItemDecoration(mDecor);
    }

    protected void addDefaultItemDecoration() {
        HorizontalDividerItemDecoration decor = new HorizontalDividerItemDecoration
                .Builder(getActivity())
                .color(getResources().getColor(R.color.color_e4e6eb_line))
                .size(1)
                .build();

        addItemDecoration(decor);
    }

    protected void removeItemDecoration() {
        if (mDecor != null) {
            mRecyclerView.removeItemDecoration(mDecor);
            mDecor = null;
        }
    }

    /**
     * Example: if getLastId returns 57 for the last shown item, load(57) is requested. With an
     * empty list the cursor keeps its previous value.
     */
    protected void loadMore() {
        List data = mAdapter.getData();
        if (data != null && data.size() > 0) {
            mLastId = getLastId(data.get(data.size() - 1));
        }
        performLoad();
    }

    protected void refresh() {
        // Resetting to 0 makes setLoadSuccess replace the list rather than append to it.
        mLastId = 0;
        performLoad();
    }

    @Override
    protected final Subscription load() {
        // The superclass load() runs first and its result is discarded; the subclass's
        // Subscription is returned.
        super.load();
        return load(mLastId);
    }

    protected abstract Subscription load(int lastId);

    /**
     * Returning 0 for a real item makes the next page count as a first page, so setLoadSuccess
     * would clear the list instead of appending.
     */
    public abstract int getLastId(Object item);

    protected void setLoadSuccess(List list) {
        // Results that arrive after the activity is gone or finishing are ignored.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        if (mAdapter == null) return;

        List data = mAdapter.getData();
        // A first page replaces the contents and chooses between the empty view and the list;
        // later pages only append, so an empty later page changes nothing but completion.
        if (mLastId == 0) {
            data.clear();
            if (list == null || list.size() == 0) {
                showEmptyView();
            } else {
                removeEmptyView();
            }
        }

        if (list != null && list.size() > 0) {
            data.addAll(list);
        }
        mAdapter.notifyDataSetChanged();
        mRecyclerView.loadComplete(mLastId);

    }

    protected void setLoadFailure() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        // A failed first page shows the empty view only when nothing is displayed, so a failed
        // refresh leaves the old items visible.
        if (mLastId == 0) {
            List data = mAdapter.getData();
            if (data == null || data.size() == 0) {
                showEmptyView();
            }
        }

        mRecyclerView.loadComplete(mLastId);
    }

    /**
     * Leaves mLastId unchanged, so a following loadMore keeps the old cursor because the list is
     * empty.
     */
    protected void clearData() {
        if (mAdapter == null) return;
        List data = mAdapter.getData();
        if (data != null) {
            data.clear();
        }
        mAdapter.notifyDataSetChanged();
    }

    protected void setLoadingMoreEnabled(boolean enabled) {
        mRecyclerView.setLoadingMoreEnabled(enabled);
    }

    protected void setRefreshEnabled(boolean enabled) {
        mRefreshLayout.setEnabled(enabled);
    }

    protected SwipeRefreshLayout getRefreshLayout() {
        return mRefreshLayout;
    }

    protected EndlessRecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    protected Object getItem(int position) {
        return mAdapter.getItem(position);
    }
  
    @Override
    public void showProgress() {
        // The flag keeps repeated calls from re-triggering the spinner; subclasses can read it to
        // check whether one is showing.
        if (!isRefreshing) {
            isRefreshing = true;
            mRefreshLayout.setRefreshing(true);
        }

    }

    @Override
    public void hideProgress() {
        if (isRefreshing) {
            isRefreshing = false;
            mRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onLoadFailure(String errorMsg) {
        // Errors reported through the base fragment also end the list's loading state.
        super.onLoadFailure(errorMsg);
        setLoadFailure();
    }
}
