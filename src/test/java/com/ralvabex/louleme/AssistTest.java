/*
 * Drives the assist-order flow end to end on a Robolectric phone, against the backend replacement
 * that Driver starts before each test, and switches between masters by logging out and in again.
 * The helpers find views by id, or by the text a list row shows. They scroll RecyclerViews and
 * idle the main looper so that view holders are bound, then click and call Driver.settle to get
 * the screen now in front. Dialogs are answered through ShadowDialog's latest dialog. Calls and
 * map navigation are checked by registering a handler app and reading the next started intent.
 * After each step the test reads the server's assist record for the order, so the steps inside one
 * test depend on running in their written order.
 */
package com.ralvabex.louleme;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvabex.louleme.common.UserKeeper;
import com.ralvabex.louleme.ui.main.MainActivity;
import com.ralvabex.louleme.ui.my.survey.AssistDetailActivity;
import com.ralvabex.louleme.ui.my.survey.AssistOrderMasterActivity;
import com.ralvabex.louleme.ui.my.survey.AssistSendActivity;
import com.ralvabex.louleme.ui.my.survey.OrderDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 34-38: asking another master for help, and helping (assist orders). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AssistTest {

    /**
     * Runs before every test, so each test talks to the backend replacement that Driver starts.
     */
    @Before
    public void setUp() {
        Driver.backend();
    }

    /** The master with this phone number signs in on the phone (any earlier login cleared). */
    private static Activity as(String mobile) {
        // Clearing the earlier user lets one test switch masters; oneRequestThroughBothSides signs
        // in five times.
        UserKeeper.getInstance().logout();
        Activity main = Driver.login(mobile, "123456");
        // Allows up to five extra settles. If MainActivity still is not in front, the assert below
        // fails with Driver.toast() as its message, so any login error toast shows in the failure.
        for (int i = 0; i < 5 && !(main instanceof MainActivity); i++) {
            main = Driver.settle(); // a busy machine answers the login late
        }
        assertEquals(Driver.toast(), MainActivity.class, main.getClass());
        return main;
    }

    /** Taps the row showing the text (or the button with that id in it) and settles. */
    private static Activity row(Activity a, int listId, String text, int buttonId) {
        // A buttonId of 0 clicks the whole row; any other id clicks that button inside the row.
        View v = rowView(a, listId, text);
        (buttonId == 0 ? v : v.findViewById(buttonId)).performClick();
        return Driver.settle();
    }

    /** The row of a list that shows the text, scrolled into view (loading more at the list's end). */
    private static View rowView(Activity a, int listId, String text) {
        RecyclerView list = a.findViewById(listId);
        // Makes at most four passes, and n is read again on each pass. For example, with 10 items
        // the first pass checks positions 0-9 and then scrolls to 9; if the adapter then holds 20,
        // the second pass checks 0-19.
        for (int page = 0; page < 4; page++) {
            int n = list.getAdapter().getItemCount();
            for (int i = 0; i < n; i++) {
                // scrollToPosition only asks for a layout, and idling the looper runs it so the
                // holder can be found; for a position that still is not laid out, the holder stays
                // null and is skipped.
                list.scrollToPosition(i);
                shadowOf(android.os.Looper.getMainLooper()).idle();
                RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(i);
                if (h != null && shows(h.itemView, text)) {
                    return h.itemView;
                }
            }
            // Jumps back to the top first, so the smooth scroll to n - 1 really moves the list
            // down to its end.
            list.scrollToPosition(0);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            list.smoothScrollToPosition(n - 1);
            Driver.settle();
        }
        // Reached only when four passes never found a bound row showing the text.
        throw new AssertionError("no row shows " + text);
    }

    /**
     * Joins the text of every TextView under v in depth-first child order, each followed by "|".
     * The children of a TextView itself are not visited, and button labels count because buttons
     * are TextViews. A single row with a name, a type and two buttons gives the four pieces
     * asserted in the first test.
     */
    private static String dump(View v) {
        if (v instanceof TextView) return String.valueOf(((TextView) v).getText()) + "|";
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(dump(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    /**
     * Matches by substring, so a shorter text also matches any longer text that contains it.
     */
    private static boolean shows(View v, String text) {
        if (v instanceof TextView && String.valueOf(((TextView) v).getText()).contains(text)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Finds a view, scrolling the screen's list to it when it lies further down. */
    private static View find(Activity a, int id) {
        // A RecyclerView inflates only the rows it lays out, so a view lower on the screen may be
        // null or not shown until its position is scrolled to.
        View v = a.findViewById(id);
        RecyclerView list = a.findViewById(R.id.erv_common);
        // Stops at the first position where the view exists and is shown. With no erv_common list
        // the loop never runs, and a view that exists but is not shown still passes the null
        // check.
        for (int i = 0; (v == null || !v.isShown()) && list != null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            idle();
            v = a.findViewById(id);
        }
        assertNotNull(v);
        return v;
    }

    private static Activity tap(Activity a, int id) {
        find(a, id).performClick();
        return Driver.settle();
    }

    private static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The dialog on top: types the text (when given) and taps its green button. */
    private static Activity answer(String text) {
        // Takes the most recently shown dialog. When answer is called twice in a row, the second
        // call works on whatever dialog is on top after the first click has settled.
        Dialog d = ShadowDialog.getLatestDialog();
        if (text != null) {
            ((TextView) d.findViewById(R.id.et_input_dialog)).setText(text);
        }
        // An input dialog carries btn_input_dialog_greenbtn; otherwise the confirm layout's
        // greenbtn is clicked.
        View green = d.findViewById(R.id.btn_input_dialog_greenbtn);
        (green != null ? green : d.findViewById(R.id.greenbtn)).performClick();
        return Driver.settle();
    }

    /** Puts an app on the phone that handles the action for the scheme. */
    private static void install(String name, String action, String scheme) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The activity class is the package name plus ".Main"; the filter makes an intent with
        // this action, the default category and the scheme resolve to that component.
        ComponentName c = new ComponentName(name, name + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(c);
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(c, filter);
    }

    /** Taps a call button on a phone with a dialer, confirms, and returns the number dialled. */
    private static String dial(View button) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The permission and the dialer handler must both be in place before the click; after the
        // confirm dialog the next started activity must be ACTION_CALL. For the data
        // tel:13800000003, getSchemeSpecificPart gives 13800000003.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        install("com.android.dialer", Intent.ACTION_CALL, "tel");
        button.performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.greenbtn).performClick();
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        return call.getData().getSchemeSpecificPart();
    }

    /** Shows the category picker of the master list and picks a category. */
    private static Activity category(Activity masters, String name) {
        // Tapping the header opens the picker, and the first ListView is searched under the
        // activity's decor view.
        tap(masters, R.id.view_header_assist_master_category_root);
        android.widget.ListView list = listIn(masters.getWindow().getDecorView());
        // Only children that are currently laid out are checked, so a category scrolled out of
        // view is not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), name)) {
                // Passes the adapter position from getPositionForView, so the item listener sees
                // the real position; the id is given as 0.
                list.performItemClick(list.getChildAt(i), list.getPositionForView(list.getChildAt(i)), 0);
                return Driver.settle();
            }
        }
        throw new AssertionError("no category " + name);
    }

    private static android.widget.ListView listIn(View v) {
        if (v instanceof android.widget.ListView) {
            return (android.widget.ListView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            android.widget.ListView l = listIn(((ViewGroup) v).getChildAt(i));
            if (l != null) {
                return l;
            }
        }
        return null;
    }

    /** Sends the assist request from the master list to the master in the row showing that name. */
    private static Activity send(Activity masters, String name, int photos) throws Exception {
        // Checks the order of validation: commit with no photo, then with photos but no
        // description, then success. The second photo slot appears after the first photo and the
        // third after the second; a snapshot is taken only when two photos are added.
        Activity send = row(masters, R.id.erv_common, name, R.id.btn_item_assist_master_send);
        assertEquals(AssistSendActivity.class, send.getClass());
        Driver.click(send, R.id.btn_assist_send_commit);
        assertEquals("请至少上传一张图片~", Driver.toast());
        assertEquals(View.GONE, send.findViewById(R.id.fl_assist_send_2).getVisibility());
        Driver.photo(send, R.id.iv_assist_send_1);
        assertEquals(View.VISIBLE, send.findViewById(R.id.fl_assist_send_2).getVisibility());
        if (photos > 1) {
            Driver.photo(send, R.id.iv_assist_send_2);
            assertEquals(View.VISIBLE, send.findViewById(R.id.fl_assist_send_3).getVisibility());
            Driver.snapshot(send, "a34_send");
        }
        Driver.click(send, R.id.btn_assist_send_commit);
        assertEquals("请描述具体情况~", Driver.toast());
        Driver.type(send, R.id.et_assist_send, "卫生间墙砖拆除后需要重新贴砖");
        Driver.click(send, R.id.btn_assist_send_commit);
        assertEquals("发送成功!", Driver.toast());
        // A successful send finishes the send screen and then the master list. The two hand-backs
        // return to the screen that opened the list: the order detail in the first use, or the
        // assist detail in the resend, whose return value is ignored.
        assertTrue(send.isFinishing());
        Driver.handBack(send);
        assertTrue(masters.isFinishing());
        return Driver.handBack(masters);
    }

    /**
     * Server values arrive as boxed Numbers of any type; intValue lets them compare with int
     * literals, turning 7.0 into 7.
     */
    private static int n(Object o) {
        return ((Number) o).intValue();
    }

    /** The assist screen of order 109, reached from the home list (and the order detail, for the one asking). */
    private static Activity assist(String mobile, boolean asking) {
        // The helper's row for order 109 opens the assist detail directly, while the asking
        // master's row opens the order detail, whose assist entry leads on.
        Activity a = row(as(mobile), R.id.erv_common, "订单号：109", 0);
        if (asking) {
            a = tap(a, R.id.rl_order_detail_assist);
        }
        assertEquals(AssistDetailActivity.class, a.getClass());
        return a;
    }

    @Test
    public void oneRequestThroughBothSides() throws Exception {
        // 34: master 1 starts building order 109 and asks a 泥瓦 master for help
        Activity detail = row(as("13800000001"), R.id.erv_common, "订单号：109", 0);
        assertEquals(OrderDetailActivity.class, detail.getClass());
        // The right action button must move order 109 to status 7 before the assist footer is
        // tapped below.
        tap(detail, R.id.btn_order_detail_action_right);
        assertEquals(7, n(Driver.server.order(109).get("status")));
        Activity masters = tap(detail, R.id.tv_footer_list_order_detail_assist);
        assertEquals(AssistOrderMasterActivity.class, masters.getClass());
        assertEquals("全部分类", Driver.text(masters, R.id.tv_view_header_assist_master_category));
        category(masters, "泥瓦");
        Driver.snapshot(masters, "a34_masters");
        assertEquals("泥瓦", Driver.text(masters, R.id.tv_view_header_assist_master_category));
        assertEquals("张志强|泥瓦|发送|拨打|", dump(masters.findViewById(R.id.erv_common)));
        // The call button in the matched row must dial the number that the server holds for that
        // master.
        assertEquals("13800000003", dial(rowView(masters, R.id.erv_common, "张志强").findViewById(R.id.btn_item_assist_master_call)));
        detail = send(masters, "张志强", 2);
        Map<String, Object> a = Driver.server.assist(109);
        assertEquals(1, n(a.get("assist_status")));
        assertEquals(3, n(a.get("helper_id")));
        assertEquals("卫生间墙砖拆除后需要重新贴砖", a.get("assist_desc"));
        assertEquals(2, ((java.util.List<?>) a.get("assist_img")).size());
        // Each stored image URL's path must exist in the server's file store, so both photos
        // really were uploaded.
        for (Object img : (java.util.List<?>) a.get("assist_img")) {
            assertNotNull(Driver.server.file(android.net.Uri.parse(String.valueOf(img)).getPath()));
        }
        // 35: the request shows from the order; cancelled, then sent again to a 水电 master
        Activity mine = tap(detail, R.id.rl_order_detail_assist);
        assertEquals("等待师傅接单", Driver.text(mine, R.id.tv_assist_detail_status));
        Driver.snapshot(mine, "a35_waiting");
        tap(mine, R.id.btn_assist_detail_right);
        // Confirms the cancel. The status falls to 0, and the right button turns into the reselect
        // entry used next to open the master list again.
        answer(null);
        assertEquals("取消成功!", Driver.toast());
        assertEquals(0, n(Driver.server.assist(109).get("assist_status")));
        assertEquals("重新选择", Driver.text(mine, R.id.btn_assist_detail_right));
        masters = tap(mine, R.id.btn_assist_detail_right);
        assertEquals(AssistOrderMasterActivity.class, masters.getClass());
        send(masters, "赵海涛", 1);
        assertEquals(4, n(Driver.server.assist(109).get("helper_id")));
        assertEquals("等待师傅接单", Driver.text(mine, R.id.tv_assist_detail_status));
        // 38: master 4 sees the request on his home list and quotes (first with no price)
        Activity help = assist("13800000004", false);
        assertEquals("等待同意", Driver.text(help, R.id.tv_assist_detail_status));
        tap(help, R.id.btn_assist_detail_bottom_right);
        // The empty price is refused with a toast while the dialog stays up, so the next answer
        // fills the same dialog with 350.
        answer("");
        assertEquals("请填写价格~", Driver.toast());
        answer("350");
        assertEquals("报价成功!", Driver.toast());
        assertEquals("修改价格", Driver.text(help, R.id.btn_assist_detail_right));
        tap(help, R.id.btn_assist_detail_right);
        // Changing a quote takes two dialogs, the new price first and then the reason.
        answer("300");
        answer("墙砖数量比预计少");
        assertEquals("修改报价成功！", Driver.toast());
        a = Driver.server.assist(109);
        assertEquals(3, n(a.get("assist_status")));
        assertEquals(300, n(a.get("assist_price")));
        assertEquals("墙砖数量比预计少", a.get("assist_change_price_reason"));
        // 36: master 1 views the quote and accepts it
        mine = assist("13800000001", true);
        assertEquals("待确认报价", Driver.text(mine, R.id.tv_assist_detail_status));
        Activity price = tap(mine, R.id.btn_assist_detail_right);
        assertEquals("￥300.00", Driver.text(price, R.id.tv_assist_price_price));
        assertEquals("25.0%", Driver.text(price, R.id.tv_assist_price_precent));
        Driver.snapshot(price, "a36_price");
        tap(price, R.id.btn_assist_price_right);
        assertEquals("同意报价操作成功!", Driver.toast());
        assertEquals(4, n(Driver.server.assist(109).get("assist_status")));
        Driver.handBack(price);
        assertEquals("等待施工", Driver.text(mine, R.id.tv_assist_detail_status));
        // 38: master 4 calls the owner, navigates there, starts and finishes
        help = assist("13800000004", false);
        assertEquals(View.VISIBLE, help.findViewById(R.id.ll_assist_detail_owner).getVisibility());
        assertEquals("曹先生", Driver.text(help, R.id.tv_assist_detail_owner));
        Driver.snapshot(help, "a38_owner");
        assertEquals("13900000109", dial(help.findViewById(R.id.tv_assist_detail_call)));
        install("com.example.maps", Intent.ACTION_VIEW, "geo");
        find(help, R.id.tv_assist_detail_nav).performClick();
        // The map intent may start only after background work, so this polls 40 times at 100 ms,
        // about four seconds; if nothing starts, map stays null and the next line throws.
        Intent map = null;
        for (int i = 0; i < 40 && map == null; i++) {
            Driver.sleep(100);
            idle();
            map = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        // Accepts any geo URI whose latitude starts 39. and whose longitude starts 116.
        assertTrue(map.getDataString(), map.getDataString().matches("geo:39\\.\\d+,116\\.\\d+"));
        assertEquals("开始施工", Driver.text(help, R.id.btn_assist_detail_bottom_left));
        tap(help, R.id.btn_assist_detail_bottom_left);
        assertEquals(5, n(Driver.server.assist(109).get("assist_status")));
        assertEquals("确认完工", Driver.text(help, R.id.btn_assist_detail_bottom_left));
        tap(help, R.id.btn_assist_detail_bottom_left);
        assertEquals(6, n(Driver.server.assist(109).get("assist_status")));
        // 35, 37: master 1 confirms the work, rates the helper and can complain by phone
        mine = assist("13800000001", true);
        assertEquals("确认验收", Driver.text(mine, R.id.btn_assist_detail_right));
        tap(mine, R.id.btn_assist_detail_right);
        assertEquals("确认成功!", Driver.toast());
        assertEquals(7, n(Driver.server.assist(109).get("assist_status")));
        Activity comment = tap(mine, R.id.btn_assist_detail_bottom_comment);
        assertEquals("赵海涛(工号DR004)", Driver.text(comment, R.id.tv_comment_name_no));
        // A positive height shows that the complain button is laid out and not collapsed.
        assertTrue(comment.findViewById(R.id.btn_comment_complain).getHeight() > 0);
        assertEquals("400-800-1234", dial(comment.findViewById(R.id.btn_comment_complain)));
        ((android.widget.RatingBar) comment.findViewById(R.id.star_comment)).setRating(4);
        Driver.type(comment, R.id.et_comment, "水电改线干净利落");
        Driver.snapshot(comment, "a37_comment");
        tap(comment, R.id.btn_comment_commit);
        assertEquals("评价成功!", Driver.toast());
        assertEquals(1, n(Driver.server.assist(109).get("is_evaluted")));
        // Gathers every evaluation aimed at master 4 into one string, so a duplicate evaluation
        // would join two entries and fail the equality below.
        String rated = "";
        for (Map<String, Object> e : Driver.server.table("evaluations")) {
            if (n(e.get("to_mu_id")) == 4) {
                rated += n(e.get("from_mu_id")) + "/" + n(e.get("ro_id")) + "/" + n(e.get("star")) + "/" + e.get("content");
            }
        }
        assertEquals("1/109/4/水电改线干净利落", rated);
        // The helper's balance must equal the 300 quote accepted earlier, within 0.01.
        assertEquals(300, ((Number) Driver.server.user("13800000004").get("balance")).doubleValue(), 0.01);
    }

    @Test
    public void refusingAQuoteAndARequest() throws Exception {
        // 36: master 1 refuses 张志强's quote on order 110, first without a reason
        Activity main = as("13800000001");
        // Order 110's row opens the order detail, and its assist entry opens the assist screen.
        Activity mine = tap(row(main, R.id.erv_common, "订单号：110", 0), R.id.rl_order_detail_assist);
        assertEquals("待确认报价", Driver.text(mine, R.id.tv_assist_detail_status));
        Activity price = tap(mine, R.id.btn_assist_detail_right);
        assertEquals("张志强(泥瓦)", Driver.text(price, R.id.tv_assist_price_name_type));
        assertEquals("拨打", Driver.text(price, R.id.btn_assist_price_call));
        assertEquals("13800000003", dial(price.findViewById(R.id.btn_assist_price_call)));
        tap(price, R.id.btn_assist_price_left);
        answer("");
        assertEquals("请填写原因~", Driver.toast());
        answer("价格高于预算");
        assertEquals("不同意报价操作成功!", Driver.toast());
        Map<String, Object> a = Driver.server.assist(110);
        assertEquals(8, n(a.get("assist_status")));
        assertEquals("价格高于预算", a.get("assist_refuse_price_reason"));
        Driver.handBack(price);
        assertEquals("不同意报价", Driver.text(mine, R.id.tv_assist_detail_status));
        // 38: asked by 周永平 on order 117, master 1 turns the request down
        Activity help = row(main, R.id.erv_common, "订单号：117", 0);
        assertEquals("等待同意", Driver.text(help, R.id.tv_assist_detail_status));
        tap(help, R.id.btn_assist_detail_bottom_left);
        answer(null);
        assertEquals("不接受订单操作成功!", Driver.toast());
        assertTrue(help.isFinishing());
        assertEquals(2, n(Driver.server.assist(117).get("assist_status")));
        // 38: 张志强 reads why and changes his quote, first without a reason
        help = row(as("13800000003"), R.id.erv_common, "订单号：110", 0);
        assertEquals("对方师傅不同意报价，原因（价格高于预算）", Driver.text(help, R.id.tv_assist_detail_status_des));
        tap(help, R.id.btn_assist_detail_right);
        // The price dialog is followed by a reason dialog. The empty reason is refused with its
        // own toast and the dialog stays up, so the next answer fills it.
        answer("280");
        answer("");
        assertEquals("请填写原因", Driver.toast());
        answer("按面积重新核算");
        assertEquals("修改报价成功！", Driver.toast());
        a = Driver.server.assist(110);
        assertEquals(3, n(a.get("assist_status")));
        assertEquals(280, n(a.get("assist_price")));
    }
}
