/*
 * Robolectric tests that drive the app as a user would through push notices, the message list,
 * notification settings, service calls, feedback and the demo screens. Each push is delivered by
 * push(), which builds the JSON payload, broadcasts it with the push SDK's intent, settles the
 * main thread and returns the notification posted. tap() then checks that notification's text,
 * title and vibration bit and fires its content intent to find the screen it opens. Server state
 * is read and changed through Driver.server tables, so assertions cover both what the UI shows and
 * what the backend recorded. Speech is checked through log lines under the SpeechSynthesizer tag,
 * which setUp clears before every test.
 */
package com.ralvabex.louleme;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.cyvario.library.view.BadgeView;
import com.ralvabex.louleme.common.SettingsKeeper;
import com.ralvabex.louleme.common.UserKeeper;
import com.ralvabex.louleme.ui.base.WebActivity;
import com.ralvabex.louleme.ui.demo.ButterKnifeDemoActivity;
import com.ralvabex.louleme.ui.demo.EmptyViewDemoActivity;
import com.ralvabex.louleme.ui.demo.RetrofitDemoActivity;
import com.ralvabex.louleme.ui.demo.SwipeBackAndImmerseToolbarDemoActivity;
import com.ralvabex.louleme.ui.demo.SwipeBackAndImmerseToolbarOverlayDemoActivity;
import com.ralvabex.louleme.ui.demo.SwipeRefreshDemoActivity;
import com.ralvabex.louleme.ui.main.MainActivity;
import com.ralvabex.louleme.ui.main.MessageActivity;
import com.ralvabex.louleme.ui.main.ReserveOrderActivity;
import com.ralvabex.louleme.ui.my.settings.AboutActivity;
import com.ralvabex.louleme.ui.my.settings.FeedbackActivity;
import com.ralvabex.louleme.ui.my.settings.NewMessageNotifyActivity;
import com.ralvabex.louleme.ui.my.settings.PayPwdActivity;
import com.ralvabex.louleme.ui.my.settings.PushSettingsDocActivity;
import com.ralvabex.louleme.ui.my.settings.SettingsActivity;
import com.ralvabex.louleme.ui.my.survey.AssistDetailActivity;
import com.ralvabex.louleme.ui.my.survey.AssistRole;
import com.ralvabex.louleme.ui.my.survey.CommentActivity;
import com.ralvabex.louleme.ui.my.survey.OrderDetailActivity;
import com.ralvabex.louleme.ui.welcome.AuthingActivity;
import com.ralvabex.louleme.ui.welcome.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 14, 15, 49, 50 and the demo screens: push notices, messages, settings pages, service contacts. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NoticesTest {

    /**
     * The Robolectric application that the helpers share for broadcasts, system services, the
     * package manager and started activities.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Runs before every test, so each one starts from the Driver backend's data.
        Driver.backend();
        // Clears captured logs so spoken() only sees speech from the current test.
        ShadowLog.clear();
    }

    @Test
    public void pushesNotifySpeakAndOpenTheirScreens() throws Exception {
        Activity main = Driver.login("13800000001", "123456");
        assertEquals(MainActivity.class, main.getClass());
        // the push client id reached the server for this device
        int did = UserKeeper.getInstance().getDid();
        // The device row for this login must hold a push code of exactly 32 lowercase hex
        // characters, which shows that registration reached the server.
        assertTrue(String.valueOf(row("devices", "did", did).get("pushcode")).matches("[0-9a-f]{32}"));

        // A type 1 push with no link opens the main screen, and a type 2 push with a link opens
        // the web screen on that link.
        Activity screen = tap(push(1, 0, "平台公告", 0, null), "平台公告", true);
        assertEquals(MainActivity.class, screen.getClass());
        screen = tap(push(2, 0, "查看活动", 0, "http://www.service.example/act"), "查看活动", true);
        assertEquals(WebActivity.class, screen.getClass());
        assertEquals("http://www.service.example/act", screen.getIntent().getStringExtra("INTENT_EXTRA_URL"));

        // Type 3 notices choose their screen by menu: menu 3 opens reserved orders and menu 1
        // opens the order detail for the payload id, and both are spoken aloud.
        screen = tap(push(3, 3, "您有新的预约订单", 0, null), "您有新的预约订单", true);
        assertEquals(ReserveOrderActivity.class, screen.getClass());
        assertTrue(spoken("您有新的预约订单"));

        // Marks message 3 unread before the next push, so the badge on the main screen is expected
        // to read 3 afterwards.
        Driver.server.set("messages", 3, "is_read", 0);
        screen = tap(push(3, 1, "业主已同意方案", 104, null), "业主已同意方案", true);
        assertEquals(OrderDetailActivity.class, screen.getClass());
        assertEquals(104, screen.getIntent().getIntExtra("INTENT_EXTRA_ID", 0));
        assertTrue(spoken("业主已同意方案"));
        assertEquals("3", badge(main).getText().toString());

        // each notification keeps its own screen after a later one
        Notification taker = push(3, 5, "师傅已接受您的协助", 110, null);
        Notification receiver = push(3, 4, "您有新的协助订单", 117, null);
        screen = tap(taker, "师傅已接受您的协助", true);
        assertEquals(AssistDetailActivity.class, screen.getClass());
        assertEquals(AssistRole.TAKER, screen.getIntent().getSerializableExtra("INTENT_EXTRA_TYPE"));
        assertEquals(110, screen.getIntent().getIntExtra("INTENT_EXTRA_ID", 0));
        screen = tap(receiver, "您有新的协助订单", true);
        assertEquals(AssistDetailActivity.class, screen.getClass());
        assertEquals(AssistRole.RECEIVER, screen.getIntent().getSerializableExtra("INTENT_EXTRA_TYPE"));
        assertEquals(117, screen.getIntent().getIntExtra("INTENT_EXTRA_ID", 0));

        // Clears the logs so the spoken() check below covers only the message notice.
        ShadowLog.clear();
        screen = tap(push(3, 6, "您有一条新消息", 0, null), "您有一条新消息", true);
        assertEquals(MessageActivity.class, screen.getClass());
        // A menu 6 notice opens the message list but, unlike the order notices above, is not
        // spoken.
        assertFalse(spoken("您有一条新消息"));
        Driver.snapshot(screen, "notices_push_message");

        // Type 5 shows its content as a toast as well as a notice, and tapping the notice lands on
        // the main screen.
        screen = tap(push(5, 0, "免押金审核通过", 0, null), "免押金审核通过", true);
        assertEquals("免押金审核通过", Driver.toast());
        assertEquals(MainActivity.class, screen.getClass());

        // mistakes the receiver checks: an unknown push type, an open-app push with an unknown menu
        notifications().cancelAll();
        // Type 9 and menu 8 must post nothing, so the manager is expected to hold no notifications
        // afterwards.
        push(9, 0, "未知推送", 0, null);
        push(3, 8, "未知菜单", 0, null);
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());

        // logged in elsewhere: the forced-logout dialog, whose button logs out
        push(6, 0, "您的帐号已在其他设备登录", 0, null);
        assertEquals("您的帐号已在其他设备登录", Driver.toast());
        // The dialog's message differs from the toast text. Its positive button ends the session,
        // and the settled top screen becomes login.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("异地登录，退出当前帐号！", text(dialog.findViewById(android.R.id.message)));
        ((android.support.v7.app.AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE).performClick();
        assertEquals(LoginActivity.class, Driver.settle().getClass());
    }

    @Test
    public void pushesThatTheCodeHoldsBack() throws Exception {
        // a company under review calls the service from the waiting screen
        Activity authing = Driver.login("13800000008", "123456");
        assertEquals(AuthingActivity.class, authing.getClass());
        // Registers a package that handles ACTION_CALL on tel:, so the call intent below resolves
        // and is started instead of ending in the no-dialer toast.
        install("com.example.dialer", Intent.ACTION_CALL, "tel");
        tapText(authing, "联系客服");
        confirmCall("400-800-1234");
        assertEquals("tel:400-800-1234", shadowOf(app).getNextStartedActivity().getDataString());

        // the review result, while the waiting screen is on top, sends it to login
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, AuthingActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
        Notification n = push(4, 0, "您的认证已审核通过", 0, null);
        assertEquals("您的认证已审核通过", Driver.toast());
        Activity login = Driver.top();
        assertEquals(LoginActivity.class, login.getClass());
        // Tapping the notice afterwards still resolves to the login screen.
        assertEquals(LoginActivity.class, tap(n, "您的认证已审核通过", true).getClass());

        // a new order is only for waterproofing masters: a 泥瓦 master gets no notice
        Driver.type(login, R.id.et_login_phone, "13800000003");
        Driver.type(login, R.id.et_login_pwd, "123456");
        assertEquals(MainActivity.class, Driver.click(login, R.id.btn_login_commit).getClass());
        // push() returns null when nothing was posted, so null here means the new-order notice was
        // held back.
        assertNull(push(3, 3, "您有新的预约订单", 0, null));
    }

    @Test
    public void messageListReadDeleteAndBadge() throws Exception {
        MainActivity main = (MainActivity) Driver.login("13800000001", "123456");
        dismissDialog();
        // The badge text counts the two unread messages present at login.
        assertEquals("2", badge(main).getText().toString());
        Activity list = Driver.click(main, R.id.tv_immerse_base_menu);
        assertEquals(MessageActivity.class, list.getClass());
        // The seeded list holds three messages.
        assertEquals(3, recycler(list).getAdapter().getItemCount());
        Driver.snapshot(list, "notices_messages");

        // read an unread message: its text in a dialog, read on the server, badge down by one
        rowOf(list, "平台将于本周日凌晨进行系统维护").performClick();
        Driver.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("平台将于本周日凌晨进行系统维护", text(dialog.findViewById(R.id.message)));
        dialog.findViewById(R.id.greenbtn).performClick();
        // is_read becomes 1 only once the dialog's green button is pressed.
        assertEquals(1, row("messages", "mm_id", 2).get("is_read"));
        assertEquals("1", badge(main).getText().toString());

        // delete, first cancelled (kept), then confirmed
        rowOf(list, "您的订单113业主已验收").findViewById(R.id.tv_item_message_del).performClick();
        // The gray button cancels, so the row must still be on the server afterwards.
        ShadowDialog.getLatestDialog().findViewById(R.id.graybtn).performClick();
        Driver.settle();
        assertNotNull(row("messages", "mm_id", 1));
        rowOf(list, "您的订单113业主已验收").findViewById(R.id.tv_item_message_del).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.greenbtn).performClick();
        Driver.settle();
        assertEquals("删除成功!", Driver.toast());
        assertNull(row("messages", "mm_id", 1));
        assertEquals(2, recycler(list).getAdapter().getItemCount());
        // Badge trace: 2 unread at start, 1 after reading message 2, then 0 once message 1 (still
        // unread) is deleted. At 0 the badge is hidden rather than showing zero.
        assertEquals(View.GONE, badge(main).getVisibility());

        // a message already read sends nothing: the server keeps no change to undo
        Driver.server.set("messages", 3, "is_read", 5);
        rowOf(list, "欢迎加入平台").performClick();
        Driver.settle();
        assertEquals(5, row("messages", "mm_id", 3).get("is_read"));
    }

    @Test
    public void notificationPreferencesAndPushHelp() throws Exception {
        Activity main = Driver.login("13800000001", "123456");
        // Login shows the push help dialog, and its green button opens the help document.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("收不到推送?", text(dialog.findViewById(R.id.title)));
        dialog.findViewById(R.id.greenbtn).performClick();
        Activity doc = Driver.settle();
        assertEquals(PushSettingsDocActivity.class, doc.getClass());
        assertTrue(Driver.text(doc, R.id.tv_push_doc).contains("允许通知"));
        Driver.snapshot(doc, "notices_push_doc");
        doc.finish();

        // shown once only: Main opened again shows no dialog (the user's earlier choice stays)
        Driver.open(new Intent(app, MainActivity.class));
        // Reopening the main screen must not show a new dialog, so the latest dialog is still the
        // same object as before.
        assertEquals(dialog, ShadowDialog.getLatestDialog());

        Activity settings = settings(main);
        assertEquals(PushSettingsDocActivity.class, Driver.click(settings, R.id.rl_settings_push_doc).getClass());
        Activity notify = Driver.click(settings, R.id.rl_settings_notify);
        assertEquals(NewMessageNotifyActivity.class, notify.getClass());
        // Each touch lands at the switch's left edge and turns the switch off. The stored settings
        // are then read straight from SettingsKeeper.
        touch(notify.findViewById(R.id.tbtn_new_message_notify_voice));
        touch(notify.findViewById(R.id.tbtn_new_message_notify_shake));
        assertFalse(SettingsKeeper.getInstance().isVoice());
        assertFalse(SettingsKeeper.getInstance().isShake());

        // with voice and vibration off, a notice is neither spoken nor vibrates
        Notification n = push(3, 1, "业主已支付尾款", 114, null);
        assertFalse(spoken("业主已支付尾款"));
        // With vibration off the vibrate bit is cleared while the default sound bit stays set, so
        // turning voice off silences the speech, not the sound flag.
        assertEquals(0, n.defaults & Notification.DEFAULT_VIBRATE);
        assertEquals(Notification.DEFAULT_SOUND, n.defaults & Notification.DEFAULT_SOUND);
        // opened again, the page shows what was kept
        notify.finish();
        notify = Driver.click(settings, R.id.rl_settings_notify);
        assertFalse(((com.ralvabex.louleme.view.ToggleButton) notify.findViewById(R.id.tbtn_new_message_notify_voice)).isSwitchOn());
    }

    @Test
    public void contactServiceFeedbackAndVersion() throws Exception {
        MainActivity main = (MainActivity) Driver.login("13800000001", "123456");
        dismissDialog();
        // QQ is not installed: a toast, then the QQ web page in the browser
        install("com.example.browser", Intent.ACTION_VIEW, "http");
        main.findViewById(R.id.tv_header_home_qq).performClick();
        assertEquals("您尚未安装QQ，请安装后重试！", Driver.toast());
        Intent web = shadowOf(app).getNextStartedActivity();
        assertTrue(web.getDataString().startsWith("http://im.qq.com/mobileqq/"));

        // the service number: confirm, then the call; with no dialer only a hint
        main.findViewById(R.id.tv_header_home_call).performClick();
        confirmCall("400-800-1234");
        assertEquals("您可能未安装拨号应用，请安装后重试~", Driver.toast());
        install("com.example.dialer", Intent.ACTION_CALL, "tel");
        main.findViewById(R.id.tv_header_home_call).performClick();
        confirmCall("400-800-1234");
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-800-1234", call.getDataString());

        Activity settings = settings(main);
        Activity pay = Driver.click(settings, R.id.rl_settings_set_mobile);
        assertEquals(PayPwdActivity.class, pay.getClass());
        // The pay password page has its own service link, which leads to the same confirmation
        // dialog and number.
        pay.findViewById(R.id.tv_pay_pwd_call_cs).performClick();
        confirmCall("400-800-1234");
        assertEquals("tel:400-800-1234", shadowOf(app).getNextStartedActivity().getDataString());
        pay.finish();
        Driver.settle();

        // feedback: nothing to send while empty, then sent and the page closes
        Activity feedback = Driver.click(settings, R.id.rl_settings_feedback);
        assertEquals(FeedbackActivity.class, feedback.getClass());
        // Enabled-state trace: disabled while empty, enabled once typed, disabled again when
        // cleared, and enabled for the final send.
        assertFalse(feedback.findViewById(R.id.btn_feedback).isEnabled());
        Driver.type(feedback, R.id.et_feedback, "接单提醒能否分城市设置");
        assertTrue(feedback.findViewById(R.id.btn_feedback).isEnabled());
        Driver.type(feedback, R.id.et_feedback, "");
        assertFalse(feedback.findViewById(R.id.btn_feedback).isEnabled());
        Driver.type(feedback, R.id.et_feedback, "接单提醒能否分城市设置");
        Driver.click(feedback, R.id.btn_feedback);
        assertEquals("提交成功!", Driver.toast());
        assertTrue(feedback.isFinishing());
        // The newest feedback row is the last one in the table, and it must carry the typed text.
        List<Map<String, Object>> sent = Driver.server.table("feedback");
        assertEquals("接单提醒能否分城市设置", sent.get(sent.size() - 1).get("content"));

        Activity about = Driver.click(settings, R.id.rl_settings_about);
        assertEquals(AboutActivity.class, about.getClass());
        // The about page's version text must end with a full-width colon, V and the build's
        // version name.
        assertTrue(Driver.text(about, R.id.tv_about_version).endsWith("：V" + BuildConfig.VERSION_NAME));

        // a complaint from an evaluation calls the service number too
        Activity evaluate = Driver.click(main, R.id.rl_my_comment);
        rowOf(evaluate, "师傅很专业，修好后再没漏过").performClick();
        Activity comment = Driver.settle();
        assertEquals(CommentActivity.class, comment.getClass());
        comment.findViewById(R.id.btn_comment_complain).performClick();
        confirmCall("400-800-1234");
        assertEquals("tel:400-800-1234", shadowOf(app).getNextStartedActivity().getDataString());
        Driver.settle(); // lets ButterKnife take clicks again (its debounce flag is static)

    }

    @Test
    public void demoScreensChain() throws Exception {
        // Walks the demo screens in order, where each "下一页" tap is expected to open the next
        // screen.
        Activity demo = Driver.open(new Intent(app, SwipeBackAndImmerseToolbarDemoActivity.class));
        assertEquals("首页", Driver.text(demo, R.id.tv_immerse_base_title));
        assertEquals("提交", Driver.text(demo, R.id.tv_immerse_base_menu));
        Activity overlay = tapText(demo, "打开");
        assertEquals(SwipeBackAndImmerseToolbarOverlayDemoActivity.class, overlay.getClass());
        // The overlay variant has no toolbar view in its layout.
        assertNull(overlay.findViewById(R.id.tb_immerse_base));
        Activity refresh = tapText(overlay, "下一页");
        assertEquals(SwipeRefreshDemoActivity.class, refresh.getClass());
        android.support.v4.widget.SwipeRefreshLayout srl = refresh.findViewById(R.id.srl_refresh);
        // Taps the refresh button with a real touch. After one idle pass the layout is refreshing,
        // and after Driver.settle() it has stopped.
        tap(refresh, find(refresh.getWindow().getDecorView(), "刷新"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(srl.isRefreshing());
        Driver.settle();
        assertFalse(srl.isRefreshing());
        Activity empty = tapText(refresh, "下一页");
        assertEquals(EmptyViewDemoActivity.class, empty.getClass());
        Driver.snapshot(empty, "notices_demo_empty");
        // the empty view covers the page until its reload is tapped
        assertEquals(EmptyViewDemoActivity.class, tapText(empty, "下一页").getClass());
        tapText(empty, "暂无数据，点击重新加载");
        Driver.sleep(1200);
        Driver.settle();
        Activity retrofit = tapText(empty, "下一页");
        assertEquals(RetrofitDemoActivity.class, retrofit.getClass());
        // "请求" sends the demo request and stays on the screen. The last "下一页" also stays, because
        // the ButterKnife demo ends the chain.
        assertEquals(RetrofitDemoActivity.class, tapText(retrofit, "请求").getClass());
        Activity knife = tapText(retrofit, "下一页");
        assertEquals(ButterKnifeDemoActivity.class, knife.getClass());
        assertEquals(ButterKnifeDemoActivity.class, tapText(knife, "下一页").getClass());
    }

    // ------------------------------------------------------------------ helpers

    /** Delivers a push the way the Getui SDK does and returns the notification it posted, if any. */
    private Notification push(int type, int menu, String content, int id, String link) {
        // Cancels earlier notices first, so the manager holds only what this push posts. The last
        // entry, or null when there is none, is therefore this push's own notice.
        notifications().cancelAll();
        // Example: push(3, 1, "业主已同意方案", 104, null) builds
        // {"type":3,"menu":1,"id":104,"content":"业主已同意方案"}. The link field is added only when link
        // is not null.
        String json = "{\"type\":" + type + ",\"menu\":" + menu + ",\"id\":" + id + ",\"content\":\"" + content + "\""
                + (link == null ? "" : ",\"link\":\"" + link + "\"") + "}";
        // The intent is limited to the app's own package and uses the SDK action name with it. The
        // payload goes in as UTF-8 bytes alongside the action, task and message extras.
        Intent intent = new Intent("com.igexin.sdk.action." + app.getPackageName()).setPackage(app.getPackageName());
        intent.putExtra("action", 10001);
        intent.putExtra("taskid", "task1");
        intent.putExtra("messageid", "msg1");
        intent.putExtra("payload", json.getBytes(StandardCharsets.UTF_8));
        app.sendBroadcast(intent);
        // Settling lets the receiver run and post its notice before the list is read.
        Driver.settle();
        List<Notification> all = shadowOf(notifications()).getAllNotifications();
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    /** Checks what the notification shows and taps it; returns the screen it opens. */
    private Activity tap(Notification n, String content, boolean vibrates) throws Exception {
        // Fails when the push posted nothing. The text must equal the content, the title the app
        // name, and the vibrate bit the expected flag.
        assertNotNull(n);
        assertEquals(content, String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
        assertEquals(app.getString(R.string.app_name), String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertEquals(vibrates, (n.defaults & Notification.DEFAULT_VIBRATE) != 0);
        // Sends the content intent as a tap would. The settled top activity is the screen it
        // opened.
        n.contentIntent.send();
        return Driver.settle();
    }

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static boolean spoken(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SpeechSynthesizer")) {
            // Only an INFO entry whose message is exactly "speak: " followed by the text counts,
            // so partial matches do not.
            if (item.type == Log.INFO && ("speak: " + text).equals(item.msg)) {
                return true;
            }
        }
        return false;
    }

    private static Map<String, Object> row(String table, String key, int id) {
        // Linear scan for the first row whose key equals id. Every row must hold that key as a
        // number, and an id that is not found yields null.
        for (Map<String, Object> r : Driver.server.table(table)) {
            if (((Number) r.get(key)).intValue() == id) {
                return r;
            }
        }
        return null;
    }

    private static BadgeView badge(Activity main) {
        // The badge is a sibling of the menu view inside the same parent. An AssertionError is
        // thrown when no BadgeView sits there.
        ViewGroup box = (ViewGroup) main.findViewById(R.id.tv_immerse_base_menu).getParent();
        for (int i = 0; i < box.getChildCount(); i++) {
            if (box.getChildAt(i) instanceof BadgeView) {
                return (BadgeView) box.getChildAt(i);
            }
        }
        throw new AssertionError("no badge");
    }

    private static RecyclerView recycler(Activity activity) {
        return activity.findViewById(R.id.erv_common);
    }

    /** The list row that shows the text. */
    private static View rowOf(Activity activity, String text) {
        RecyclerView rv = recycler(activity);
        // A RecyclerView only creates child rows once it is measured and laid out, so a 1080 by
        // 1920 pass is forced first. Only rows that fit in that height can be found.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (find(rv.getChildAt(i), text) != null) {
                return rv.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static View find(View view, String text) {
        // Depth-first search that returns the first TextView whose text equals the string exactly,
        // or null.
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A finger tap at the middle of the view, through whatever lies on top of it. */
    private static void tap(Activity activity, View view) {
        int[] at = new int[2];
        // Dispatches at the view's centre in window coordinates through the decor view, so
        // whatever lies on top gets the touch first. The up event follows the down by 50 ms.
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        View decor = activity.getWindow().getDecorView();
        long t = android.os.SystemClock.uptimeMillis();
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static Activity tapText(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        // The assertion message is the text that was sought, so a failed search names it.
        assertNotNull(text, view);
        tap(activity, view);
        return Driver.settle();
    }

    private static String text(View view) {
        return String.valueOf(((TextView) view).getText());
    }

    private static void dismissDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Closes a showing dialog with its gray button, and does nothing when none is open.
        if (dialog != null && dialog.isShowing()) {
            dialog.findViewById(R.id.graybtn).performClick();
        }
    }

    /** The call confirmation shows the number; the user confirms. */
    private static void confirmCall(String number) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's message must be the prefix followed by the number.
        assertEquals("确认拨打电话：" + number, text(dialog.findViewById(R.id.message)));
        dialog.findViewById(R.id.greenbtn).performClick();
    }

    /** Opens the 我 tab and its settings row. */
    private static Activity settings(Activity main) {
        TabHost host = main.findViewById(android.R.id.tabhost);
        // Selects the second tab directly and settles it, so the settings row is on screen before
        // the click.
        host.setCurrentTab(1);
        Driver.settle();
        Activity settings = Driver.click(main, R.id.rl_my_settings);
        assertEquals(SettingsActivity.class, settings.getClass());
        return settings;
    }

    /** A touch on the left half of a switch: off. */
    private static void touch(View view) {
        // A single down event at (1, 1), the switch's left edge, with no up event after it.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
    }

    /** Another app on the phone that handles the action for the scheme. */
    private void install(String pkg, String action, String scheme) {
        // The activity is registered as pkg + ".Main". The default category is needed for the
        // filter to match intents started with startActivity.
        ComponentName component = new ComponentName(pkg, pkg + ".Main");
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(component);
        try {
            // The checked exception from the shadow is rethrown unchecked, so callers need no
            // throws clause.
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, filter);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
