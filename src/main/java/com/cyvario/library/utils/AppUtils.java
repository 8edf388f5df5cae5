/*
 * Reads facts about this app and other packages through PackageManager and ActivityManager.
 * Methods that take no Context use the BaseApplication instance, so they need
 * BaseApplication.onCreate to have run first.
 */
package com.cyvario.library.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.cyvario.library.framework.BaseApplication;

import java.util.List;

/**
 * 应用信息工具
 */
public final class AppUtils {

    private AppUtils() {
    }

    public static String getApkPackageName() {
        return BaseApplication.getInstance().getPackageName();
    }

    public static String getApkVersionName() {
        PackageInfo info = getPackageInfo();
        // If the package info is missing, the method returns an empty version name here and 0 as
        // the version code, instead of throwing.
        return info == null ? "" : info.versionName;
    }

    public static int getApkVersionCode() {
        PackageInfo info = getPackageInfo();
        return info == null ? 0 : info.versionCode;
    }

    /**
     * 判断应用是否已安装
     */
    public static boolean isInstalled(Context context, String packageName) {
        // getPackageInfo throws NameNotFoundException for unknown packages, and that exception is
        // what signals "not installed" here.
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 判断该Activity是否在栈顶
     */
    public static boolean isTopActivity(Class<?> activityClass) {
        ActivityManager am = (ActivityManager) BaseApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
        // Looks only at the first running task and compares the full class name of its top
        // activity. A null or empty task list counts as "not on top".
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty()) {
            return false;
        }
        ComponentName top = tasks.get(0).topActivity;
        return top != null && activityClass.getName().equals(top.getClassName());
    }

    private static PackageInfo getPackageInfo() {
        Context context = BaseApplication.getInstance();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
