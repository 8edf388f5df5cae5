/*
 * Runs the account screens end to end under Robolectric, logging in as master 1 and entering each
 * flow from the "我" tab: profile, addresses, balance and withdrawal, bank cards, evaluations,
 * login password, pay password and mobile binding. Each test acts through Driver (click, type,
 * settle, handBack) and then checks the screen on top, the latest toast and the rows that
 * Driver.server holds. The private helpers reach views the way a tap would: pick for ListView
 * rows, row and count for RecyclerView rows after a forced layout, keys for the popup keyboard,
 * page for a fragment's list, and find for a depth-first view search.
 */
package com.ralvabex.louleme;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import com.ralvabex.louleme.framework.LoulemeApplication;
import com.ralvabex.louleme.ui.main.MainActivity;
import com.ralvabex.louleme.ui.my.evaluate.EvaluateActivity;
import com.ralvabex.louleme.ui.my.property.AddBankCardActivity;
import com.ralvabex.louleme.ui.my.property.BankCardActivity;
import com.ralvabex.louleme.ui.my.property.CashAdvanceActivity;
import com.ralvabex.louleme.ui.my.property.MyPropertyActivity;
import com.ralvabex.louleme.ui.my.property.PropertyDetailActivity;
import com.ralvabex.louleme.ui.my.settings.ForgetPayPwdActivity;
import com.ralvabex.louleme.ui.my.settings.ModifyMobileActivity;
import com.ralvabex.louleme.ui.my.settings.ModifyPwdActivity;
import com.ralvabex.louleme.ui.my.settings.PayPwdActivity;
import com.ralvabex.louleme.ui.my.settings.SetPayPwdActivity;
import com.ralvabex.louleme.ui.my.settings.SettingsActivity;
import com.ralvabex.louleme.ui.my.survey.CommentActivity;
import com.ralvabex.louleme.ui.my.user.AddAddressActivity;
import com.ralvabex.louleme.ui.my.user.MyAddressActivity;
import com.ralvabex.louleme.ui.my.user.UserInfoActivity;
import com.ralvabex.louleme.ui.welcome.CraftActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 39-48: my account, reached through the "我" tab as a certified master. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountTest {

    /**
     * The menu view in the base screen's title bar. On the address and bank card lists it opens
     * the add screen, and on the address form it saves.
     */
    private static final int MENU = R.id.tv_immerse_base_menu;

    /**
     * Driver.backend() runs before every test. The counts asserted below come from the server
     * state it leaves, read back through Driver.server: one address row, one bank card row and a
     * balance of 1280.5.
     */
    @Before
    public void setUp() {
        Driver.backend();
    }

    /** Logs in as master 1 and opens the "我" tab; returns MainActivity. */
    private static Activity me() {
        // The login goes over the network, so the main screen is awaited rather than read at once.
        Driver.login("13800000001", "123456");
        Activity main = await(MainActivity.class);
        TabHost host = main.findViewById(android.R.id.tabhost);
        // Robolectric's TabHost shadow keeps the tabs without their indicator views: select as a tap does
        host.setCurrentTab(1);
        // Settling lets the tab's content run, so the views under "我" exist before callers click
        // them.
        Driver.settle();
        return main;
    }

    /** Settles until a screen of the class is on top (the network may be slow on a loaded machine). */
    private static Activity await(Class<? extends Activity> cls) {
        // Stops after at most 30 settle rounds, or as soon as the top screen's class equals cls
        // exactly, so a subclass does not match.
        for (int i = 0; i < 30 && (Driver.top() == null || Driver.top().getClass() != cls); i++) {
            Driver.settle();
        }
        // When the wait runs out, the assert reports the class actually on top.
        assertEquals(cls, Driver.top().getClass());
        return Driver.top();
    }

    private static Map<String, Object> user() {
        // Called anew for each assertion, so it looks up the row after the latest request.
        return Driver.server.user("13800000001");
    }

    private static Dialog dialog() {
        // Returns the dialog shown most recently, so callers must call it right after the action
        // that opens the dialog they want.
        return ShadowDialog.getLatestDialog();
    }

    /** Taps row i of a ListView. */
    private static Activity pick(ListView list, int i) {
        // No layout pass has run, so the shadow must build the child views from the adapter first;
        // otherwise getChildAt(i) has nothing to return.
        shadowOf(list).populateItems();
        // Passes i both as position and as id, so a listener reading either gets the row index.
        list.performItemClick(list.getChildAt(i), i, i);
        return Driver.settle();
    }

    private static RecyclerView list(Activity activity) {
        // Every list screen in these tests holds its list under this same id.
        return activity.findViewById(R.id.erv_common);
    }

    /** The item view of adapter position i (headers included), laid out as on screen. */
    private static View row(RecyclerView list, int i) {
        // Measures and lays out at exactly 1080x4000 px, so enough rows are bound for
        // findViewHolderForAdapterPosition to find them. A position that is not laid out has no
        // holder, and .itemView then throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /** The number of rows on screen that hold a view with the id. */
    private static int count(RecyclerView list, int id) {
        // Forces a layout through position 0, which therefore must exist.
        row(list, 0);
        int n = 0;
        // Counts only laid-out children, not the adapter's size. A header without the id is
        // skipped: with one address, the delete button is found once, so n is 1.
        for (int i = 0; i < list.getChildCount(); i++) {
            n += list.getChildAt(i).findViewById(id) != null ? 1 : 0;
        }
        return n;
    }

    /** Presses six digits on the safe keyboard that is showing; the confirm button is then enabled. */
    private static void keys(String digits) {
        // Lets the screen show its keyboard before the latest popup window is read.
        Driver.settle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Assumes the content is a ViewGroup of rows, each a ViewGroup of Buttons; any other child
        // type fails the cast.
        ViewGroup keyboard = (ViewGroup) popup.getContentView();
        // For each digit, scans every key and clicks each key whose label equals it. With
        // "888888", the "8" key is clicked six times.
        for (char c : digits.toCharArray()) {
            for (int r = 0; r < keyboard.getChildCount(); r++) {
                ViewGroup line = (ViewGroup) keyboard.getChildAt(r);
                for (int k = 0; k < line.getChildCount(); k++) {
                    Button b = (Button) line.getChildAt(k);
                    if (b.getText().toString().equals(String.valueOf(c))) {
                        b.performClick();
                    }
                }
            }
        }
        // Pins the rule that six digits enable the confirm button of whatever screen is on top.
        assertTrue(Driver.top().findViewById(R.id.btn_set_pay_pwd).isEnabled());
    }

    @Test
    public void profileAvatarGenderAndTrade() throws Exception {
        Activity main = me();
        // Tapping the profile row opens UserInfoActivity; the seeded name and gender are read from
        // it.
        Activity info = Driver.click(main, R.id.rl_my);
        assertEquals(UserInfoActivity.class, info.getClass());
        assertEquals("王建国", Driver.text(info, R.id.tv_user_info_name));
        assertEquals("男", Driver.text(info, R.id.tv_user_info_gender));

        // 39: a photo taken for the avatar is uploaded and saved
        Driver.photo(info, R.id.rl_user_info_avatar);
        String avatar = (String) user().get("avatar");
        assertTrue(avatar, avatar.contains("/upload/"));
        // Cutting the saved URL at "/upload/" gives the path under which the fake server stored
        // the file. For example, ".../upload/a.jpg" becomes "/upload/a.jpg", and a non-null result
        // means the upload reached the server.
        assertNotNull(Driver.server.file(avatar.substring(avatar.indexOf("/upload/"))));
        assertEquals("修改成功!", Driver.toast());
        // gender: 女
        Driver.click(info, R.id.rl_user_info_gender);
        // Row 1 of the gender dialog is the second choice; the server stores it as 2 and the
        // screen shows 女.
        pick((ListView) dialog().findViewById(R.id.list_items), 1);
        assertEquals(2, ((Number) user().get("gender")).intValue());
        assertEquals("女", Driver.text(info, R.id.tv_user_info_gender));
        // Changing gender must leave the avatar saved just before untouched.
        assertEquals(avatar, user().get("avatar"));

        // 40: ask to change the trade; an empty reason is refused first
        Activity craft = Driver.click(info, R.id.rl_user_info_auth);
        assertEquals(CraftActivity.class, craft.getClass());
        // Choosing the second trade opens an input dialog asking for a reason.
        pick((ListView) craft.findViewById(R.id.lv_craft), 1);
        Dialog reason = dialog();
        // With an empty field, the confirm is refused with a toast and the dialog stays up, so the
        // same dialog object is filled in and confirmed again.
        reason.findViewById(R.id.btn_input_dialog_greenbtn).performClick();
        assertEquals("请填写原因", Driver.toast());
        ((TextView) reason.findViewById(R.id.et_input_dialog)).setText("想转做泥瓦");
        reason.findViewById(R.id.btn_input_dialog_greenbtn).performClick();
        Driver.settle();
        // An accepted reason closes the trade screen and sets apply_status to 1. After that, a
        // second tap on the row only toasts that the application is under review.
        assertTrue(craft.isFinishing());
        assertEquals(1, ((Number) user().get("apply_status")).intValue());
        Driver.handBack(craft);
        assertEquals("类别已切换，等待审核", Driver.text(info, R.id.tv_user_info_auth));
        Driver.click(info, R.id.rl_user_info_auth);
        assertEquals("您的认证申请正在审核中~", Driver.toast());
        Driver.snapshot(info, "account_user_info");

        // back on the "我" tab the new avatar is the one shown
        info.finish();
        Driver.handBack(info);
        // The app's current user object must carry the uploaded avatar URL once the profile screen
        // is gone.
        assertEquals(avatar, LoulemeApplication.getInstance().getCurrentUser().getAvatar());
        Driver.snapshot(main, "account_my");
    }

    @Test
    public void addresses() throws Exception {
        Activity info = Driver.click(me(), R.id.rl_my);
        Activity list = Driver.click(info, R.id.rl_user_info_address);
        assertEquals(MyAddressActivity.class, list.getClass());
        // Delete buttons, one per address row, stand in for the row count: the list starts with
        // one address.
        assertEquals(1, count(list(list), R.id.tv_item_address_del));

        Activity add = Driver.click(list, MENU);
        assertEquals(AddAddressActivity.class, add.getClass());
        Driver.click(add, MENU);
        // Saving an empty form is refused before any request is made.
        assertEquals("请填写收件人~", Driver.toast());
        Driver.type(add, R.id.et_add_address_name, "李明");
        Driver.type(add, R.id.et_add_address_mobile, "13911112222");
        Driver.type(add, R.id.et_add_address_detail, "南京东路100号");
        Driver.click(add, R.id.et_add_address_detail);
        Driver.click(add, R.id.ll_add_address_pro);
        // The region picker is a platform AlertDialog. find returns its first NumberPicker depth
        // first, value 1 is chosen and the positive button confirms. The screen then shows the
        // joined province, city and district, and the saved area_id is 310101.
        android.app.AlertDialog picker = (android.app.AlertDialog) dialog();
        ((NumberPicker) find(picker.getWindow().getDecorView(), v -> v instanceof NumberPicker)).setValue(1);
        picker.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        Driver.settle();
        assertEquals("上海市上海市黄浦区", Driver.text(add, R.id.tv_add_address_pro));
        Driver.click(add, MENU);
        assertEquals("保存成功！", Driver.toast());
        List<Map<String, Object>> rows = Driver.server.table("addresses");
        assertEquals(2, rows.size());
        // The new address is appended, so it is row index 1 on the server.
        Map<String, Object> added = rows.get(1);
        assertEquals("黄浦区", added.get("area_name"));
        assertEquals(310101, ((Number) added.get("area_id")).intValue());
        Driver.handBack(add);
        assertEquals(2, count(list(list), R.id.tv_item_address_del));

        // edit the new one, set it as default, delete the old one
        Activity edit = clickIn(row(list(list), 1), R.id.tv_item_address_edit);
        assertEquals("李明", Driver.text(edit, R.id.et_add_address_name));
        Driver.type(edit, R.id.et_add_address_detail, "南京东路200号");
        Driver.click(edit, MENU);
        assertEquals("修改成功！", Driver.toast());
        assertEquals("南京东路200号", Driver.server.table("addresses").get(1).get("addr"));
        assertEquals("黄浦区", Driver.server.table("addresses").get(1).get("area_name"));
        assertEquals(310101, ((Number) Driver.server.table("addresses").get(1).get("area_id")).intValue());
        Driver.handBack(edit);
        // Making row 1 the default sets is_default to 1 there and to 0 on row 0, whose default
        // view is then no longer activated.
        clickIn(row(list(list), 1), R.id.tv_item_address_default);
        assertEquals(1, ((Number) Driver.server.table("addresses").get(1).get("is_default")).intValue());
        assertEquals(0, ((Number) Driver.server.table("addresses").get(0).get("is_default")).intValue());
        assertFalse(row(list(list), 0).findViewById(R.id.tv_item_address_default).isActivated());
        // After row 0 is deleted, one row remains, and the former row 1 moves to position 0, which
        // is confirmed by the recipient its edit screen shows.
        clickIn(row(list(list), 0), R.id.tv_item_address_del);
        assertEquals(1, Driver.server.table("addresses").size());
        assertEquals(1, count(list(list), R.id.tv_item_address_del));
        Activity moved = clickIn(row(list(list), 0), R.id.tv_item_address_edit);
        assertEquals("李明", Driver.text(moved, R.id.et_add_address_name));
        moved.finish();
        list(list).requestLayout(); // row() laid the list out wider than the screen
        Driver.settle();
        Driver.snapshot(list, "account_addresses");
    }

    @Test
    public void balanceHistoryAndWithdraw() throws Exception {
        Activity property = Driver.click(me(), R.id.rl_my_property);
        assertEquals(MyPropertyActivity.class, property.getClass());
        // The balance is shown with two decimals: 1280.5 becomes "1280.50".
        assertEquals("1280.50", Driver.text(property, R.id.tv_my_property_balance));

        // 42: the money history, all then income only
        Activity detail = Driver.click(property, R.id.tv_my_property_detail);
        assertEquals(PropertyDetailActivity.class, detail.getClass());
        RecyclerView logs = list(detail);
        // The unfiltered history holds three entries, and the newest reads "+80.50".
        int all = count(logs, R.id.tv_item_property_detail);
        assertEquals(3, all);
        assertEquals("+80.50", ((TextView) row(logs, 0).findViewById(R.id.tv_item_property_detail)).getText().toString());
        // The category header opens a list popup. The first shown ListView under the screen's
        // decor view is that popup, and row 1 is the income filter, which here drops exactly one
        // entry (3 to 2).
        Driver.click(detail, R.id.view_header_assist_master_category_root);
        pick((ListView) find(detail.getWindow().getDecorView(), v -> v instanceof ListView && v.isShown()), 1);
        assertEquals(all - 1, count(logs, R.id.tv_item_property_detail));
        Driver.snapshot(detail, "account_property_detail");
        detail.finish();
        Driver.handBack(detail);

        // 44: withdraw; no card, then more than the balance, are refused
        Activity cash = Driver.click(property, R.id.tv_my_property_cash_advance);
        assertEquals(CashAdvanceActivity.class, cash.getClass());
        // A valid amount is still refused while no bank card is chosen.
        Driver.type(cash, R.id.et_cash_advance, "280.5");
        Driver.click(cash, R.id.btn_cash_advance);
        assertEquals("请选择提现银行卡~", Driver.toast());
        Activity cards = Driver.click(cash, R.id.rl_cash_advance_add_bank_card);
        assertEquals(BankCardActivity.class, cards.getClass());
        // Tapping the first card on BankCardActivity chooses it; back on the withdraw screen, the
        // card's tail is shown.
        row(list(cards), 0).performClick();
        Driver.settle();
        Driver.handBack(cards);
        assertEquals("尾号 017", Driver.text(cash, R.id.tv_cash_advance_bank_card_number));
        // 5000 exceeds the 1280.5 balance, so it is refused and the server balance is unchanged.
        Driver.type(cash, R.id.et_cash_advance, "5000");
        Driver.click(cash, R.id.btn_cash_advance);
        assertEquals("提现金额大于您的余额，请输入正确的金额~", Driver.toast());
        assertEquals(1280.5, ((Number) user().get("balance")).doubleValue(), 0.001);
        Driver.snapshot(cash, "account_cash_advance");
        // 280.5 is accepted: 1280.5 - 280.5 = 1000.0 on the server, shown as "1000.00" after
        // returning.
        Driver.type(cash, R.id.et_cash_advance, "280.5");
        Driver.click(cash, R.id.btn_cash_advance);
        assertEquals("提现申请成功！我们将在48小时内进行处理~", Driver.toast());
        assertEquals(1000.0, ((Number) user().get("balance")).doubleValue(), 0.001);
        Driver.handBack(cash);
        assertEquals("1000.00", Driver.text(property, R.id.tv_my_property_balance));
    }

    @Test
    public void bankCards() throws Exception {
        Activity property = Driver.click(me(), R.id.rl_my_property);
        Activity cards = Driver.click(property, R.id.tv_my_property_bank_card);
        assertEquals(BankCardActivity.class, cards.getClass());
        assertEquals(1, count(list(cards), R.id.tv_item_bank_card_num));

        Activity add = Driver.click(cards, MENU);
        assertEquals(AddBankCardActivity.class, add.getClass());
        Driver.type(add, R.id.et_add_bank_card_name, "王建国");
        // A 17-character ID is refused locally. An 18-character one passes that check, but the
        // server then rejects the card number and adds no row.
        Driver.type(add, R.id.et_add_bank_card_id, "11010119800101123");
        Driver.type(add, R.id.et_add_bank_card_number, "6217001234567890123");
        Driver.type(add, R.id.et_add_bank_card_mobile, "13800000001");
        Driver.click(add, R.id.btn_add_bank_card_commit);
        assertEquals("请输入正确的身份证号", Driver.toast());
        Driver.type(add, R.id.et_add_bank_card_id, "110101198001011232");
        Driver.click(add, R.id.btn_add_bank_card_commit);
        assertEquals("认证信息不匹配：银行卡号不正确", Driver.toast());
        assertEquals(1, Driver.server.table("bank_cards").size());
        // With the last digit changed, the card is accepted. The server fills in bank name and
        // card type itself and appends the card as row 1.
        Driver.type(add, R.id.et_add_bank_card_number, "6217001234567890122");
        Driver.click(add, R.id.btn_add_bank_card_commit);
        assertEquals("添加成功!", Driver.toast());
        Map<String, Object> card = Driver.server.table("bank_cards").get(1);
        assertEquals("中国建设银行", card.get("bank_name"));
        assertEquals("借记卡", card.get("card_type"));
        assertEquals("王建国", card.get("cardholder"));
        Driver.handBack(add);
        assertEquals(2, count(list(cards), R.id.tv_item_bank_card_num));
        Driver.snapshot(cards, "account_bank_cards");

        // A long press on row 0 opens a confirm dialog, and its green button deletes the card. The
        // remaining row holds the new card's number, so row 0 was the seeded card.
        row(list(cards), 0).performLongClick();
        Driver.settle();
        dialog().findViewById(R.id.greenbtn).performClick();
        Driver.settle();
        assertEquals("删除成功!", Driver.toast());
        assertEquals(1, Driver.server.table("bank_cards").size());
        assertEquals("6217001234567890122", Driver.server.table("bank_cards").get(0).get("card_number"));
        assertEquals(1, count(list(cards), R.id.tv_item_bank_card_num));
    }

    @Test
    public void evaluationsReceived() throws Exception {
        Activity center = Driver.click(me(), R.id.rl_my_comment);
        assertEquals(EvaluateActivity.class, center.getClass());
        // 业主评价: newest first
        RecyclerView owners = page(center, 0);
        assertEquals(2, count(owners, R.id.tv_item_owner_evaluate_content));
        assertEquals("业主：施先生", ((TextView) row(owners, 0).findViewById(R.id.tv_item_owner_evaluate_owner)).getText().toString());
        Driver.snapshot(center, "account_evaluate");
        row(owners, 0).performClick();
        Activity comment = Driver.settle();
        assertEquals(CommentActivity.class, comment.getClass());
        assertEquals("施先生", Driver.text(comment, R.id.tv_comment_name_no));
        assertEquals("准时上门，干活细致", Driver.text(comment, R.id.et_comment));
        // An evaluation opened from the list is read-only: the text field is disabled and the
        // submit button is not shown.
        assertFalse(comment.findViewById(R.id.et_comment).isEnabled());
        assertFalse(comment.findViewById(R.id.btn_comment_commit).isShown());
        comment.finish();
        Driver.handBack(comment);

        // 师傅评价: the master who rated me, with his record loaded
        find(center.findViewById(R.id.pts_evaluate), v -> v instanceof TextView && "师傅评价".equals(((TextView) v).getText().toString())).performClick();
        Driver.settle();
        RecyclerView masters = page(center, 1);
        assertEquals(1, count(masters, R.id.tv_item_master_evaluate_des));
        row(masters, 0).performClick();
        comment = Driver.settle();
        assertEquals("周永平(工号DR007)", Driver.text(comment, R.id.tv_comment_name_no));
        assertEquals("配合默契，防水做得很到位", Driver.text(comment, R.id.et_comment));
        // A master's evaluation also shows his order count.
        assertEquals("18单", Driver.text(comment, R.id.tv_comment_order_count));
        Driver.snapshot(comment, "account_comment");
    }

    @Test
    public void loginPassword() throws Exception {
        Activity settings = Driver.click(me(), R.id.rl_my_settings);
        assertEquals(SettingsActivity.class, settings.getClass());
        Activity pwd = Driver.click(settings, R.id.rl_settings_set_pwd);
        assertEquals(ModifyPwdActivity.class, pwd.getClass());
        Driver.type(pwd, R.id.et_modify_pwd_old, "111111");
        Driver.type(pwd, R.id.et_modify_pwd_new, "abc12");
        // "abc12" is five characters, which keeps the button disabled. Six characters plus any
        // confirmation enable it, and a mismatch is caught only on click, by toast.
        assertFalse(pwd.findViewById(R.id.btn_modify_pwd).isEnabled());
        Driver.type(pwd, R.id.et_modify_pwd_new, "abc123");
        Driver.type(pwd, R.id.et_modify_pwd_new_again, "abc124");
        assertTrue(pwd.findViewById(R.id.btn_modify_pwd).isEnabled());
        Driver.click(pwd, R.id.btn_modify_pwd);
        assertEquals("两次输入的密码不一致，请重新输入~", Driver.toast());
        Driver.type(pwd, R.id.et_modify_pwd_new_again, "abc123");
        Driver.click(pwd, R.id.btn_modify_pwd);
        // A wrong old password is refused by the server and the screen stays open.
        assertEquals("原密码错误", Driver.toast());
        assertFalse(pwd.isFinishing());
        Driver.type(pwd, R.id.et_modify_pwd_old, "123456");
        Driver.click(pwd, R.id.btn_modify_pwd);
        assertEquals("修改成功!", Driver.toast());
        assertTrue(pwd.isFinishing());
        Driver.handBack(pwd);

        // log out, then in again: the old password is refused, the new one lets me in
        Activity login = Driver.click(settings, R.id.tv_settings_exit);
        // The login screen may appear only after some settles, so it is awaited rather than taken
        // from the click's result.
        login = await(com.ralvabex.louleme.ui.welcome.LoginActivity.class);
        Driver.type(login, R.id.et_login_phone, "13800000001");
        Driver.type(login, R.id.et_login_pwd, "123456");
        Driver.click(login, R.id.btn_login_commit);
        // After the change, the old password is refused and the new one reaches the main screen.
        assertEquals("密码错误", Driver.toast());
        Driver.type(login, R.id.et_login_pwd, "abc123");
        Driver.click(login, R.id.btn_login_commit);
        await(MainActivity.class);
    }

    @Test
    public void payPassword() throws Exception {
        Activity settings = Driver.click(me(), R.id.rl_my_settings);
        Activity set = Driver.click(settings, R.id.rl_settings_pay_pwd);
        assertEquals(SetPayPwdActivity.class, set.getClass());
        // In modify mode, the screen takes three steps: old pin, new pin, confirm. The title text
        // tells which step is current.
        assertEquals("修改支付密码", set.getTitle().toString());
        assertEquals("请输入原支付密码", Driver.text(set, R.id.tv_set_pay_pwd_title));
        keys("888888");
        Driver.click(set, R.id.btn_set_pay_pwd);
        assertEquals("请设置支付密码", Driver.text(set, R.id.tv_set_pay_pwd_title));
        keys("135790");
        Driver.click(set, R.id.btn_set_pay_pwd);
        assertEquals("请再次输入以确认", Driver.text(set, R.id.tv_set_pay_pwd_title));
        Driver.snapshot(set, "account_set_pay_pwd");
        keys("135791");
        Driver.click(set, R.id.btn_set_pay_pwd);
        assertEquals("两次输入的密码不一致请重新输入", Driver.toast());
        // A mismatched confirmation toasts and goes back to the new-pin step.
        assertEquals("请设置支付密码", Driver.text(set, R.id.tv_set_pay_pwd_title));

        // forgotten: a code is sent to my mobile, the ID must have 18 characters
        Activity forget = Driver.click(set, R.id.tv_set_pay_pwd_forget);
        assertEquals(ForgetPayPwdActivity.class, forget.getClass());
        // Opening the forgot-password screen finishes the pay password screen.
        assertTrue(set.isFinishing());
        Driver.click(forget, R.id.btn_forget_pay_pwd_code);
        assertEquals("发送成功!", Driver.toast());
        // lastCode reads the code the fake server recorded for the mobile, so the real code is
        // typed.
        String code = Driver.server.lastCode("13800000001");
        assertNotNull(code);
        Driver.type(forget, R.id.et_forget_pay_pwd_name, "王建国");
        Driver.type(forget, R.id.et_forget_pwd_code, code);
        Driver.type(forget, R.id.et_forget_pay_pwd_id, "11010119800101123");
        // The next button stays disabled until the ID has 18 characters.
        assertFalse(forget.findViewById(R.id.btn_forget_pay_pwd_next).isEnabled());
        Driver.type(forget, R.id.et_forget_pay_pwd_id, "110101198001011232");
        assertTrue(forget.findViewById(R.id.btn_forget_pay_pwd_next).isEnabled());
        set = Driver.click(forget, R.id.btn_forget_pay_pwd_next);
        assertEquals(SetPayPwdActivity.class, set.getClass());
        // Reached from the forgot-password flow, the screen starts at the new-pin step, with no
        // old pin asked.
        assertEquals("请设置支付密码", Driver.text(set, R.id.tv_set_pay_pwd_title));
        keys("246802");
        Driver.click(set, R.id.btn_set_pay_pwd);
        keys("246802");
        Driver.click(set, R.id.btn_set_pay_pwd);
        // After the pin is entered and confirmed twice, the title is asserted to read the confirm
        // step.
        assertEquals("请再次输入以确认", Driver.text(set, R.id.tv_set_pay_pwd_title));
    }

    @Test
    public void bindMobile() throws Exception {
        Activity settings = Driver.click(me(), R.id.rl_my_settings);
        Activity check = Driver.click(settings, R.id.rl_settings_set_mobile);
        // Changing the mobile first passes a code check on PayPwdActivity; its commit is disabled
        // until a code is typed.
        assertEquals(PayPwdActivity.class, check.getClass());
        assertEquals("修改手机号码", check.getTitle().toString());
        assertFalse(check.findViewById(R.id.btn_pay_pwd_commit).isEnabled());
        Driver.click(check, R.id.btn_pay_pwd_code);
        assertEquals("发送成功!", Driver.toast());
        String code = Driver.server.lastCode("13800000001");
        assertNotNull(code);
        Driver.type(check, R.id.et_pay_pwd, code);
        Driver.snapshot(check, "account_pay_pwd");
        Activity modify = Driver.click(check, R.id.btn_pay_pwd_commit);
        assertEquals(ModifyMobileActivity.class, modify.getClass());
        // A ten-digit number keeps bind disabled, and eleven digits enable it.
        Driver.type(modify, R.id.et_modify_mobile, "1391234567");
        Driver.type(modify, R.id.et_modify_mobile_verify_code, code);
        assertFalse(modify.findViewById(R.id.btn_modify_mobile_bind).isEnabled());
        Driver.type(modify, R.id.et_modify_mobile, "13912345678");
        assertTrue(modify.findViewById(R.id.btn_modify_mobile_bind).isEnabled());
        Driver.click(modify, R.id.btn_modify_mobile_verify_code);
        assertEquals("发送成功!", Driver.toast());
        assertNotNull(Driver.server.lastCode("13912345678"));
        // Bind is pressed with the code sent to the old number. The test asserts that the screen
        // stays and the server mobile is unchanged.
        Driver.click(modify, R.id.btn_modify_mobile_bind);
        assertEquals(ModifyMobileActivity.class, Driver.top().getClass());
        assertEquals("13800000001", user().get("mobile"));
    }

    /** The list of the evaluation page at the index. */
    private static RecyclerView page(Activity center, int index) {
        // Index 0 selects the owner fragment, and any other index selects the master fragment.
        Class<?> cls = index == 0 ? com.ralvabex.louleme.ui.my.evaluate.OwnerEvaluateFragment.class
                : com.ralvabex.louleme.ui.my.evaluate.MasterEvaluateFragment.class;
        for (android.support.v4.app.Fragment f : ((android.support.v4.app.FragmentActivity) center)
                .getSupportFragmentManager().getFragments()) {
            // Null entries in the fragment list are skipped. The first fragment of the exact class
            // supplies the list from its view.
            if (f != null && f.getClass() == cls) {
                return f.getView().findViewById(R.id.erv_common);
            }
        }
        // Fails the test when that fragment was never added to the screen.
        throw new AssertionError("no page " + index);
    }

    /** The first view under v (depth first) that passes the test. */
    private static View find(View v, java.util.function.Predicate<View> test) {
        // Pre-order: the view itself is tested before its children, and the first match wins.
        if (test.test(v)) {
            return v;
        }
        // The instanceof check in the loop condition ends the loop at once for a leaf view, so no
        // cast of a leaf happens.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), test);
            if (found != null) {
                return found;
            }
        }
        // Returns null when nothing matches; callers that chain a call on the result then throw.
        return null;
    }

    /** A View inside a row: click it and settle. */
    private static Activity clickIn(View row, int id) {
        // The returned top screen is a new one when the click opened it (edit), or the list itself
        // otherwise.
        row.findViewById(id).performClick();
        return Driver.settle();
    }
}
