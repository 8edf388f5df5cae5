/*
 * Static UI helpers. They show an auth-pending dialog that can dial the configured hotline and
 * route to a start screen based on auth status. They also mask a mobile number, start the push
 * service, and decide from the user's qualification text whether the user counts as a master.
 */
package com.ralvabex.louleme.common;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.ralvabex.louleme.framework.LoulemeApplication;
import com.ralvabex.louleme.ui.main.MainActivity;
import com.ralvabex.louleme.ui.welcome.AuthActivity;
import com.ralvabex.louleme.ui.welcome.AuthingActivity;
import com.ralvabex.louleme.utils.SystemUtils;
import com.ralvabex.louleme.view.AlertDialog;
import com.cyvario.library.helper.ToastHelper;
import com.igexin.sdk.PushManager;

/**
 * the helper of system app jump
 */
public class UIHelper {

	/**
	 * 正在认证的提示
	 *
	 * @param context
	 */
	public static void authingDialog(final Activity context) {
		// Confirming dials the hotline number from the app config; cancelling just dismisses the
		// dialog.
		AlertDialog dialog = new AlertDialog(context);
		dialog.setTitle("正在认证中，尚不能使用app");
		dialog.setMessage("去催促客服审核？");
		dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				SystemUtils.call(context, LoulemeApplication.getInstance().getAppConfig().getNum400());
			}
		});

		dialog.setNegativeButton("取消", null);
		dialog.show();
	}

	public static void chooseStartPage(final Activity activity, int authStatus) {
		// SUCCESS opens the main screen and finishes the caller, while COMMIT opens the authing
		// page and leaves the caller open. Any other value, including the NOT_COMMIT default from
		// UserKeeper, shows a toast and opens the auth screen.
		if (authStatus == AuthStatus.SUCCESS.getValue()) {
			//审核成功
			MainActivity.start(activity);
			activity.finish();
		} else if (authStatus == AuthStatus.COMMIT.getValue()) {
			//审核中
			AuthingActivity.start(activity, AuthingActivity.AuthingPageType.AUTHING);
		} else {
			ToastHelper.showToast("您尚未提交认证资料，请先提交审核");
			AuthActivity.start(activity, true);
		}
	}

	/**
	 * 将手机号末尾几位替换为 ******
	 *
	 * @param mobile
	 */
	public static String replace(String mobile) {
		// Masks the tail with six asterisks. An 11-character number such as "13812345678" keeps
		// its first 5 characters, giving "13812******". Lengths 5 and 6 keep only the first
		// character, a length of 4 or less is returned unchanged, and null or empty input yields
		// "".
		if (TextUtils.isEmpty(mobile)) {
			return "";
		}
		int length = mobile.length();
		if (length > 6) {
			return mobile.substring(0, length - 6) + "******";
		} else if (length > 5) {
			return mobile.substring(0, length - 5) + "******";
		} else if (length > 4) {
			return mobile.substring(0, length - 4) + "******";
		} else {
			return mobile;
		}
	}

	public static void turnOnPush(final Context context) {
		if (context == null) {
			return;
		}

		// Initializes the push SDK with the application context so that it does not hold on to a
		// caller such as an activity.
		Context appContext = context.getApplicationContext();
		//If appContext is null, use the context of method parameter.
		if (appContext == null) {
			appContext = context;
		}
		PushManager.getInstance().initialize(appContext);
	}

	public static boolean isMaster() {
		return isMaster(LoulemeApplication.getInstance().getCurrentUser().getQualification());
	}

	public static boolean isMaster(String qualification) {
		if (TextUtils.isEmpty(qualification)) {
			return false;
		}
		// True when the qualification equals or contains the literal qualification text; for
		// example, a value that has that text plus other words still counts.
		return "防水".equalsIgnoreCase(qualification) || (!TextUtils.isEmpty(qualification) && qualification.contains("防水"));
	}
}
