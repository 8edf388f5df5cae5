/*
 * Binds annotated view fields to each item view with ButterKnife on construction; unbind()
 * releases those bindings.
 */
package com.ralvabex.louleme.ui.base.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public abstract class BaseRecyclerViewHolder extends RecyclerView.ViewHolder {

    private Unbinder mUnbinder;

    public BaseRecyclerViewHolder(View itemView, int viewType) {
        super(itemView);
        mUnbinder = ButterKnife.bind(this, itemView);
    }

    public void unbind() {
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
    }
}
