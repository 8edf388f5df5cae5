/*
 * Receives broadcasts from the push SDK and branches on the integer "action" extra. Pass-through
 * payloads are acknowledged, parsed from JSON into a PushEntity, and routed through the nested
 * PushType and PushMenu enums to system notifications built by notification() and to in-app
 * broadcasts that open screens or reload data. A newly issued client ID is uploaded to the server
 * together with the device id stored in UserKeeper. Tag-setting results are turned into a log
 * message. Unknown action, type or menu codes are ignored without any notification.
 */
package com.ralvabex.louleme.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.ralvabex.louleme.api.RestClient;
import com.ralvabex.louleme.api.SystemApi;
import com.ralvabex.louleme.entity.BaseEntity;
import com.ralvabex.louleme.entity.PushEntity;
import com.ralvabex.louleme.framework.Constant;
import com.ralvabex.louleme.framework.Navigator;
import com.ralvabex.louleme.ui.base.LoulemeScheme;
import com.ralvabex.louleme.ui.welcome.AuthingActivity;
import com.ralvabex.louleme.utils.SchedulersCompat;
import com.ralvabex.louleme.utils.SystemUtils;
import com.cyvario.library.helper.BroadcastReceiverHelper;
import com.cyvario.library.helper.JsonHelper;
import com.cyvario.library.helper.ToastHelper;
import com.cyvario.library.utils.AppUtils;
import com.cyvario.library.utils.logger.Logger;
import com.igexin.sdk.PushManager;

import rx.Subscriber;

public class PushMessageReceiver extends BroadcastReceiver {
	public PushMessageReceiver() {
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Every extra, including "action", is read from this Bundle; an action absent from the
		// extras reads as 0 and falls to the default branch.
		Bundle bundle = intent.getExtras();
		Logger.i("PushMessageReceiver：action=" + bundle.getInt("action"));

		switch (bundle.getInt("action")) {
			case 10001:
				// 获取透传数据
				if (bundle != null) {
					byte[] payload = bundle.getByteArray("payload");
					String taskid = bundle.getString("taskid");
					String messageid = bundle.getString("messageid");

					// The message is acknowledged before the payload is checked, so a message that
					// carries no payload is still acknowledged.
					PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
					if (payload != null) {
						// The bytes are decoded with the platform default charset before being
						// handed to handle() as JSON text.
						String data = new String(payload);
						Logger.i("PushMessageReceiver：GET_MSG_DATA10001" + "---->receiver payload : " + data);
						handle(context, data);
					}
				}
				break;
			case 10002:
				// 获取ClientID(CID)
				String cid = bundle.getString("clientid");
				Logger.i("PushMessageReceiver：GET_CLIENTID10002" + "---->获取clientid=" + cid);
				// Sends the new client ID along with the stored device id, which is -1 when none
				// has been saved. The subscriber ignores every callback, so a failed upload is
				// neither retried nor reported.
				RestClient.create(SystemApi.class)
						  .upPushCode(UserKeeper.getInstance().getDid(), cid)
						  .compose(SchedulersCompat.<BaseEntity>applySilentAsySchedulers())
						  .subscribe(new Subscriber<BaseEntity>() {
							  @Override
							  public void onCompleted() {

							  }

							  @Override
							  public void onError(Throwable e) {

							  }

							  @Override
							  public void onNext(BaseEntity baseEntity) {

							  }
						  });
				break;
			case 10007:
				bundle.getBoolean("onlineState");
				break;
			case 10009:
				// 设置标签结果
				String sn = bundle.getString("sn");
				String code = bundle.getString("code");

				// This text stays in place for any code not listed below; for example, "20003"
				// parses to 20003 and selects the duplicate-tag message.
				String text = "设置标签失败, 未知异常";
				switch (Integer.valueOf(code)) {
					case 0:
						text = "设置标签成功";
						break;

					case 20001:
						text = "设置标签失败, tag数量过大, 最大不能超过200个";
						break;

					case 20002:
						text = "设置标签失败, 频率过快, 两次间隔应大于1s";
						break;

					case 20003:
						text = "设置标签失败, 标签重复";
						break;

					case 20004:
						text = "设置标签失败, 服务未初始化成功";
						break;

					case 20005:
						text = "设置标签失败, 未知异常";
						break;

					case 20006:
						text = "设置标签失败, tag 为空";
						break;

					case 20008:
						text = "还未登陆成功";
						break;

					case 20009:
						text = "该应用已经在黑名单中,请联系售后支持!";
						break;

					case 20010:
						text = "已存 tag 超过限制";
						break;

					default:
						break;
				}
				Logger.i("PushMessageReceiver：SET_TAG_RESULT10009" + "---->result sn = " + text);
				break;
			default:
				break;
		}
	}

	/**
	 * Returns without doing anything when the payload is empty, cannot be parsed into a
	 * PushEntity, or has a type code outside PushType.
	 */
	private void handle(Context context, String data) {
		if (TextUtils.isEmpty(data)) {
			return;
		}
		PushEntity entity = JsonHelper.fromJson(data, PushEntity.class);
		if (entity == null) {
			return;
		}
		PushType type = PushType.getType(entity.getType());
		if (type == null) {
			return;
		}

		// The fallback text is used only for notifications and toasts; the menu branches below
		// still read entity.getContent() directly, which may be empty.
		String content = TextUtils.isEmpty(entity.getContent()) ? "防水博士师傅端通知" : entity.getContent();

		switch (type) {
			case PUSH_ONLY_TEXT:
				notification(context, content, Navigator.HOME, null, -1);
				break;
			case PUSH_TEXT_WITH_LINK:
				notification(context, content, Navigator.WEB, entity.getLink(), -1);
				break;
			case PUSH_OPEN_APP:
				// An unknown menu code ends handling here, so neither the speech broadcast nor a
				// notification is sent.
				PushMenu menu = PushMenu.getMenu(entity.getMenu());
				if (menu == null) {
					return;
				}
				// This one intent carries the raw content and is reused by every broadcast in the
				// menu branches below.
				Intent startIntent = new Intent();
				startIntent.putExtra(Constant.INTENT_EXTRA_DATA, entity.getContent());
				//把语音推送到首页
				if (!TextUtils.isEmpty(entity.getContent()) && menu != PushMenu.PUSH_MESSAGE_LIST) {
					BroadcastReceiverHelper.sendBroadcastReceiver(context, Constant.BROADCAST_SPEAK, startIntent);
				}
				switch (menu) {
					case NEW_ORDER:
						// New-order pushes only reload the home screen and notify when the current
						// user's qualification marks them as a master; for anyone else they are
						// dropped.
						if (UIHelper.isMaster()) {
							//通知首页重新加载订单信息
							BroadcastReceiverHelper.sendBroadcastReceiver(context, Constant.BROADCAST_HOME_RELOAD, startIntent);
							//显示推送内容
							notification(context, content, Navigator.ORDER_BUY, null, entity.getId());
						}
						break;
					// Beyond the speech broadcast above, this menu triggers nothing.
					case ORDER_DETAIL_1:
						break;
					case ORDER_DETAIL_SPEAK:
						String speek = entity.getContent();
						if (!TextUtils.isEmpty(speek) && speek.contains("业主已支付尾款")) {
							BroadcastReceiverHelper.sendBroadcastReceiver(context, Constant.BROADCAST_OWNER_PAY_FINAL_PAYMENT);
						}
						//发送广播 跳转到订单详情
						BroadcastReceiverHelper.sendBroadcastReceiver(context, Constant.BROADCAST_ORDER_DETAIL, startIntent);
						//显示推送内容
						notification(context, content, Navigator.DETAIL, null, entity.getId());
						//有未读消息推送
						BroadcastReceiverHelper.sendBroadcastReceiver(context, Constant.BROADCAST_MESSAGE_NOTIFICATION);
						break;
					case ASSIST_ORDER_DETAIL_TAKER:
						//发送广播 跳转到协助订单详情
						BroadcastReceiverHelper.sendBroadcastReceiver(context, Constant.BROADCAST_ASSIST_DETAIL, startIntent);
						//显示推送内容
						notification(context, content, Navigator.ASSIST_DETAIL_TAKER, null, entity.getId());
						break;
					case ASSIST_ORDER_DETAIL_RECEIVE:
						// Content containing the new-assist phrase is announced as a new assist
						// order; any other content opens the assist detail instead. Both paths
						// then post the same notification.
						if ("您有新的协助订单".equalsIgnoreCase(content) || (!TextUtils.isEmpty(content) &&
								content.contains("您有新的协助订单"))) {
							//新增协助订单
							BroadcastReceiverHelper.sendBroadcastReceiver(context, Constant.BROADCAST_NEW_ASSIST, startIntent);
						} else {
							//发送广播 跳转到协助订单详情
							BroadcastReceiverHelper.sendBroadcastReceiver(context, Constant.BROADCAST_ASSIST_DETAIL, startIntent);
						}
						//显示推送内容
						notification(context, content, Navigator.ASSIST_DETAIL_RECEIVER, null, entity.getId());
						break;
					case PUSH_MESSAGE_LIST:
						//消息列表推送
						notification(context, content, Navigator.MESSAGE, null, -1);
						//有未读消息推送
						BroadcastReceiverHelper.sendBroadcastReceiver(context, Constant.BROADCAST_MESSAGE_NOTIFICATION);
						break;
				}
				break;
			case PUSH_UPDATE_AUTH_STATUS:
				ToastHelper.showToast(content, Toast.LENGTH_LONG);
				notification(context, content, Navigator.LOGIN, null, -1);
				// The auth broadcast is sent only when AuthingActivity is the top activity. The
				// toast and notification above are shown in every case.
				boolean canShowPersonalInfo = false;
				if (AppUtils.isTopActivity(AuthingActivity.class)) {
					canShowPersonalInfo = true;
				}
				if (canShowPersonalInfo) {
					BroadcastReceiverHelper.sendBroadcastReceiver(context, Constant.BROADCAST_AUTH);
				}
				break;
			case PUSH_UPDATE_REAUTH_STATUS:
				ToastHelper.showToast(content);
				notification(context, content, Navigator.HOME, null, -1);
				BroadcastReceiverHelper.sendBroadcastReceiver(context, Constant.BROADCAST_REAUTH);
				BroadcastReceiverHelper.sendBroadcastReceiver(context, Constant.BROADCAST_HOME_RELOAD);
				break;
			case PUSH_LOGIN_OTHER_WHERE:
				ToastHelper.showToast(content);
				BroadcastReceiverHelper.sendBroadcastReceiver(context, Constant.BROADCAST_LOGIN_OTHER_WHERE);
				break;
		}
	}

	/**
	 * Builds an intent to LoulemeScheme that carries the target Navigator, the URL only when link
	 * is non-empty, and the id (-1 when the push has no id). The intent is then attached to a
	 * system notification that shows the content.
	 */
	private void notification(Context context, String content, Navigator navigator, String link, int id) {
		Intent startIntent = new Intent(context, LoulemeScheme.class);
		startIntent.putExtra(Constant.INTENT_EXTRA_DATA, navigator);
		if (!TextUtils.isEmpty(link)) {
			startIntent.putExtra(Constant.INTENT_EXTRA_URL, link);
		}
		startIntent.putExtra(Constant.INTENT_EXTRA_ID, id);
		SystemUtils.showNotification(context, -1, content, "防水博士师傅端", startIntent, null);
	}

	/**
	 * Maps the payload's numeric menu codes 1 to 6 to in-app destinations.
	 */
	public enum PushMenu {
		ORDER_DETAIL_SPEAK(1),// 订单详情(接收语音通知)
		ORDER_DETAIL_1(2),// 订单详情(参数，值)
		NEW_ORDER(3),// 首页的新订单列表(参数:无)
		ASSIST_ORDER_DETAIL_RECEIVE(4),//协助订单详情(收到协助订单的时候(参数:协助表ID))
		ASSIST_ORDER_DETAIL_TAKER(5),//协助订单详情(师傅响应了协助订单(参数:协助表ID))
		PUSH_MESSAGE_LIST(6),//消息列表(参数:无)
		;
		private int value;

		public int getValue() {
			return value;
		}

		PushMenu(int value) {
			this.value = value;
		}

		/**
		 * Scans every constant linearly and returns null for any code that has no match, which
		 * callers treat as "ignore".
		 */
		public static PushMenu getMenu(int value) {
			for (PushMenu menu : PushMenu.values()) {
				if (menu.getValue() == value) {
					return menu;
				}
			}
			return null;
		}
	}

	/**
	 * Maps the payload's numeric type codes 1 to 6 to push behaviours. getType returns null for
	 * unmatched codes, the same way getMenu does.
	 */
	public enum PushType {
		PUSH_ONLY_TEXT(1),//(点击推送)进行页面跳转
		PUSH_TEXT_WITH_LINK(2),//(点击推送)进行h5跳转
		PUSH_OPEN_APP(3),//(点击推送)跳转到app
		PUSH_UPDATE_AUTH_STATUS(4),//(点击推送)更新审核状态(实名审核->审核失败／审核通过)
		PUSH_UPDATE_REAUTH_STATUS(5),//(点击推送)更新审核状态(免押金审核->审核失败／审核通过)
		PUSH_LOGIN_OTHER_WHERE(6),//强制登出账号,已在其他设备上登录
		;

		private int value;

		public int getValue() {
			return value;
		}

		PushType(int value) {
			this.value = value;
		}

		public static PushType getType(int value) {
			for (PushType type : PushType.values()) {
				if (type.getValue() == value) {
					return type;
				}
			}
			return null;
		}

	}

}
