/*
 * An unchecked Error, not an Exception, that carries a failure message; ObjectSubscriber passes
 * one to onError.
 */
package com.ralvabex.louleme.api;

/**
 * 获取数据过程中发生的异常, 包括网络请求异常
 *
 */
public class ApiError extends Error {

    public ApiError() {
        super();
    }

    public ApiError(String message) {
        super(message);
    }
}
