/*
 * Gathers string and int constants shared across the app: broadcast action names under the app's
 * package prefix, intent extra keys, intent type codes and a permission request code. Senders and
 * receivers must use the same constant, so changing a value breaks any pairing that relies on it.
 */
package com.ralvabex.louleme.framework;

/**
 * All members are static constants, so nothing needs an instance.
 */
public class Constant {

    /**
     * 登录失效
     */
    public static final String BROADCAST_LOGIN_OTHER_WHERE = "com.ralvabex.louleme.login.other.where";

    /**
     * 刷新界面
     */
    public static final String BROADCAST_HOME_RELOAD = "com.ralvabex.louleme.home.reload";

    /**
     * wxapi回调广播接收
     */
    public static final String BROADCAST_WXPAY = "com.ralvabex.louleme.wxpay";

    /**
     * 重新认证回调
     */
    public static final String BROADCAST_REAUTH = "com.ralvabex.louleme.reauth";

    /**
     * 认证回调
     */
    public static final String BROADCAST_AUTH = "com.ralvabex.louleme.auth";
    /**
     * 语音
     */
    public static final String BROADCAST_SPEAK = "com.ralvabex.louleme.speak";

    /**
     * 车主支付尾款
     */
    public static final String BROADCAST_OWNER_PAY_FINAL_PAYMENT = "com.ralvabex.louleme.owner.pay.final.payment";

    /**
     * 协助订单
     */
    public static final String BROADCAST_ASSIST_DETAIL = "com.ralvabex.louleme.order.assist.detail";

    /**
     * 订单详情
     */
    public static final String BROADCAST_ORDER_DETAIL = "com.ralvabex.louleme.order.detail";

    /**
     * 新增协助
     */
    public static final String BROADCAST_NEW_ASSIST = "com.ralvabex.louleme.assist.new";

    /**
     * 消息数减少
     */
    public static final String BROADCAST_MESSAGE_SUBTRACT = "com.ralvabex.louleme.message.subtract";

    /**
     * 消息提醒
     */
    public static final String BROADCAST_MESSAGE_NOTIFICATION = "com.ralvabex.louleme.message.notification";

    /****** intent name *******/
    public static final String INTENT_EXTRA_URL = "INTENT_EXTRA_URL";
    /**
     * Each extra key's value equals its field name, so keys stay unique as long as field names do;
     * two keys with the same value would overwrite each other in one Intent.
     */
    public static final String INTENT_EXTRA_TITLE = "INTENT_EXTRA_TITLE";
    public static final String INTENT_EXTRA_CONTENT = "INTENT_EXTRA_CONTENT";
    public static final String INTENT_EXTRA_MESSAGE= "INTENT_EXTRA_MESSAGE";
    public static final String INTENT_EXTRA_ICON = "INTENT_EXTRA_ICON";
    public static final String INTENT_EXTRA_JS = "INTENT_EXTRA_JS";
    public static final String INTENT_EXTRA_ID = "INTENT_EXTRA_ID";
    public static final String INTENT_EXTRA_TYPE = "INTENT_EXTRA_TYPE";
    public static final String INTENT_EXTRA_DATA = "INTENT_EXTRA_DATA";
    public static final String INTENT_EXTRA_INDEX = "INTENT_EXTRA_INDEX";
    public static final String INTENT_EXTRA_POSITION = "INTENT_EXTRA_POSITION";

    /**
     * Three distinct codes, 0 through 2; since INTENT_TYPE_EXIT is 0, an int extra read with a
     * default of 0 would look like EXIT when the extra is absent.
     */
    public static final int INTENT_TYPE_EXIT = 0;
    public static final int INTENT_TYPE_LOGOUT = 1;
    public static final int INTENT_TYPE_IGNORE = 2;


    /**
     *  定位请求code
     */
    public static final int PERMISSION_REQUEST_CODE_LOCATION = 1;
}
