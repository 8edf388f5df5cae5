/*
 * Binds each subclass's annotated view fields from the given row view through ButterKnife.
 */
package com.ralvabex.louleme.view;

import android.view.View;

import butterknife.ButterKnife;

public abstract class BaseViewHolder {

    public BaseViewHolder(View view) {
        ButterKnife.bind(this, view);
    }
}
