/*
 * Requests Android runtime permissions and delivers each outcome to annotated methods through
 * reflection. askPermissions checks every permission. If all are already granted, it dispatches at
 * once to onRequestPermissionsResult with the activity as the target. Otherwise it asks the
 * system, optionally after a rationale dialog. Results of a real system request come back through
 * the activity's own callback, so they reach the annotated methods only if that callback passes
 * them on to onRequestPermissionsResult. openSettingPermission is a separate path that sends the
 * user to the app's settings page.
 */
package com.cyvario.library.framework.permission;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

import com.cyvario.library.utils.logger.Logger;

import java.lang.reflect.Method;

/**
 * 运行时权限：申请、按请求码把结果分发给带注解的方法、打开应用设置页
 */
public final class PermissionsHelper {

    private PermissionsHelper() {
    }

    /**
     * 申请权限；已全部授予时直接分发授予结果。需要说明时先弹出说明再申请
     */
    public static void askPermissions(final Activity activity, int[] rationaleResIds, final int requestCode,
                                      final String... permissions) {
        // Records the current states so the all-granted case can be dispatched with real
        // PERMISSION_GRANTED values, without a system round trip.
        int[] results = new int[permissions.length];
        boolean allGranted = true;
        boolean showRationale = false;
        for (int i = 0; i < permissions.length; i++) {
            results[i] = ContextCompat.checkSelfPermission(activity, permissions[i]);
            if (results[i] != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
                // OR-ed over the permissions not yet granted: one permission that needs an
                // explanation is enough to show the dialog.
                showRationale |= ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i]);
            }
        }
        if (allGranted) {
            onRequestPermissionsResult(requestCode, permissions, results, activity);
        } else if (showRationale && rationaleResIds != null && rationaleResIds.length > 0) {
            StringBuilder message = new StringBuilder();
            // Puts each rationale string on its own line, so two resources give "first\nsecond".
            for (int resId : rationaleResIds) {
                if (message.length() > 0) {
                    message.append('\n');
                }
                message.append(activity.getString(resId));
            }
            new AlertDialog.Builder(activity)
                    .setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The system request is sent only after OK. The dialog can't be
                            // cancelled, so the user has to press OK to go on.
                            ActivityCompat.requestPermissions(activity, permissions, requestCode);
                        }
                    })
                    .show();
        } else {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
    }

    /**
     * 把每个权限的结果分发给target中requestCode与permission相符的@PermissionGranted/@PermissionDenied方法
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults,
                                                  Object target) {
        // Null arguments are ignored. If the arrays differ in length, the loop stops at the
        // shorter one.
        if (target == null || permissions == null || grantResults == null) {
            return;
        }
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
            // Walks from the target's class up through its superclasses, stopping before Object,
            // so annotated methods declared in a base class also receive results. Private methods
            // work too, because invoke makes them accessible.
            for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Method method : c.getDeclaredMethods()) {
                    // A match needs both the request code and the exact permission string. Every
                    // matching method is called, so one permission can trigger several methods,
                    // and a permission listed twice triggers them twice.
                    if (granted) {
                        PermissionGranted a = method.getAnnotation(PermissionGranted.class);
                        if (a != null && a.requestCode() == requestCode && permissions[i].equals(a.permission())) {
                            invoke(method, target);
                        }
                    } else {
                        PermissionDenied a = method.getAnnotation(PermissionDenied.class);
                        if (a != null && a.requestCode() == requestCode && permissions[i].equals(a.permission())) {
                            invoke(method, target);
                        }
                    }
                }
            }
        }
    }

    /**
     * 提示消息后打开应用的设置页，由用户手动开启权限
     */
    public static void openSettingPermission(final Activity activity, int messageResId) {
        new AlertDialog.Builder(activity)
                .setMessage(messageResId)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the detail page for this package in system settings, where the
                        // user can grant permissions by hand.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                    }
                })
                .show();
    }

    /**
     * Calls the method with no arguments. Any failure, including a method that declares parameters
     * or an exception thrown inside it, is logged and not rethrown.
     */
    private static void invoke(Method method, Object target) {
        try {
            method.setAccessible(true);
            method.invoke(target);
        } catch (Exception e) {
            Logger.e(e);
        }
    }
}
