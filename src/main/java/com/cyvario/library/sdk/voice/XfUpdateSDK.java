/*
 * Keeps one process-wide iFlytek auto-update manager bound to the application context and runs an
 * update check with fixed options. update sets the options on each call, then starts autoUpdate.
 * destroy drops the manager and the singleton, so the next getInstance builds a fresh one.
 */
package com.cyvario.library.sdk.voice;

import android.content.Context;

import com.iflytek.autoupdate.IFlytekUpdate;

/**
 * 讯飞语音升级
 *
 */
public class XfUpdateSDK {

    private static XfUpdateSDK INSTANCE;

    public static XfUpdateSDK getInstance(Context context){
        if(INSTANCE == null){
            synchronized (XfUpdateSDK.class){
                // Contexts passed after the first call are ignored.
                if(INSTANCE == null) INSTANCE = new XfUpdateSDK(context);
            }
        }
        return INSTANCE;
    }

    private IFlytekUpdate updManager;
    private Context mContext;

    private XfUpdateSDK(Context context){
        mContext = context.getApplicationContext();
        // Falls back to the given context when getApplicationContext returns null.
        if(mContext == null) mContext = context;
        updManager = IFlytekUpdate.getInstance(mContext);
    }

    /**
     * 配置并开启检测更新
     */
    public void update() {
        // 设置为非调试模式
        updManager.setDebugMode(false);

        // 支持在wifi下接收增量更新包
        updManager.setParameter("update_wifi", "true");

        // 升级时，通知栏提示的图标
        updManager.setParameter("update_icon", "false");

        // 升级显示信息的提示对话框
        updManager.setParameter("update_style", "dialog");

        // No listener is passed, so the outcome of the check is not seen by this class.
        updManager.autoUpdate(mContext, null);
    }

    /**
     * A reference kept from before destroy has no manager left, so callers should call getInstance
     * again.
     */
    public void destroy(){
        updManager = null;
        mContext = null;
        INSTANCE = null;
    }

}
