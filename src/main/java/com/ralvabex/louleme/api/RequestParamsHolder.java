/*
 * Supplies device and app identification values, each looked up on first use and then cached in a
 * static field; the OS type is a fixed constant. Caching is decided by emptiness, so a lookup that
 * yields an empty or null value is simply repeated on the next call.
 */
package com.ralvabex.louleme.api;

import android.text.TextUtils;

import com.ralvabex.louleme.framework.LoulemeApplication;
import com.ralvabex.louleme.utils.ChannelPackageUtils;
import com.cyvario.library.utils.AppUtils;
import com.cyvario.library.utils.DeviceUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class RequestParamsHolder {

    /**
     * 设备唯一ID
     */
    private static String IMEI;

    /**
     * 设备信息
     */
    private static String DEVICE_NAME;

    /**
     * 应用渠道
     */
    private static String APP_REF;

    /**
     * 系统平台信息
     */
    private static final String OS_TYPE = "1";

    /**
     * 软件版本号
     */
    private static String APP_VERSION_CODE;

    /**
     * 获取应用渠道code
     *
     * @return
     */
    public static String getAppRef() {
        if (TextUtils.isEmpty(APP_REF)) {
            APP_REF = ChannelPackageUtils.getChannel(LoulemeApplication.getInstance());
        }
        return APP_REF;
    }

    /**
     * 获取唯一标识
     *
     * @return
     */
    public static String getIMEI() {
        if (TextUtils.isEmpty(IMEI)) {
            IMEI = DeviceUtils.getAndroidId();
            // Falls back to the device id when the Android id is empty; if both are empty, that
            // empty result is returned and looked up again next time.
            if (TextUtils.isEmpty(IMEI)) {
                IMEI = DeviceUtils.getDeviceId();
            }
        }
        return IMEI;
    }

    /**
     * 获取设备信息
     *
     * @return
     */
    public static String getDeviceInfo() {
        if (TextUtils.isEmpty(DEVICE_NAME)) {
            try {
                // Brand, model and OS release are joined with no separator, then URL-encoded as
                // UTF-8 because the joined text can contain spaces.
                DEVICE_NAME = URLEncoder.encode(DeviceUtils.getDeviceBrand() + DeviceUtils.getDeviceModel() + DeviceUtils.getDeviceVersionRelease(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                // Java guarantees UTF-8 support, so this branch does not run in practice; if it
                // did, null would be returned and retried on the next call.
                e.printStackTrace();
            }
        }
        return DEVICE_NAME;
    }

    /**
     * 获取应用版本号
     *
     * @return
     */
    public static String getAppVersionCode() {
        if (TextUtils.isEmpty(APP_VERSION_CODE)) {
            APP_VERSION_CODE = String.valueOf(AppUtils.getApkVersionCode());
        }
        return APP_VERSION_CODE;
    }

    /**
     * 获取系统平台信息: 1、Android
     *
     * @return
     */
    public static String getOSType() {
        return OS_TYPE;
    }

}
