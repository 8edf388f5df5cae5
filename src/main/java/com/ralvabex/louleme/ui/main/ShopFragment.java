/*
 * Shows the shop tab as a two-column endless grid, with a header that holds a search row and five
 * category labels. onViewCreated reads mRecyclerView and mRefreshView, so both must already be
 * bound by ShopFragment_ViewBinding. It then sets up the grid, the paging listener, the header and
 * an adapter over the empty mList. Both refresh and load-more go through load with mPage.
 * showProgress and hideProgress drive the swipe spinner.
 */
package com.ralvabex.louleme.ui.main;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ralvabex.louleme.R;
import com.ralvabex.louleme.ui.base.BaseFragment;
import com.ralvabex.louleme.ui.base.recycler.BaseRecyclerAdapter;
import com.ralvabex.louleme.ui.base.recycler.BaseRecyclerViewHolder;
import com.cyvario.library.view.recyclerview.EndlessRecyclerView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class ShopFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Filled from erv_common in the common_recyclerview layout, and set to null again by the
     * binding's unbind.
     */
    @BindView(R.id.erv_common)
    EndlessRecyclerView mRecyclerView;

    @BindView(R.id.srl_common)
    SwipeRefreshLayout mRefreshView;


    /**
     * The page number passed to load. It starts at 1 and goes back to 1 on refresh. It is
     * incremented before each load-more, so two load-mores after a refresh request pages 2 and
     * then 3.
     */
    private int mPage = 1;

    private ShopAdapter mAdapter;

    /**
     * Raw list created empty in onViewCreated and passed to ShopAdapter as its data.
     */
    private List mList;

    /**
     * Views taken from the view_header_shop header. The five category labels send their clicks to
     * onClick, which switches on the view id.
     */
    private LinearLayout llSearch;
    private TextView tvJZ;
    private TextView tvGC;
    private TextView tvXS;
    private TextView tvGF;
    private TextView tvMore;


    @Override
    protected int getLayoutId() {
        // This layout supplies the erv_common and srl_common ids that ShopFragment_ViewBinding
        // looks up.
        return R.layout.common_recyclerview;
    }

    public ShopFragment() {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mRefreshView.setColorSchemeColors(getResources().getColor(R.color.color_2b2d7b_toolbar));

        // Grid of two columns per row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        mRecyclerView.setLoadingListener(new EndlessRecyclerView.LoadingListener() {
            @Override
            public void onLoadMore() {
                // The page is bumped before loading, so the first load-more after a refresh asks
                // for page 2.
                mPage++;
                load(mPage);
            }

            @Override
            public void onRefresh() {
                // Refresh always restarts from page 1, whatever mPage was before.
                mPage = 1;
                load(mPage);
            }
        });

        // The header is inflated without a parent, and its children are looked up before the
        // header is handed to addHeaderView.
        View headView = View.inflate(getActivity(), R.layout.view_header_shop, null);
        llSearch = (LinearLayout) headView.findViewById(R.id.ll_view_header_shop_search);
        tvJZ = (TextView) headView.findViewById(R.id.tv_view_header_shop_cate_jz);
        tvGC = (TextView) headView.findViewById(R.id.tv_view_header_shop_cate_gc);
        tvXS = (TextView) headView.findViewById(R.id.tv_view_header_shop_cate_xs);
        tvGF = (TextView) headView.findViewById(R.id.tv_view_header_shop_cate_gf);
        tvMore = (TextView) headView.findViewById(R.id.tv_view_header_shop_cate_more);

        // Each category label uses this fragment as its click listener.
        tvJZ.setOnClickListener(this);
        tvGC.setOnClickListener(this);
        tvXS.setOnClickListener(this);
        tvGF.setOnClickListener(this);
        tvMore.setOnClickListener(this);

        mRecyclerView.addHeaderView(headView);

        mList = new ArrayList();
        mAdapter = new ShopAdapter(mList);
        mRecyclerView.setAdapter(mAdapter);

    }


    /**
     * Called from both paging callbacks. It ends with hideProgress, which turns the swipe spinner
     * off.
     */
    private void load(int page) {


        hideProgress();
    }

    @Override
    public void showProgress() {
        mRefreshView.setRefreshing(true);
    }

    @Override
    public void hideProgress() {
        mRefreshView.setRefreshing(false);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_view_header_shop_search:

                break;
            case R.id.tv_view_header_shop_cate_jz:

                break;
            case R.id.tv_view_header_shop_cate_gc:

                break;
            case R.id.tv_view_header_shop_cate_xs:

                break;
            case R.id.tv_view_header_shop_cate_gf:

                break;
            case R.id.tv_view_header_shop_cate_more:

                break;
        }
    }

    /**
     * Holder for one item_shop cell. ShopFragment$ViewHolder_ViewBinding fills and clears its
     * three fields.
     */
    static final class ViewHolder extends BaseRecyclerViewHolder {

        @BindView(R.id.iv_item_shop_icon)
        SimpleDraweeView ivItemShopIcon;

        @BindView(R.id.tv_item_shop_title)
        TextView tvItemShopTitle;

        @BindView(R.id.tv_item_shop_message)
        TextView tvItemShopMessage;

        public ViewHolder(View itemView, int viewType) {
            super(itemView, viewType);
        }

    }

    /**
     * Builds a ShopFragment.ViewHolder over the item_shop layout for each child row.
     */
    private static final class ShopAdapter extends BaseRecyclerAdapter<ShopFragment.ViewHolder> {

        public ShopAdapter(List<?> list) {
            super(list);
        }

        @Override
        protected BaseRecyclerViewHolder onCreateChildViewHolder(View itemView, int viewType) {
            return new ShopFragment.ViewHolder(itemView, viewType);
        }

        @Override
        protected void onBindChildViewHolder(ShopFragment.ViewHolder holder, int position) {

        }

        @Override
        protected int onCreateLayoutResId(ViewGroup parent, int viewType) {
            return R.layout.item_shop;
        }
    }
}
