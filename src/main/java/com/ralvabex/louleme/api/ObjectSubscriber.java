/*
 * Routes each BaseEntity response by its result code: HttpRequestCode.SUCCESS goes to the
 * subclass's onSuccess, and any other code becomes an ApiError handed to SimpleSubscriber's
 * onError handling.
 */
package com.ralvabex.louleme.api;

import com.ralvabex.louleme.entity.BaseEntity;
import com.ralvabex.louleme.utils.AsyLoaderListener;

public abstract class ObjectSubscriber<T extends BaseEntity> extends SimpleSubscriber<T> {

    public ObjectSubscriber(AsyLoaderListener loading) {
        super(loading);
    }

    @Override
    public final void onNext(T entity) {
        if (entity.getRsCode() == HttpRequestCode.SUCCESS) {
            onSuccess(entity);
        } else {
            onError(new ApiError(entity.getErrorMsg()));
        }
    }

    protected abstract void onSuccess(T entity);
}
