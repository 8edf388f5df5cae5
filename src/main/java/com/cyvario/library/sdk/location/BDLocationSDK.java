/*
 * Wraps one process-wide LocationClient, configured once for high-accuracy, GPS-enabled,
 * address-returning fixes in bd09ll coordinates, so all location requests share it. start swaps in
 * a new listener and restarts the client, and unregisterListener detaches the listener and stops
 * the client. BDLocationSDKListener calls unregisterListener on its first result, so each start
 * normally ends after one fix.
 */
package com.cyvario.library.sdk.location;

import android.content.Context;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public final class BDLocationSDK {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile BDLocationSDK INSTANCE;

    /**
     * The context is used only by the call that creates the instance; later calls return the
     * existing one and ignore their argument.
     */
    public static BDLocationSDK getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (BDLocationSDK.class) {
                if (INSTANCE == null)
                    INSTANCE = new BDLocationSDK(context);
            }
        }
        return INSTANCE;
    }

    private LocationClient mClient;
    private BDLocationSDKListener mListener;

    private BDLocationSDK(Context context) {
        mClient = new LocationClient(context);
        mClient.setLocOption(getLocationOption());
    }

    /**
     * Built once in the constructor. The 1000 ms scan span asks for a fix every second, but the
     * listener stops the client after its first result.
     */
    private LocationClientOption getLocationOption() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
        option.setCoorType("bd09ll");//可选，默认gcj02，设置返回的定位结果坐标系
        /**
         * 可选，设置发起定位请求的间隔，int类型，单位ms
         * 如果设置为0，则代表单次定位，即仅定位一次，默认为0
         * 如果设置非0，需设置1000ms以上才有效
         */
        option.setScanSpan(1000);
        option.setIsNeedAddress(true);//可选，设置是否需要地址信息，默认不需要
        option.setOpenGps(true);//可选，默认false,设置是否使用gps
        /**
         * 可选，默认false，设置是否当GPS有效时按照1S/1次频率输出GPS结果
         */
        option.setLocationNotify(false);
        /**
         * 可选，默认false，设置是否在stop的时候杀死这个进程，默认不杀死
         */
        option.setIgnoreKillProcess(true);
        /**
         * 可选，默认false，设置是否收集CRASH信息，默认收集
         */
        option.SetIgnoreCacheException(false);
        return option;
    }

    /**
     * Keeps one listener registered at a time: the previous listener is removed and a running
     * client is stopped before the new listener is registered and the client started again.
     */
    public void start(BDLocationSDKListener listener) {
        if (mListener != null) {
            mClient.unRegisterLocationListener(mListener);
            mListener = null;
        }
        if (mClient.isStarted()) {
            mClient.stop();
        }

        mListener = listener;
        mClient.registerLocationListener(mListener);
        mClient.start();
    }

    /**
     * Once the listener is cleared and the client stopped, further calls change nothing.
     */
    public void unregisterListener() {
        if (mClient != null) {
            if (mListener != null) {
                mClient.unRegisterLocationListener(mListener);
                mListener = null;
            }
            if (mClient.isStarted())
                mClient.stop();
        }
    }
}
