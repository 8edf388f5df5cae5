/*
 * Maps each screen constant to the call that opens it: the static start methods switch on the
 * constant and pass along a URL or id where that screen needs one. The enum constants carry no
 * behaviour of their own. A separate helper opens a chat for a given number, falling back to a
 * fixed web page when no app handles the chat link.
 */
package com.ralvabex.louleme.framework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ralvabex.louleme.ui.base.WebActivity;
import com.ralvabex.louleme.ui.main.MainActivity;
import com.ralvabex.louleme.ui.main.MessageActivity;
import com.ralvabex.louleme.ui.main.ReserveOrderActivity;
import com.ralvabex.louleme.ui.my.survey.AssistDetailActivity;
import com.ralvabex.louleme.ui.my.survey.AssistRole;
import com.ralvabex.louleme.ui.my.survey.OrderDetailActivity;
import com.ralvabex.louleme.ui.welcome.LoginActivity;
import com.cyvario.library.helper.ToastHelper;

/**
 * 页面跳转
 */

public enum Navigator {

    /**
     * 首页
     */
    HOME,
    /**
     * web界面
     */
    WEB,

    /**
     * 我的车单详情
     */
    DETAIL,

    /**
     * 订单购买
     */
    ORDER_BUY,

    /**
     * 登录
     */
    LOGIN,
    /**
     * 协助界面车主进入
     */
    ASSIST_DETAIL_TAKER,
    /**
     * 协助界面定损员进入
     */
    ASSIST_DETAIL_RECEIVER,

    /**
     * 消息列表
     */
    MESSAGE,

    /********** end **********/
    ;

    /**
     * 打开界面
     *
     * @param activity 上下文
     */
    public static void start(Activity activity, Navigator navigator) {
        // Defaults url to null and id to -1, so this overload suits only screens that ignore both,
        // such as HOME, LOGIN, MESSAGE and ORDER_BUY.
        start(activity, navigator, null, -1);
    }

    /**
     * 打开界面
     *
     * @param activity 上下文
     */
    public static void start(Activity activity, Navigator navigator, String url, int id) {
        switch (navigator) {
            case HOME:
                MainActivity.start(activity);
                break;

            case WEB:
                WebActivity.openWeb(activity, url);
                break;

            case DETAIL:
                OrderDetailActivity.start(activity, id);
                break;

            case ORDER_BUY:
                // Screens started for a result all use request code 1 here, so the calling
                // activity cannot tell from the code alone which of them returned.
                ReserveOrderActivity.startForResult(activity, 1);
                break;

            case LOGIN:
                LoginActivity.start(activity);
                break;

            case ASSIST_DETAIL_TAKER:
                AssistDetailActivity.startForResult(activity, id, AssistRole.TAKER, 1);
                break;

            case ASSIST_DETAIL_RECEIVER:
                AssistDetailActivity.startForResult(activity, id, AssistRole.RECEIVER, 1);
                break;

            case MESSAGE:
                MessageActivity.start(activity);
                break;
        }
    }

    public static void startQQ(Context context, String qq) {
        String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // resolveActivity returns null when no installed app handles the URI, which avoids the
        // ActivityNotFoundException startActivity would throw.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            ToastHelper.showToast("您尚未安装QQ，请安装后重试！");
            Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://im.qq.com/mobileqq/?ptlang=2052&ADUIN=282883867&ADSESSION=1471268510&ADTAG=CLIENT.QQ.5457_.0&ADPUBNO=26551"));
            // If no browser resolves either, the toast is the only feedback and nothing opens.
            if (webIntent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(webIntent);
            }
        }
    }
}
