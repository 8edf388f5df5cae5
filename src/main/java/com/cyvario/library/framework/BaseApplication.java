/*
 * Keeps the running Application in a static field and owns a Handler on the main looper for
 * delayed work. onCreate stores the instance before it initializes StorageUtils. Until onCreate
 * has run, getInstance returns null.
 */
package com.cyvario.library.framework;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.cyvario.library.utils.StorageUtils;

/**
 * 基础Application：全局实例、主线程Handler、全局文件目录
 */
public class BaseApplication extends Application {

    protected static BaseApplication INSTANCE;

    /**
     * This Handler is created on the main looper when the class loads, so posted tasks always run
     * on the UI thread, whichever thread posts them.
     */
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate() {
        super.onCreate();
        INSTANCE = this;
        StorageUtils.initialize(this);
    }

    public static BaseApplication getInstance() {
        return INSTANCE;
    }

    /**
     * 在主线程延时执行
     */
    public static void postDelayed(Runnable r, long delayMillis) {
        sHandler.postDelayed(r, delayMillis);
    }

    public static void removeCallbacks(Runnable r) {
        sHandler.removeCallbacks(r);
    }
}
