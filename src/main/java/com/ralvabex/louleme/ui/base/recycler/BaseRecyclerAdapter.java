/*
 * Base adapter that keeps a list shared with its owner, which may change it in place through
 * getData and then notify. onCreateViewHolder takes a layout resource from the subclass, or builds
 * a view through onCreateLayout when the id is not positive. It attaches click and long-click
 * listeners that report positions with the header rows removed. Binding casts each holder to H
 * before passing it to the subclass.
 */
package com.ralvabex.louleme.ui.base.recycler;

import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvario.library.view.recyclerview.EndlessRecyclerView;

import java.util.List;

/**
 * RecyclerView adapter的基类
 */
public abstract class BaseRecyclerAdapter<H extends BaseRecyclerViewHolder> extends RecyclerView.Adapter<BaseRecyclerViewHolder> {

    /**
     * The list may be null, in which case the count is 0 and getItem returns null.
     */
    private List<?> mData;

    protected BaseRecyclerAdapter(List<?> data) {
        mData = data;
    }

    public List<?> getData() {
        return mData;
    }

    /**
     * 设置数据并刷新
     * @param data
     */
    public void setData(List<?> data){
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public final int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    protected final Object getItem(int position) {
        // Positions at or past the end give null instead of an exception.
        if (null != mData && position < mData.size()) {
            return mData.get(position);
        }
        return null;
    }

    @Override
    public final BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutResId = onCreateLayoutResId(parent, viewType);
        View adapterView;
        // A resource id of 0 or less means the subclass builds the view in onCreateLayout instead.
        if(layoutResId > 0) {
            adapterView = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        }else{
            adapterView = onCreateLayout(parent, viewType);
        }
        final BaseRecyclerViewHolder holder = onCreateChildViewHolder(adapterView, viewType);
        final View itemView = adapterView;
        adapterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EndlessRecyclerView erv = getRecyclerViewForCountHeaders();
                int headersCount = (null != erv) ? erv.getHeadersCount() : 0;
                // The position is read at click time and shifted by the header count; for example,
                // with one header, adapter position 3 reports item 2.
                onItemClick(itemView, holder.getAdapterPosition() - headersCount);
            }
        });
        adapterView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                EndlessRecyclerView erv = getRecyclerViewForCountHeaders();
                int headersCount = (null != erv) ? erv.getHeadersCount() : 0;
                onItemLongClick(itemView, holder.getAdapterPosition() - headersCount);
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
        return holder;
    }

    @Override
    public final void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
        @SuppressWarnings("unchecked")
        H h = (H) holder;
        onBindChildViewHolder(h, position);
    }

    protected View onCreateLayout(ViewGroup parent, int viewType) {
        // The default is a plain empty View, used when onCreateLayoutResId returns 0 or less.
        return new View(parent.getContext());
    }

    protected void onItemClick(View view, int position) {

    }

    protected void onItemLongClick(View view, int position) {

    }

    @LayoutRes
    protected abstract int onCreateLayoutResId(ViewGroup parent, int viewType);

    protected abstract BaseRecyclerViewHolder onCreateChildViewHolder(View view, int viewType);

    /**
     * Returning null means no header offset is subtracted; subclasses return the
     * EndlessRecyclerView to have header rows subtracted.
     */
    protected EndlessRecyclerView getRecyclerViewForCountHeaders(){
        return null;
    }

    protected abstract void onBindChildViewHolder(H viewHolder, int position);
}
