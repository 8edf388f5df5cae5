package com.ralvabex.louleme.utils;

import rx.Subscription;

/**
 * 异步加载器
 */
public interface AsyLoaderListener {
    /**
     * 显示进度
     */
    public void showProgress();

    /**
     * 隐藏进度
     */
    public void hideProgress();

    /**
     * 请求结果-请求失败
     *
     * @param error 错误信息
     */
    public void onLoadFailure(String error);

    /**
     * 把当前请求交给宿主Activity管理
     *
     * @param subscription RxRequest
     */
    public void performRxRequest(Subscription subscription);
}
