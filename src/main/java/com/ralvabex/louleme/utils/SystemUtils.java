/*
 * Helpers that post a notification and place a phone call. showNotification builds a big-text
 * notification whose tap and delete actions launch the given activity intents. call shows a
 * confirm dialog whose positive button runs placeCall, which checks CALL_PHONE, records the top
 * task id in PhoneReceiver and starts the dial intent.
 */
package com.ralvabex.louleme.utils;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.ralvabex.louleme.R;
import com.ralvabex.louleme.common.PhoneReceiver;
import com.ralvabex.louleme.common.SettingsKeeper;
import com.ralvabex.louleme.view.AlertDialog;
import com.cyvario.library.helper.ToastHelper;
import com.cyvario.library.utils.AppUtils;

import java.util.List;

/**
 * 系统跳转(通知&电话) 工具类
 */
public class SystemUtils {

    /**
     * 通知
     *
     * @param context        context
     * @param notificationId PendingIntent 的请求码, 小于0时使用这条通知自己的 id
     * @param tickerText     在手机状态栏上提示的文字，一般是在创建一个notification的时候显示出来
     * @param contentText    消息体正文部分,一般消息显示"tickerText"文字
     * @param activity       action-intent, 关联 "startActivity"
     * @param deleteIntent   用户删除通知时启动的intent
     */
    public static void showNotification(Context context, int notificationId, String tickerText, String contentText,
                                        Intent activity, Intent deleteIntent) {

        // 1.notification-builder
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context); //使用support.v4.app.NotificationCompat.Builder构造器
        builder.setSmallIcon(R.drawable.push);
        // The collapsed text is tickerText; contentText appears only in the expanded big-text
        // style.
        builder.setContentText(tickerText);
        builder.setContentTitle(context.getString(R.string.app_name));
        builder.setAutoCancel(true); //设置点击之后notification消失
        // Sound always plays; vibration is added only when the shake setting is on.
        builder.setDefaults(Notification.DEFAULT_SOUND | (SettingsKeeper.getInstance().isShake() ? Notification.DEFAULT_VIBRATE : 0));

        // 2.style
        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        style.setBigContentTitle(context.getString(R.string.app_name));
        style.bigText(contentText);
        builder.setStyle(style);

        // 3.intent
        // The notify id is the current time cast to int, so each call adds a new notification
        // instead of replacing one. A negative notificationId uses it as the request code too, so
        // each notification keeps its own PendingIntent and extras.
        int id = (int) System.currentTimeMillis();
        // With FLAG_UPDATE_CURRENT, a PendingIntent matching an earlier one (same request code and
        // an equal intent, extras aside) is reused with its extras replaced. So repeated
        // non-negative ids make older notifications open with the newest extras.
        PendingIntent actionIntent = PendingIntent.getActivity(context, notificationId < 0 ? id : notificationId,
                activity, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(actionIntent);
        if (deleteIntent != null) {
            // The delete intent also launches an activity and takes the same request code as the
            // tap intent.
            PendingIntent deletePendingIntent = PendingIntent.getActivity(context, notificationId < 0 ? id : notificationId,
                    deleteIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setDeleteIntent(deletePendingIntent);
        }

        // 4.show
        Notification n = builder.build();
        // The ticker is also set directly on the built notification.
        n.tickerText = tickerText;
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, n);
    }

    /**
     * 拨打电话
     *
     * @param activity 打开电话的界面
     * @param phone    电话号码
     */
    public static void call(final Activity activity, String title, final String phone) {

        AlertDialog ad = new AlertDialog(activity);
        if (!TextUtils.isEmpty(title)) {
            ad.setMessage(title);
        } else {
            // Without a title, the dialog asks the user to confirm calling the given number.
            ad.setMessage("确认拨打电话：" + phone);
        }
        ad.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Dialing happens only after confirmation; the negative button has no listener.
                placeCall(activity, phone);
            }
        });
        ad.setNegativeButton("取消", null);
        ad.show();
    }

    /**
     * 拨打电话
     *
     * @param activity 打开电话的界面
     * @param phone    电话号码
     */
    public static void call(Activity activity, String phone) {
        // A null title selects the default confirmation message.
        call(activity, null, phone);
    }

    /**
     * 拨打电话
     *
     * @param phone 电话
     */
    private static void placeCall(final Activity activity, String phone) {
        // A null activity or an empty number returns silently, with no toast.
        if (activity == null) {
            return;
        }

        if (TextUtils.isEmpty(phone)) {
            return;
        }

        // callPhone-权限
        PackageManager pm = activity.getPackageManager();
        // Checks the permission through PackageManager for the package name AppUtils returns
        // rather than making a runtime request; if it is not granted, only a toast is shown.
        int permission = pm.checkPermission(Manifest.permission.CALL_PHONE, AppUtils.getApkPackageName());
        if (permission == PackageManager.PERMISSION_GRANTED) {
            // 记录当前任务
            ActivityManager am = (ActivityManager) activity.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null) {
                // Asks for at most one running task, the most recent, and hands its id to
                // PhoneReceiver before the call starts.
                List<ActivityManager.RunningTaskInfo> runningTasks = am.getRunningTasks(1);
                if (runningTasks != null && runningTasks.size() > 0) {
                    for (ActivityManager.RunningTaskInfo task : runningTasks) {
                        if (task != null) {
                            PhoneReceiver.setCurrentTaskId(task.id);
                        }
                    }
                }
            }

            // callPhone
            Uri number = Uri.parse("tel:" + phone);
            Intent intent = new Intent(Intent.ACTION_CALL, number);
            // resolveActivity guards against devices with no app handling ACTION_CALL, where
            // startActivity would otherwise throw.
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(intent);
            } else {
                ToastHelper.showToast("您可能未安装拨号应用，请安装后重试~");
            }
        } else {
            ToastHelper.showToast("您未授予漏了么打电话的权限，请到安全中心授权~");
        }
    }

}
