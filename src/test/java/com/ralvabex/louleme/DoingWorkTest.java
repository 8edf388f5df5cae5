/*
 * Robolectric tests that drive the app through its own screens to check how a repair order's work
 * is carried out, with each test compared against the state `Driver.server` holds. `setUp` resets
 * that server and `Driver`'s list of live screens, so every test logs in again from the seed state
 * through `main()`. The helpers build on `Driver`. `order`, `tap` and `footer` reach a screen or a
 * button by the text or id it shows. `pick`, `press` and `input` act on whatever dialog was
 * created last, so they must come right after the step that opens it. `last` and `row` read back
 * what the app sent to the server.
 */
package com.ralvabex.louleme;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TabHost;
import android.widget.TextView;

import com.cyvario.library.helper.BroadcastReceiverHelper;
import com.ralvabex.louleme.ui.base.WebActivity;
import com.ralvabex.louleme.ui.main.MainActivity;
import com.ralvabex.louleme.ui.my.survey.OrderDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 25-33: doing the work of a repair order, as the certified master 13800000001. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DoingWorkTest {

    /**
     * Has to run before `main()`, because `Driver.backend()` also clears static state in the app
     * and its libraries that would otherwise carry over from the previous test.
     */
    @Before
    public void setUp() {
        Driver.backend();
    }

    private static Activity main() {
        // Logging in only settles once, and the main screen can appear later than that, so `until`
        // keeps settling until it is on top.
        Driver.login("13800000001", "123456");
        return until(() -> Driver.top() instanceof MainActivity);
    }

    /** Settles again until the condition holds (the network may be slow on a busy machine). */
    private static Activity until(java.util.function.BooleanSupplier done) {
        // The condition is checked before each settle, so nothing is settled if it already holds.
        // Each `Driver.settle()` already steps the main looper up to 40 times by 100 ms, so 30 of
        // them leave plenty of room for slow replies.
        for (int i = 0; i < 30 && !done.getAsBoolean(); i++) {
            Driver.settle();
        }
        // The condition is checked once more after the loop, and the failure message names the
        // screen on top so it shows where the app stopped.
        assertTrue("timed out on " + Driver.top(), done.getAsBoolean());
        return Driver.top();
    }

    /** Waits for a screen to finish, then hands its result back. */
    private static Activity done(Activity screen) {
        // `Driver` does not pass results back by itself, so without `handBack` the screen
        // underneath would never get this screen's result.
        until(screen::isFinishing);
        return Driver.handBack(screen);
    }

    /** From the main screen: the 我的 tab, then 维修订单, the list of all my orders. */
    private static Activity allOrders(Activity main) {
        TabHost tabs = main.findViewById(android.R.id.tabhost);
        // Tab index 1 is the second tab. Settling before the click lets the tab's views exist so
        // that `rl_my_fix_order` can be found.
        tabs.setCurrentTab(1);
        Driver.settle();
        return Driver.click(main, R.id.rl_my_fix_order);
    }

    /** Taps the order's row on the home list, scrolling for more rows as a user does. */
    private static Activity order(Activity main, int roId) throws Exception {
        RecyclerView list = main.findViewById(R.id.erv_common);
        // If the list is missing, the message gives both the screen passed in and the one actually
        // on top, plus every text shown, which shows which screen navigation reached.
        assertNotNull(main + " " + Driver.top() + dump(main.getWindow().getDecorView()), list);
        // At most 8 pages are tried, each one screen height further down. Scrolling can also
        // trigger loading more rows, which is why each scroll is followed by a settle.
        for (int i = 0; i < 8; i++) {
            // The match must be the whole text, so order 114 matches only a view showing exactly
            // "订单号：114" and not, for example, 1140.
            View row = find(list, "订单号：" + roId);
            if (row != null) {
                // The climb goes from the matched text up to the list's direct child, so the tap
                // lands on the whole row the way a finger would.
                while (row.getParent() != list) {
                    row = (View) row.getParent();
                }
                row.performClick();
                // `settle` follows the activity the row starts, so this is the detail screen if
                // the tap worked. The class check catches a tap that opened nothing or the wrong
                // screen.
                Activity detail = Driver.settle();
                assertEquals(OrderDetailActivity.class, detail.getClass());
                return detail;
            }
            list.smoothScrollBy(0, list.getHeight());
            Driver.settle();
        }
        // A picture of the list is saved as `target/home-<id>.png` before failing.
        Driver.snapshot(main, "home-" + roId);
        throw new AssertionError("order " + roId + " not on the home list");
    }

    /** The first view under root that shows exactly this text. */
    private static View find(View root, String text) {
        // Searches depth first in child order. Only the view's own visibility is checked, not its
        // parents', and the text is compared through `String.valueOf`, so a null text is read as
        // "null".
        if (root instanceof TextView && text.equals(String.valueOf(((TextView) root).getText()))
                && root.getVisibility() == View.VISIBLE) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Returns null when nothing matches, so callers either assert on the result or use null to
        // mean "not shown".
        return null;
    }

    /** The texts a screen shows, for failure messages. */
    private static String dump(View v) {
        if (v instanceof TextView) {
            // A `TextView` ends the recursion here, so subclasses such as buttons and edit fields
            // add their own text only. Each text is followed by "|", or by "(hidden)|" when the
            // view or one of its parents is not shown.
            return ((TextView) v).getText() + (v.isShown() ? "|" : "(hidden)|");
        }
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                b.append(dump(((ViewGroup) v).getChildAt(i)));
            }
        }
        return b.toString();
    }

    /** The first view with this id that is on screen. */
    private static View shown(View root, int id) {
        // Unlike `find`, this uses `isShown`, which needs every ancestor to be visible too. That
        // skips copies of an id that sit in hidden parts of the layout.
        if (root.getId() == id && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = shown(((ViewGroup) root).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the view that shows this text (a timeline button, a footer entry) and settles. */
    private static Activity tap(Activity activity, String text) {
        // The first search happens without scrolling. Only if it misses and the screen has an
        // `erv_common` list does the list scroll, half a height at a time and at most 4 times,
        // with a search after each step.
        View view = find(activity.getWindow().getDecorView(), text);
        RecyclerView list = activity.findViewById(R.id.erv_common);
        for (int i = 0; view == null && list != null && i < 4; i++) {
            list.smoothScrollBy(0, list.getHeight() / 2);
            Driver.settle();
            view = find(activity.getWindow().getDecorView(), text);
        }
        // The failure message is the sought text followed by every text on screen.
        assertNotNull(text + dump(activity.getWindow().getDecorView()), view);
        view.performClick();
        // Returns the screen that settles, which is a new activity when the tapped view starts
        // one.
        return Driver.settle();
    }

    private static android.app.Dialog dialog() {
        // This is the most recently created dialog, even after it has been dismissed, which is why
        // tests can `show()` a closed dialog again.
        return ShadowDialog.getLatestDialog();
    }

    /** Picks a row of the latest dialog's list. */
    private static Activity pick(int position) {
        android.widget.ListView items = dialog().findViewById(R.id.list_items);
        // The click is made with no row view and with the position also used as the id, for
        // example 0 and 0 for the first row.
        items.performItemClick(null, position, position);
        return Driver.settle();
    }

    /** Taps a button of the latest dialog. */
    private static Activity press(int id) {
        // If the latest dialog has no view with this id, `findViewById` gives null and the click
        // throws.
        dialog().findViewById(id).performClick();
        return Driver.settle();
    }

    /** Types into the latest dialog. */
    private static void input(int id, String text) {
        ((TextView) dialog().findViewById(id)).setText(text);
    }

    /** The newest row the server holds in a table. */
    private static Map<String, Object> last(String table) {
        java.util.List<Map<String, Object>> rows = Driver.server.table(table);
        // Counts on the table listing rows oldest first. An empty table makes the index -1 and
        // throws.
        return rows.get(rows.size() - 1);
    }

    /** The row the server holds in a table with this value under the key. */
    private static Map<String, Object> row(String table, String key, int value) {
        for (Map<String, Object> row : Driver.server.table(table)) {
            // Returns the first row in table order whose value matches. A row without the key
            // makes `num` throw on null.
            if (num(row.get(key)) == value) {
                return row;
            }
        }
        throw new AssertionError("no " + table + " row with " + key + " " + value);
    }

    private static int num(Object value) {
        // Accepts any `Number` type the server stores and truncates it, so 7.9 becomes 7.
        return ((Number) value).intValue();
    }

    /** Reloads the order detail the way a push about the order does. */
    private static Activity reload(Activity detail) {
        // Sends the same broadcast action the detail screen listens for. Settling lets it fetch
        // the order again, so values changed through `Driver.server.set` show up.
        BroadcastReceiverHelper.sendBroadcastReceiver(detail, "com.ralvabex.louleme.order.detail");
        return Driver.settle();
    }

    /** Scrolls the screen's list to its end, where the footer entries are, and taps one. */
    private static Activity footer(Activity activity, int id) {
        RecyclerView list = activity.findViewById(R.id.erv_common);
        // The footer entries sit after the last item, so the list jumps there and settles to lay
        // them out before the click by id.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        Driver.settle();
        return Driver.click(activity, id);
    }

    private static String shared() {
        // Returns the message of the first entry logged under `ShareAction`, or null if there is
        // none.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ShareAction")) {
            return item.msg;
        }
        return null;
    }

    /** A page's link that no app on the phone opens leaves the page be; its file input opens a chooser and gets the file picked. */
    @Test
    public void webPageLinkToNoAppAndFileInput() {
        Application app = RuntimeEnvironment.getApplication();
        Activity web = Driver.open(new Intent(app, WebActivity.class).putExtra("INTENT_EXTRA_URL", "http://api.service.example/h5/contract/114"));
        WebView page = web.findViewById(R.id.webView);
        // While activity checking is on, starting an intent that no app handles throws. So this
        // checks that the page still takes over a link no app handles, without crashing.
        shadowOf(app).checkActivities(true);
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "weixin://dl/business"));
        // Turned off again so the file chooser intent below is recorded instead of throwing.
        shadowOf(app).checkActivities(false);
        // A one-element array lets the callback lambda store the Uris it gets.
        Uri[][] picked = {null};
        // `true` means the page will report the file through the callback. The chooser params are
        // null here.
        assertTrue(shadowOf(page).getWebChromeClient().onShowFileChooser(page, files -> picked[0] = files, null));
        // The intent started for a result is kept so the reply below can be matched to that
        // request.
        Intent chooser = shadowOf(web).getNextStartedActivityForResult().intent;
        Uri photo = Uri.parse("content://media/external/images/media/1");
        shadowOf(web).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(photo));
        // The picked photo arrives as the first Uri in the callback.
        assertEquals(photo, picked[0][0]);
    }

    @Test
    public void contractAndWarrantyOpenAndShare() throws Exception {
        // Order 114 is reached through the all-orders list; `order` searches whichever screen
        // holds the `erv_common` list.
        Activity detail = order(allOrders(main()), 114);
        Activity web = footer(detail, R.id.rl_footer_list_order_detail_contract);
        assertEquals(WebActivity.class, web.getClass());
        assertEquals("施工合同", web.getTitle().toString());
        Driver.click(web, R.id.tv_immerse_base_menu);
        // The share menu opens an alert dialog listing targets. The first row is picked after the
        // snapshot is taken.
        android.app.AlertDialog platforms = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        Driver.snapshot(web, "job25-contract");
        platforms.getListView().performItemClick(null, 0, 0);
        Driver.settle();
        // `shared()` is called twice, once for the message, to check that the shared text carries
        // order 114's contract page.
        assertTrue(shared(), shared().contains("url=http://api.service.example/h5/contract/114"));
        assertEquals("分享成功~", Driver.toast());
        web.onBackPressed();
        // Going back from the web page leaves the detail on top again, and `footer` needs that
        // screen.
        detail = Driver.settle();
        web = footer(detail, R.id.rl_footer_list_order_detail_guarantee);
        assertEquals("保修单", web.getTitle().toString());
        // mistake: before the contract is signed (status 5) the order offers no contract
        web.onBackPressed();
        // Backing out of the detail reaches the all-orders list, which is where order 107 is then
        // looked up.
        Driver.settle().onBackPressed();
        detail = order(Driver.settle(), 107);
        assertEquals(View.GONE, detail.findViewById(R.id.rl_footer_list_order_detail_contract).getVisibility());
    }

    @Test
    public void startConstruction() throws Exception {
        Activity main = main();
        Activity detail = order(main, 109);
        // The right-hand action button starts work; the server status then reads 7 and the same
        // button becomes the finish action.
        Driver.click(detail, R.id.btn_order_detail_action_right);
        assertEquals("开始施工！", Driver.toast());
        assertEquals(7, ((Number) Driver.server.order(109).get("status")).intValue());
        assertEquals("确认完工", Driver.text(detail, R.id.btn_order_detail_action_right));
        // mistake: the owner has not paid the deposit yet (status 6): no start button
        detail.onBackPressed();
        // Back on the main list, order 108 is opened to check the button is hidden there.
        detail = order(Driver.settle(), 108);
        assertEquals(View.GONE, detail.findViewById(R.id.btn_order_detail_action_right).getVisibility());
    }

    @Test
    public void addAndQuoteSupplementaryWork() throws Exception {
        Activity detail = order(main(), 110);
        // This footer entry opens the supplementary project screen, whose menu opens the form to
        // add one.
        Activity survey = footer(detail, R.id.tv_footer_list_order_detail_add);
        assertEquals("增补项目单", survey.getTitle().toString());
        Activity write = Driver.click(survey, R.id.tv_immerse_base_menu);
        assertEquals("添加增补项目", write.getTitle().toString());
        // Each picker opens a dialog list, and `pick(0)` takes its first row, which fills in the
        // problem text checked below.
        Driver.click(write, R.id.rl_write_survey_position);
        pick(0);
        Driver.click(write, R.id.rl_write_survey_problem);
        pick(0);
        assertEquals("地漏渗水", Driver.text(write, R.id.tv_write_survey_problem));
        // Each `Driver.photo` taps a slot, picks the first entry in the popup and writes a small
        // JPEG where the camera intent asked for it.
        Driver.photo(write, R.id.ll_write_survey_photo_far);
        Driver.photo(write, R.id.ll_write_survey_photo_near);
        Driver.click(write, R.id.btn_write_survey_add);
        // Submitting asks for confirmation in a dialog, and `graybtn` is the button that goes on.
        press(R.id.graybtn);
        // Waits for the form to close and hands its result to the project screen, which becomes
        // the screen used next.
        survey = done(write);
        Map<String, Object> added = last("survey");
        assertEquals(110, num(added.get("ro_id")));
        assertEquals(1, num(added.get("is_supplement")));
        // mistake: quoting before a craft is chosen
        Driver.click(survey, R.id.btn_footer_survey_confirm);
        assertEquals("请先添加第1条，卫生间地漏渗水的施工工艺!", Driver.toast());
        // `findViewById` returns the first view with this id, so this is the first project row's
        // button.
        Activity craft = Driver.click(survey, R.id.btn_item_survey_add);
        Driver.snapshot(craft, "job27-craft");
        Driver.click(craft, R.id.btn_construct_craft_choose);
        // The craft screen's result is handed back straight after the choose click, without
        // `done`'s wait.
        survey = Driver.handBack(craft);
        assertEquals(1, num(last("survey").get("rc_id")));
        Driver.snapshot(survey, "job27-supplement");
        Driver.click(survey, R.id.btn_footer_survey_confirm);
        // Quoting asks for a number in an input dialog; "2" is entered and confirmed. Afterwards
        // the server holds status 1 and price 180 for the supplement.
        input(R.id.et_input_dialog, "2");
        press(R.id.btn_input_dialog_greenbtn);
        assertEquals("报价成功!", Driver.toast());
        assertEquals(1, num(Driver.server.order(110).get("supplement_status")));
        assertEquals(180, num(Driver.server.order(110).get("supplement_price")));
    }

    @Test
    public void uploadConstructionPhotos() throws Exception {
        Activity detail = order(main(), 110);
        // Both screens are reached by tapping text, which `tap` scrolls the detail list to find.
        Activity pictures = tap(detail, "施工图片");
        assertEquals("施工图片", pictures.getTitle().toString());
        Activity add = tap(pictures, "添加");
        assertEquals("添加图片", add.getTitle().toString());
        for (int slot : new int[]{R.id.iv_construct_picture_add_base, R.id.iv_construct_picture_add_structure,
                R.id.iv_construct_picture_add_water}) {
            // A parent width above zero shows that each of the three photo slots is laid out.
            assertTrue(((View) add.findViewById(slot).getParent()).getWidth() > 0);
        }
        // mistakes: the slots go in order, and a personal order needs all three photos
        Driver.click(add, R.id.iv_construct_picture_add_structure);
        assertEquals("请先上传基层处理图片~", Driver.toast());
        Driver.click(add, R.id.btn_construct_picture_save);
        assertEquals("请上传三张图片", Driver.toast());
        Driver.photo(add, R.id.iv_construct_picture_add_base);
        // After each photo a confirmation dialog appears, and `greenbtn` accepts it.
        press(R.id.greenbtn);
        Driver.click(add, R.id.iv_construct_picture_add_water);
        assertEquals("请先上传结构修补图片~", Driver.toast());
        Driver.photo(add, R.id.iv_construct_picture_add_structure);
        press(R.id.greenbtn);
        // Leaving with two photos but without saving makes the pictures list show a draft note.
        add.onBackPressed();
        pictures = Driver.settle();
        View draft = find(pictures.getWindow().getDecorView(), "该位置施工图片未提交");
        // The climb goes up from the draft note to its row, the list's direct child, so the edit
        // button found next belongs to that row.
        while (!(draft.getParent() instanceof RecyclerView)) {
            draft = (View) draft.getParent();
        }
        draft.findViewById(R.id.btn_item_construct_picture_edit).performClick();
        add = Driver.settle();
        // When editing the draft, the structure slot's icon is hidden, since that photo is already
        // present.
        assertEquals(View.GONE, add.findViewById(R.id.iv_construct_picture_add_structure_icon).getVisibility());
        Driver.photo(add, R.id.iv_construct_picture_add_water);
        press(R.id.greenbtn);
        Driver.snapshot(add, "job28-add");
        Driver.click(add, R.id.btn_construct_picture_save);
        pictures = done(add);
        // The saved row is looked up by `rsf_id` 9. Its waterproof image must be a link, and its
        // latitude must equal 39.9042 within 1e-6.
        Map<String, Object> saved = row("repair_img", "rsf_id", 9);
        assertTrue(String.valueOf(saved.get("img_waterproof")).startsWith("http"));
        assertEquals(39.9042, ((Number) saved.get("geo_lat")).doubleValue(), 1e-6);
        // A successful save removes the draft note from the list.
        assertNull(find(pictures.getWindow().getDecorView(), "该位置施工图片未提交"));
    }

    @Test
    public void companyPhotosNeedARemarkForAMissingPhoto() throws Exception {
        // The order's type is changed on the server before login, so the detail that loads already
        // sees type 2.
        Driver.server.set("orders", 110, "type", 2);
        Activity pictures = tap(order(main(), 110), "施工图片");
        Activity add = tap(pictures, "重新编辑");
        // Saving with photos missing is refused until a reason is typed.
        Driver.click(add, R.id.btn_construct_picture_save);
        assertEquals("请填写不上传图片的原因", Driver.toast());
        Driver.type(add, R.id.et_construct_picture_add, "防水层未干，明日补拍");
        Driver.click(add, R.id.btn_construct_picture_save);
        done(add);
        Map<String, Object> saved = row("repair_img", "rsf_id", 8);
        assertEquals("防水层未干，明日补拍", saved.get("remark"));
        // The missing photo is stored as an empty string next to the remark.
        assertEquals("", saved.get("img_waterproof"));
    }

    @Test
    public void viewConstructionPhotos() throws Exception {
        // These two server changes give order 112 supplementary photos to show.
        Driver.server.set("orders", 112, "supplement_status", 2);
        Driver.server.set("survey", 11, "is_supplement", 1);
        Activity list = allOrders(main());
        Activity detail = order(list, 114);
        Activity pictures = tap(detail, "查看施工图");
        assertEquals("查看施工图片", pictures.getTitle().toString());
        assertNotNull(find(pictures.getWindow().getDecorView(), "(原方案施工图)"));
        // read only: no edit button
        assertNull(find(pictures.getWindow().getDecorView(), "重新编辑"));
        Driver.snapshot(pictures, "job29-original");
        // The image screen is checked by simple class name only.
        Activity image = Driver.click(pictures, R.id.iv_item_construct_picture_base);
        assertEquals("ImageActivity", image.getClass().getSimpleName());
        // Finishing the image, the pictures screen and then the detail in turn brings back the
        // all-orders list, where order 112 is opened.
        image.finish();
        pictures = Driver.settle();
        pictures.finish();
        Driver.settle().finish();
        detail = order(Driver.settle(), 112);
        pictures = tap(detail, "查看增补图片");
        assertEquals("查看增补图片", pictures.getTitle().toString());
        assertNotNull(find(pictures.getWindow().getDecorView(), "(增补施工图)"));
        // The supplementary view shows only the supplementary section, not the original one.
        assertNull(find(pictures.getWindow().getDecorView(), "(原方案施工图)"));
    }

    @Test
    public void declareTheWorkFinished() throws Exception {
        // Order 111 can be finished, and its status becomes 8.
        Activity detail = order(main(), 111);
        Driver.click(detail, R.id.btn_order_detail_action_right);
        assertEquals("订单已经完成!", Driver.toast());
        assertEquals(8, num(Driver.server.order(111).get("status")));
        detail.onBackPressed();
        // mistakes: each check OrderDetailActivity makes first, in its order
        Driver.server.set("orders", 110, "supplement_status", 1);
        Driver.server.set("orders", 110, "unsure_survey", 1);
        detail = order(Driver.settle(), 110);
        Driver.click(detail, R.id.btn_order_detail_action_right);
        assertEquals("请等待业主确认增补方案", Driver.toast());
        Driver.server.set("orders", 110, "supplement_status", 2);
        // Before each click a reload fetches the order again, so each server change clears one
        // check and the next toast shows the check after it: owner confirmation, then quote, then
        // photos, then assistance.
        Driver.click(reload(detail), R.id.btn_order_detail_action_right);
        assertEquals("您有未提交报价的增补方案，请先去确认报价", Driver.toast());
        Driver.server.set("orders", 110, "unsure_survey", 0);
        Driver.click(reload(detail), R.id.btn_order_detail_action_right);
        assertEquals("请先上传施工图片", Driver.toast());
        Driver.server.set("orders", 110, "img_enough", 1);
        Driver.click(reload(detail), R.id.btn_order_detail_action_right);
        assertEquals("请等待协助完成", Driver.toast());
        // None of these refusals changes the status, which stays 7.
        assertEquals(7, num(Driver.server.order(110).get("status")));
    }

    @Test
    public void adjustTheConstructionScope() throws Exception {
        Activity detail = order(main(), 108);
        // past the reservation the time shows once, inline
        assertNull(find(detail.getWindow().getDecorView(), "2026-12-05 10:00"));
        Activity area = tap(detail, "施工范围");
        assertEquals("施工范围", area.getTitle().toString());
        // The saved area shows before any change.
        assertNotNull(find(area.getWindow().getDecorView(), "6.5㎡"));
        Driver.snapshot(area, "job31-area");
        Driver.click(area, R.id.tv_item_construct_area_custom_modify);
        // mistake: no length or width
        press(R.id.btn_dialog_modify_construct_confirm);
        assertEquals("请输入正确的长和宽", Driver.toast());
        // Entering "." first shows that an incomplete number is accepted. Then 3 × 2.5 gives the
        // "7.5㎡" shown.
        input(R.id.et_dialog_modify_construct_area_length, ".");
        input(R.id.et_dialog_modify_construct_area_length, "3");
        input(R.id.et_dialog_modify_construct_area_width, "2.5");
        assertEquals("7.5㎡", String.valueOf(((TextView) dialog().findViewById(R.id.tv_dialog_modify_construct_area)).getText()));
        press(R.id.btn_dialog_modify_construct_confirm);
        // A valid confirm closes the dialog.
        assertTrue(!dialog().isShowing());
        // the same dialog shown and closed again
        dialog().show();
        Driver.settle();
        input(R.id.et_dialog_modify_construct_area_width, "2");
        assertEquals("6.0㎡", String.valueOf(((TextView) dialog().findViewById(R.id.tv_dialog_modify_construct_area)).getText()));
        dialog().dismiss();
        Map<String, Object> work = Driver.server.table("works").get(0);
        assertEquals(7.5, ((Number) work.get("area")).doubleValue(), 1e-6);
        assertEquals(3.0, ((Number) work.get("length")).doubleValue(), 1e-6);
        // the price dialog only checks its inputs
        shown(area.getWindow().getDecorView(), R.id.tv_item_construct_area_modify).performClick();
        Driver.settle();
        press(R.id.btn_dialog_modify_construct_price_confirm);
        assertEquals("修改报价不能为空~", Driver.toast());
        // A bare "." gets past the empty check but is refused as a price.
        input(R.id.et_dialog_modify_construct_price_new, ".");
        press(R.id.btn_dialog_modify_construct_price_confirm);
        assertEquals("请输入正确的报价~", Driver.toast());
        press(R.id.btn_dialog_modify_construct_price_cancel);
        // Reopening and cancelling again checks that the dialog still works a second time.
        dialog().show();
        Driver.settle();
        press(R.id.btn_dialog_modify_construct_price_cancel);
    }

    @Test
    public void applyForADisputeCoupon() throws Exception {
        Activity detail = order(main(), 112);
        // This footer entry opens a dialog rather than a screen, so its return value is not used.
        footer(detail, R.id.tv_footer_list_order_detail_dispute);
        assertEquals("未支付尾款：￥1400.0", String.valueOf(((TextView) dialog().findViewById(R.id.tv_dialog_apply_dispute_final_payment)).getText()));
        // mistakes: no amount, zero, more than the unpaid balance (the server refuses)
        press(R.id.btn_dialog_apply_dispute_confirm);
        assertEquals("请输入纠纷金额~", Driver.toast());
        // The three refusals come in order: empty, zero, then more than the 1400.0 unpaid. The
        // last one is refused by the server.
        input(R.id.et_dialog_apply_dispute_price, "0");
        press(R.id.btn_dialog_apply_dispute_confirm);
        assertEquals("金额要大于0~", Driver.toast());
        input(R.id.et_dialog_apply_dispute_price, "5000");
        press(R.id.btn_dialog_apply_dispute_confirm);
        assertEquals("申请金额不能超过未支付尾款", Driver.toast());
        // The entry is tapped again, so the input and button below act on the latest dialog.
        footer(detail, R.id.tv_footer_list_order_detail_dispute);
        input(R.id.et_dialog_apply_dispute_price, "300");
        press(R.id.btn_dialog_apply_dispute_confirm);
        assertEquals("申请抵用券成功！", Driver.toast());
        assertEquals(2, num(Driver.server.order(112).get("is_dispute")));
        // The second coupons row holds the new coupon, and a message dialog now says the order has
        // a coupon to pay.
        Map<String, Object> coupon = Driver.server.table("coupons").get(1);
        assertEquals(300, num(coupon.get("value")));
        assertEquals("订单有纠纷券需要支付", String.valueOf(((TextView) dialog().findViewById(R.id.message)).getText()));
    }

    @Test
    public void payViewOrChangeTheDisputeCoupon() throws Exception {
        Activity detail = order(main(), 113);
        // Opening order 113 brings up a dialog, and its green button opens the buy screen.
        Activity buy = press(R.id.greenbtn);
        assertEquals("购买抵用券", buy.getTitle().toString());
        assertEquals("￥200.00", Driver.text(buy, R.id.tv_buy_dispute_dispute_price));
        // mistake: a zero amount
        Driver.click(buy, R.id.tv_immerse_base_menu);
        input(R.id.et_input_dialog, "0");
        press(R.id.btn_input_dialog_greenbtn);
        assertEquals("请输入正确的金额~", Driver.toast());
        input(R.id.et_input_dialog, "300");
        press(R.id.btn_input_dialog_greenbtn);
        assertEquals("纠纷券金额修改成功！", Driver.toast());
        assertEquals("￥300.00", Driver.text(buy, R.id.tv_buy_dispute_dispute_price));
        assertEquals("￥30.00", Driver.text(buy, R.id.tv_buy_dispute_real_pay_price));
        Activity pay = Driver.click(buy, R.id.btn_buy_dispute);
        assertEquals("支付：￥30.0", Driver.text(pay, R.id.tv_price));
        // The log is cleared so that `get(0)` below is the entry from this payment.
        ShadowLog.clear();
        // The first pay tap uses the payment type that is already selected.
        Driver.click(pay, R.id.btn_pay);
        assertEquals("支付失败", Driver.toast());
        assertTrue(ShadowLog.getLogsForTag("PayTask").get(0).msg.contains("out_trade_no=1_"));
        // Each type is chosen and then paid. The check is either the logged request or the toast,
        // and the pay screen stays on top throughout.
        Driver.click(pay, R.id.tv_pay_type_wxpay);
        Driver.click(pay, R.id.btn_pay);
        assertTrue(ShadowLog.getLogsForTag("WXAPI").get(0).msg.contains("unpaid"));
        Driver.click(pay, R.id.tv_pay_type_unionpay);
        Driver.click(pay, R.id.btn_pay);
        assertEquals("用户取消了支付", Driver.toast());
        Driver.snapshot(pay, "job33-pay");
        assertEquals(pay, Driver.top());
        // None of the attempts marks the first coupon as paid.
        assertEquals(0, num(Driver.server.table("coupons").get(0).get("is_pay")));
        // paid elsewhere: the coupon is now only shown
        Driver.server.ownerAction(113, "pay_coupon");
        pay.onBackPressed();
        // Back from pay, the result goes to the buy screen, and going back again returns to the
        // detail.
        Driver.handBack(pay).onBackPressed();
        detail = Driver.settle();
        // A reload makes the detail fetch the paid coupon, so the same footer entry now opens the
        // view screen with the buy section hidden.
        buy = footer(reload(detail), R.id.tv_footer_list_order_detail_dispute);
        assertEquals("查看抵用券", buy.getTitle().toString());
        assertEquals(View.GONE, buy.findViewById(R.id.rl_buy_dispute_buy).getVisibility());
    }
}
