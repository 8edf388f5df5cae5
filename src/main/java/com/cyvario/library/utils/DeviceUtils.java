/*
 * Reads device information from framework resources, secure settings, TelephonyManager and Build
 * constants. Lookups through resources use the Context passed in; the other methods use the
 * BaseApplication instance.
 */
package com.cyvario.library.utils;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.cyvario.library.framework.BaseApplication;

/**
 * 设备信息
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    /**
     * 状态栏高度（px）
     */
    public static int getStatusBarHeight(Context context) {
        Resources res = context.getResources();
        // Looks up the framework dimension by name. If it is missing, the id is 0 and the method
        // returns 0 instead of throwing.
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /**
     * 是否有虚拟导航栏
     */
    public static boolean checkDeviceHasNavigationBar(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        // Same lookup by name against a framework boolean. If it is absent, the result is false.
        return id > 0 && res.getBoolean(id);
    }

    public static String getAndroidId() {
        return Settings.Secure.getString(BaseApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * IMEI，无权限或无法读取时返回null
     */
    public static String getDeviceId() {
        try {
            TelephonyManager tm = (TelephonyManager) BaseApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
            // A missing phone permission shows up as a SecurityException and is mapped to null,
            // the same as a missing TelephonyManager.
            return tm == null ? null : tm.getDeviceId();
        } catch (SecurityException e) {
            return null;
        }
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getDeviceVersionRelease() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 设备厂商
     */
    public static String getRomFirm() {
        return Build.MANUFACTURER;
    }
}
