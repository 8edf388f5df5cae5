/*
 * Provides a fixed paged list screen: onCreate inflates a shared layout with a swipe-refresh
 * container, an endless RecyclerView and header and footer stubs, then builds the subclass adapter
 * over an empty list. Pull-to-refresh resets the paging key to 0 and load-more takes it from the
 * last item through getLastId; load() then hands the key to the subclass's load(lastId). The
 * subclass reports back through setLoadSuccess or setLoadFailure, which replace or append rows and
 * show the empty view. Settings read inside onCreate, such as margin and initial refresh, must be
 * set before or from onInitView.
 */
package com.ralvabex.louleme.ui.base.recycler;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.ralvabex.louleme.R;
import com.ralvabex.louleme.ui.base.BaseActivity;
import com.cyvario.library.utils.logger.Logger;
import com.cyvario.library.view.recyclerview.EndlessRecyclerView;
import com.cyvario.library.view.recyclerview.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

/**
 * 所有列表页activity的基类
 */
public abstract class BaseRecyclerActivity extends BaseActivity {

    private ViewStub vsHeader;
    private ViewStub vsFooter;
    protected BaseRecyclerAdapter<?> mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private BaseRecyclerViewScrollHandler mHandler;
    private EndlessRecyclerView mRecyclerView;
    private RecyclerView.ItemDecoration mDecor;//item装饰类
    private SwipeRefreshLayout mRefreshLayout;
    /**
     * Paging key: 0 means the first page, and any other value is the id of the last item already
     * shown.
     */
    private int mLastId;//标记最后一个ID
    /**
     * Read in onCreate after onInitView, so setRefreshInOnCreate only has an effect if called by
     * then.
     */
    private boolean isRefreshInOnCreate = true;//标记生命周期方法是否启动刷新
    /**
     * A negative value leaves the layout margins untouched, and 0 or more is applied to all four
     * sides.
     */
    private int mMargin = -1;//设置左右上下位置

    /**
     * Receives the empty list that the adapter then owns; setLoadSuccess later fills that same
     * list in place through getData.
     */
    protected abstract BaseRecyclerAdapter<?> onCreateAdapter(List<?> data);

    /**
     * Runs after the stubs and layout manager are ready but before the adapter exists, so headers,
     * footers, margin and refresh settings belong here.
     */
    protected void onInitView() {

    }

    /**
     * Must start the request for the page after lastId and later call setLoadSuccess or
     * setLoadFailure.
     */
    protected abstract Subscription load(int lastId);

    /**
     * Must return the paging key of one list item; loadMore passes it the last item currently in
     * the adapter.
     */
    public abstract int getLastId(Object item);

    /**
     * 加载数据
     * @return 订阅
     */
    @Override
    protected final Subscription load() {
        super.load();
        // Passes the current paging key, so the same call serves both refresh and load-more.
        return load(mLastId);
    }

    /**
     * 方法没有被override过加final,进行锁死处理
     * @param savedInstanceState 保存的状态
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calls the superclass version directly, because this class's own setContentView overloads
        // all throw.
        super.setContentView(R.layout.common_recyclerview);

        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_common);
        //展示内容的载体
        mRecyclerView = (EndlessRecyclerView) findViewById(R.id.erv_common);
        // Subclasses choose the layout manager by overriding onCreateLayoutManager;
        // getLayoutManager returns the instance kept here.
        mLayoutManager = onCreateLayoutManager();
        mRecyclerView.setLayoutManager(mLayoutManager);

        vsHeader = (ViewStub) findViewById(R.id.vs_common_recycler_header);
        vsFooter = (ViewStub) findViewById(R.id.vs_common_recycler_footer);

        onInitView();//初始化视图

        //下拉刷新接口
        mRecyclerView.setLoadingListener(new EndlessRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                BaseRecyclerActivity.this.refresh();
            }

            @Override
            public void onLoadMore() {
                BaseRecyclerActivity.this.loadMore();
            }
        });
        mAdapter = onCreateAdapter(new ArrayList<>());
        mRecyclerView.setAdapter(mAdapter);
        // The scroll handler asks the RecyclerView for its current layout manager each time rather
        // than keeping the one created above.
        mHandler = new BaseRecyclerViewScrollHandler() {
            @Override
            public RecyclerView.LayoutManager getLayoutManager() {
                return mRecyclerView.getLayoutManager();
            }
        };
        //判断位置并且可以管理位置
        mRecyclerView.addOnScrollListener(mHandler);
        // Assumes the RecyclerView's layout params are FrameLayout params, as the cast requires.
        if (mMargin >= 0) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mRecyclerView.getLayoutParams();
            lp.setMargins(mMargin, mMargin, mMargin, mMargin);
        }
        // Shows the spinner and loads the first page with key 0.
        if (isRefreshInOnCreate) {
            showProgress();
            refresh();
        }
    }

    /**
     * 判断显示方式，横向还是竖向或者网格
     */
    protected RecyclerView.LayoutManager onCreateLayoutManager(){
        return new LinearLayoutManager(this);
    }

    /**
     * 获取方向方式
     */
    protected RecyclerView.LayoutManager getLayoutManager() {
        return mLayoutManager;
    }

    /**
     * 销毁滑动view
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(null != mRecyclerView){
            // Both checks allow onDestroy to run even if onCreate stopped before these objects
            // were assigned.
            mRecyclerView.clearOnScrollListeners();
        }
        if(null != mHandler){
            mHandler.removeAllScrollListener();
        }
    }

    protected View addHeader(@LayoutRes int layoutResID) {
        // A ViewStub can be inflated only once, so each of addHeader and addFooter works a single
        // time per activity.
        vsHeader.setLayoutResource(layoutResID);
        View headerView = vsHeader.inflate();
        // Places the refresh container below the header, which needs the header layout to have an
        // id.
        RelativeLayout.LayoutParams reLayoutParams = (RelativeLayout.LayoutParams) mRefreshLayout.getLayoutParams();
        reLayoutParams.addRule(RelativeLayout.BELOW, headerView.getId());
        mRefreshLayout.setLayoutParams(reLayoutParams);
        return headerView;
    }

    protected View addFooter(@LayoutRes int layoutResID) {
        vsFooter.setLayoutResource(layoutResID);
        View footView = vsFooter.inflate();
        RelativeLayout.LayoutParams reLayoutParams = (RelativeLayout.LayoutParams) mRefreshLayout.getLayoutParams();
        reLayoutParams.addRule(RelativeLayout.ABOVE, footView.getId());
        mRefreshLayout.setLayoutParams(reLayoutParams);
        return footView;
    }

    /**
     * Listeners added before onCreate creates the handler are silently ignored.
     */
    protected void addOnScrollListener(BaseRecyclerViewScrollListener scrollListener) {
        if (null != mHandler) {
            mHandler.addScrollListener(scrollListener);
        }
    }

    /**
     * Has an effect only when called before onCreate's margin check, for example from onInitView.
     */
    protected void setRecyclerViewMargin(int margin) {
        mMargin = margin;
    }

    protected void setRefreshInOnCreate(boolean refreshInOnCreate) {
        isRefreshInOnCreate = refreshInOnCreate;
    }

    protected void setEmptyView(View emptyView) {
        mRecyclerView.setEmptyView(emptyView);
    }

    /**
     * Keeps at most one decoration: a new one replaces the previous one, and null is refused with
     * a log.
     */
    protected void addItemDecoration(RecyclerView.ItemDecoration decor) {
        if (decor == null) {
            Logger.e("Don't add a null ItemDecoration! If you want 2 remove a added ItemDecoration, call removeItemDecoration");
            return;
        }
        if (null != mDecor) {
            mRecyclerView.removeItemDecoration(mDecor);
        }
        mDecor = decor;
        mRecyclerView.addItemDecoration(mDecor);
    }

    protected void addDefaultItemDecoration() {
        // The divider is 1 pixel thick.
        HorizontalDividerItemDecoration decor = new HorizontalDividerItemDecoration.Builder(this).color(getResources().getColor(R.color.color_e4e6eb_line)).size(1).build();
        addItemDecoration(decor);
    }

    protected void removeItemDecoration() {
        if (null != mDecor) {
            mRecyclerView.removeItemDecoration(mDecor);
            mDecor = null;
        }
    }

    protected void loadMore() {
        // When the list is empty the key keeps its last value, which is 0 after a refresh, so the
        // first page is requested.
        List<?> data = mAdapter.getData();
        if (data != null && data.size() > 0) {
            mLastId = getLastId(data.get(data.size() - 1));
        }
        performLoad();
    }

    /**
     * 下拉刷新
     */
    protected void refresh() {
        // Zeroing the key makes the next setLoadSuccess clear the old rows instead of appending.
        mLastId = 0;
        performLoad();
    }

    protected void setLoadSuccess(List data) {
        setLoadSuccess(data, null);
    }

    protected void setLoadSuccess(List data, CharSequence emptyMessage) {
        if (isFinishing()) {
            return;
        }
        if (null == mAdapter) {
            return;
        }
        List<?> adapterData = mAdapter.getData();
        // For example, a refresh returning 20 rows clears the list and adds the 20; a load-more
        // with key 57 returning 10 rows appends them for 30 in total.
        if (mLastId == 0) {
            adapterData.clear();
            if (data == null || data.size() == 0) {
                showEmptyView(emptyMessage);
            } else {
                removeEmptyView();
            }
        }
        // Null or empty pages add nothing, so on load-more the list stays unchanged.
        if (data != null && data.size() > 0) {
            adapterData.addAll(data);
        }
        mAdapter.notifyDataSetChanged();
        // The RecyclerView receives the key that was used for this page.
        mRecyclerView.loadComplete(mLastId);
    }

    protected void setLoadFailure() {
        if (isFinishing()) {
            return;
        }
        // A failed first page shows the empty view only if no rows remain, so a failed refresh
        // keeps the old rows visible.
        if (mLastId == 0) {
            List<?> adapterData = mAdapter.getData();
            if (adapterData == null || adapterData.size() == 0) {
                showEmptyView();
            }
        }
        mRecyclerView.loadComplete(mLastId);
    }

    protected void clearData() {
        if (null == mAdapter) {
            return;
        }
        List<?> data = mAdapter.getData();
        if (null != data) {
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
    public final void setContentView(int layoutResID) {
        // All three overloads end in the throwing one, so subclasses cannot replace the shared
        // layout.
        setContentView(null);
    }

    @Override
    public final void setContentView(View view) {
        setContentView(null, null);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        throw new RuntimeException("BaseRecyclerActivity had setContentView, this Activity no used to setContentView!");
    }

    @Override
    public void showProgress() {
        // The isRefreshing flag makes repeated calls start the spinner only once and hideProgress
        // stop it only once.
        if (!isRefreshing) {
            isRefreshing = true;
            // Places the spinner between offsets 0 and 10 pixels without scaling it.
            mRefreshLayout.setProgressViewOffset(false, 0, 10);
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
        super.onLoadFailure(errorMsg);
        // Failure handling also closes the RecyclerView's loading state with the current key.
        setLoadFailure();
    }
}
