/*
 * Provides two RxJava transformers. Both run an Observable's work on the io scheduler and deliver
 * its results on the Android main thread, and one of them also shows progress when subscription
 * starts.
 */
package com.ralvabex.louleme.utils;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

/**
 * 请求线程切换: 在 io 线程执行, 在主线程回调结果
 */
public class SchedulersCompat {

    /**
     * 订阅时在主线程显示进度 (SimpleSubscriber 结束时隐藏)
     *
     * @param listener 异步加载器, 可为 null
     */
    public static <T> Observable.Transformer<T, T> applyAsySchedulers(final AsyLoaderListener listener) {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                // In RxJava 1 the subscribeOn nearest the source decides where the source runs, so
                // the work happens on io. The later subscribeOn(mainThread) decides where
                // subscription reaches doOnSubscribe, which keeps showProgress on the UI thread.
                return observable.subscribeOn(Schedulers.io())
                        .doOnSubscribe(new Action0() {
                            @Override
                            public void call() {
                                if (listener != null) {
                                    listener.showProgress();
                                }
                            }
                        })
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * 不显示进度
     */
    public static <T> Observable.Transformer<T, T> applySilentAsySchedulers() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                return observable.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
