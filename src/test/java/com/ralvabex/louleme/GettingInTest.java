/*
 * Robolectric tests drive the app's entry flows end to end: the guide, login, registration,
 * password reset, certification as an individual or a company, waiting for review, logout and the
 * service city. A shared Driver helper launches screens, types, clicks and settles the main
 * looper, and Driver.server exposes the records the app has written. Each test asserts both what
 * is on screen and what the server stored. Network replies arrive asynchronously, so the private
 * helpers poll by settling up to 30 times before they assert. tearDown clears the city system
 * property that two tests set.
 */
package com.ralvabex.louleme;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.ralvabex.louleme.api.RestClient;
import com.ralvabex.louleme.common.SettingsKeeper;
import com.ralvabex.louleme.common.UserKeeper;
import com.ralvabex.louleme.entity.CityEntity;
import com.ralvabex.louleme.ui.base.BaseActivity;
import com.ralvabex.louleme.ui.main.CityActivity;
import com.ralvabex.louleme.ui.main.MainActivity;
import com.ralvabex.louleme.ui.my.settings.SettingsActivity;
import com.ralvabex.louleme.ui.welcome.AgreementActivity;
import com.ralvabex.louleme.ui.welcome.AuthActivity;
import com.ralvabex.louleme.ui.welcome.AuthCompanyActivity;
import com.ralvabex.louleme.ui.welcome.AuthPersonActivity;
import com.ralvabex.louleme.ui.welcome.AuthingActivity;
import com.ralvabex.louleme.ui.welcome.CraftActivity;
import com.ralvabex.louleme.ui.welcome.ForgetPwdActivity;
import com.ralvabex.louleme.ui.welcome.GuideActivity;
import com.ralvabex.louleme.ui.welcome.LoginActivity;
import com.ralvabex.louleme.ui.welcome.RegisterActivity;
import com.cyvario.library.encrypt.MD5;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Collections;
import java.util.Map;

import cn.bingoogolapple.bgabanner.BGABanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1-9: getting in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GettingInTest {

    @Before
    public void setUp() {
        // Runs before every test, so each test starts with the same Driver backend; later
        // assertions read accounts, codes and tables through Driver.server.
        Driver.backend();
    }

    @After
    public void tearDown() {
        // System properties outlive a single test, so the city set by the location tests is
        // cleared here; otherwise it would change what Main sees in the next test.
        System.clearProperty("louleme.city");
    }

    /** Job 1 (and issue 7's start): guide with its banner, enter → Login, Back leaves; then routing by login state. */
    @Test
    public void launchShowsGuideThenRoutesByLogin() throws Exception {
        // With nothing stored, the first launch must land on the guide.
        Activity guide = Driver.launch();
        assertEquals(GuideActivity.class, guide.getClass());
        BGABanner banner = guide.findViewById(R.id.banner_guide_foreground);
        assertEquals(4, banner.getItemCount());
        assertEquals(4, banner.getViewPager().getAdapter().getCount());
        // The enter button stays hidden until the banner shows its last page.
        assertEquals(View.GONE, guide.findViewById(R.id.btn_guide_enter).getVisibility());
        // Index 3 is the last of the four pages; after settling, the enter button must be visible.
        banner.setCurrentItem(3);
        Driver.settle();
        assertEquals(View.VISIBLE, guide.findViewById(R.id.btn_guide_enter).getVisibility());
        Driver.snapshot(guide, "guide");

        // Driver.click returns the activity that is on top after the click, here Login.
        Activity login = Driver.click(guide, R.id.btn_guide_enter);
        assertEquals(LoginActivity.class, login.getClass());
        for (int id : new int[]{R.id.et_login_phone, R.id.et_login_pwd, R.id.cb_login_remember_pwd,
                R.id.btn_login_commit, R.id.tv_login_forget_pwd, R.id.tv_login_register}) {
            assertEquals(View.VISIBLE, login.findViewById(id).getVisibility());
        }
        Driver.snapshot(login, "login");
        // Back on Login must leave no activity at all, which settle reports as null.
        login.onBackPressed();
        assertNull(Driver.settle());

        // Logged in but not certified → Login; logged in and certified → Main
        Driver.login("13800000002", "654321");
        // This account logs in but is not certified, so it lands on AuthActivity, and a relaunch
        // still opens Login. The next account logs in through the form, and a relaunch then goes
        // straight to Main.
        await(AuthActivity.class);
        login = Driver.launch();
        assertEquals(LoginActivity.class, login.getClass());
        Driver.type(login, R.id.et_login_phone, "13800000001");
        Driver.type(login, R.id.et_login_pwd, "123456");
        Driver.click(login, R.id.btn_login_commit);
        await(MainActivity.class);
        assertEquals(MainActivity.class, Driver.launch().getClass());
    }

    /** Job 2: SMS and voice code, city from CityActivity, the agreement, register → AuthActivity. */
    @Test
    public void registerWithCodeCityAndAgreement() throws Exception {
        // Marking the guide as seen makes launch open Login directly instead of the guide.
        SettingsKeeper.getInstance().setGuided(true);
        Activity reg = Driver.click(Driver.launch(), R.id.tv_login_register);
        assertEquals(RegisterActivity.class, reg.getClass());
        // Before any pick, the header label shows the default city.
        assertEquals("北京市", Driver.text(reg, R.id.tv_immerse_base_home_as_up));

        // pickCity returns the register screen that regains focus after CityActivity hands the
        // choice back.
        reg = pickCity(Driver.click(reg, R.id.tv_register_city), "上海市");
        assertEquals("当前选择城市：上海市", Driver.text(reg, R.id.tv_register_city));

        Activity agreement = Driver.click(reg, R.id.tv_register_agreement);
        assertEquals(AgreementActivity.class, agreement.getClass());
        assertTrue(Driver.text(agreement, R.id.tv_agreement).contains("师傅服务协议"));
        Driver.snapshot(agreement, "agreement");
        agreement.finish();
        // Finishing the agreement must bring back the same register instance, with its typed
        // state.
        assertEquals(reg, Driver.settle());

        String mobile = "13900000009";
        Driver.type(reg, R.id.et_register_phone, mobile);
        Driver.type(reg, R.id.et_register_pwd, "abc123");
        Driver.click(reg, R.id.btn_register_code);
        awaitToast("发送成功!");
        // The code the server generated for the number is read back, so the later wrong-code and
        // right-code steps can be checked against it.
        String sms = Driver.server.lastCode(mobile);
        assertNotNull(sms);
        // Advancing the looper clock 61 seconds runs the delayed callbacks; only after that must
        // the voice-code row be visible.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(View.VISIBLE, reg.findViewById(R.id.ll_register_voice).getVisibility());
        Driver.click(reg, R.id.tv_register_voice_code);
        // Polls up to 30 settles until the server holds a different code for the number, which
        // shows that the voice-code request has been handled.
        for (int i = 0; i < 30 && sms.equals(Driver.server.lastCode(mobile)); i++) {
            Driver.settle();
        }
        String code = Driver.server.lastCode(mobile);
        assertFalse(sms.equals(code));

        // Mistakes: the agreement unchecked keeps the button off; a wrong code gets the server's message
        Driver.type(reg, R.id.et_register_code, "12345");
        // With a code typed, the commit button is enabled. Unticking the agreement disables it,
        // and ticking it again enables it for the next step.
        assertTrue(reg.findViewById(R.id.btn_register_commit).isEnabled());
        Driver.click(reg, R.id.cb_register_agreement);
        assertFalse(reg.findViewById(R.id.btn_register_commit).isEnabled());
        Driver.click(reg, R.id.cb_register_agreement);
        // The five-digit wrong code reaches the server, which answers with its error and creates
        // no user.
        Driver.click(reg, R.id.btn_register_commit);
        awaitToast("验证码错误");
        assertNull(Driver.server.user(mobile));

        Driver.type(reg, R.id.et_register_code, code);
        Driver.snapshot(reg, "register");
        Driver.click(reg, R.id.btn_register_commit);
        await(AuthActivity.class);
        // Registration stored the zone id 102 for the picked city, and stores the password as the
        // MD5 of the plaintext, not the plaintext itself.
        Map<String, Object> user = Driver.server.user(mobile);
        assertEquals(102, ((Number) user.get("zone_id")).intValue());
        assertEquals(MD5.getMD5String("abc123"), user.get("pwd"));
    }

    /** Job 3: bad form and wrong password, remembered credentials, routing by auth status 1 and 2. */
    @Test
    public void loginRemembersAndRoutesByAuthStatus() {
        SettingsKeeper.getInstance().setGuided(true);
        Activity login = Driver.launch();
        Driver.type(login, R.id.et_login_phone, "13800000002");
        // The '!' breaks the rule of 6 to 12 letters or digits, so the form refuses it. "000000"
        // then passes the form, and the server answers that the password is wrong.
        Driver.type(login, R.id.et_login_pwd, "65432!");
        Driver.click(login, R.id.btn_login_commit);
        awaitToast("输入密码必须为6~12位的数字或者英文字母~");
        Driver.type(login, R.id.et_login_pwd, "000000");
        Driver.click(login, R.id.btn_login_commit);
        awaitToast("密码错误");

        Driver.type(login, R.id.et_login_pwd, "654321");
        // The remember-password box is ticked by default, which is why the relaunch below finds
        // phone and password filled in.
        assertTrue(((CheckBox) login.findViewById(R.id.cb_login_remember_pwd)).isChecked());
        Driver.click(login, R.id.btn_login_commit);
        await(AuthActivity.class);
        // The uncertified account gets this toast as it is routed to AuthActivity.
        assertEquals("您尚未提交认证资料，请先提交审核", Driver.toast());

        login = Driver.launch();
        assertEquals(LoginActivity.class, login.getClass());
        assertEquals("13800000002", Driver.text(login, R.id.et_login_phone));
        assertEquals("654321", Driver.text(login, R.id.et_login_pwd));

        Driver.type(login, R.id.et_login_phone, "13800000008");
        Driver.type(login, R.id.et_login_pwd, "123456");
        Driver.click(login, R.id.btn_login_commit);
        // This account's auth status is under review, so login routes to AuthingActivity instead.
        Activity authing = await(AuthingActivity.class);
        assertTrue(Driver.text(authing, R.id.tv_authing_prompt).startsWith("您的认证资料正在审核"));
    }

    /** Job 4: a new password by SMS code (mismatch and wrong code first), then log in with it. */
    @Test
    public void forgottenPasswordIsReset() {
        SettingsKeeper.getInstance().setGuided(true);
        // The forget link on Login opens the reset screen.
        Activity forget = Driver.click(Driver.launch(), R.id.tv_login_forget_pwd);
        assertEquals(ForgetPwdActivity.class, forget.getClass());
        String mobile = "13800000002";
        Driver.type(forget, R.id.et_forget_pwd_mobile, mobile);
        Driver.click(forget, R.id.btn_forget_pwd_code);
        awaitToast("发送成功!");
        Driver.type(forget, R.id.et_forget_pwd_verify, "12345");
        Driver.type(forget, R.id.et_forget_pwd_new, "newpw1");
        Driver.type(forget, R.id.et_forget_pwd_new_again, "newpw2");
        Driver.click(forget, R.id.btn_forget_pwd_commit);
        // The mismatch of the two new passwords is caught on the device; the toast is checked at
        // once, without polling for a reply.
        assertEquals("两次输入的密码不一致，请重新输入~", Driver.toast());
        Driver.type(forget, R.id.et_forget_pwd_new_again, "newpw1");
        Driver.click(forget, R.id.btn_forget_pwd_commit);
        // With matching passwords, the wrong code goes to the server, and the server rejects it.
        awaitToast("验证码错误");

        // The real code is taken from the server; a success sends the user back to Login, and the
        // stored hash must be the MD5 of the new password.
        Driver.type(forget, R.id.et_forget_pwd_verify, Driver.server.lastCode(mobile));
        Driver.click(forget, R.id.btn_forget_pwd_commit);
        awaitToast("密码修改成功，请重新登录!");
        Activity login = await(LoginActivity.class);
        assertEquals(MD5.getMD5String("newpw1"), Driver.server.user(mobile).get("pwd"));
        Driver.type(login, R.id.et_login_phone, mobile);
        Driver.type(login, R.id.et_login_pwd, "newpw1");
        Driver.click(login, R.id.btn_login_commit);
        await(AuthActivity.class);
    }

    /** Job 5: trade, then name and ID checked at juhe, upUserAuth type 2 → certified. */
    @Test
    public void certifyAsIndividual() throws Exception {
        // Driver.login signs in an uncertified account, and the person button leads to the trade
        // list.
        Driver.login("13800000002", "654321");
        Driver.click(await(AuthActivity.class), R.id.ibtn_auth_person);
        Activity craft = await(CraftActivity.class);
        ListView crafts = craft.findViewById(R.id.lv_craft);
        assertEquals("防水", ((com.ralvabex.louleme.entity.CraftEntity.CraftItemEntity) crafts.getAdapter().getItem(0)).getName());
        Driver.snapshot(craft, "craft");
        // Clicking position 0 with no view picks the first trade and opens AuthPersonActivity.
        crafts.performItemClick(null, 0, 0);
        Activity person = Driver.settle();
        assertEquals(AuthPersonActivity.class, person.getClass());
        // The sample link opens a screen whose intent carries the sample image URL; finishing it
        // returns to the form.
        Activity sample = Driver.click(person, R.id.tv_auth_person_view);
        assertEquals("http://img.service.example/tpl/idcard.png", sample.getIntent().getStringExtra("INTENT_EXTRA_URL"));
        sample.finish();

        Driver.type(person, R.id.et_auth_person_name, "李明");
        Driver.type(person, R.id.et_auth_person_id, "110105198506122340");
        // A malformed ID number is refused on the device, so the toast is checked at once.
        Driver.click(person, R.id.btn_auth_person_commit);
        assertEquals("身份证号码格式不对，请检查后重新填写~", Driver.toast());
        Driver.type(person, R.id.et_auth_person_name, "张伟");
        // A well-formed ID with a name that does not match goes to the verification service and
        // fails, and the server keeps auth_status 1.
        Driver.type(person, R.id.et_auth_person_id, "110105198506122347");
        Driver.click(person, R.id.btn_auth_person_commit);
        awaitToast("身份证信息不匹配，请检查后重试");
        assertEquals(1, ((Number) Driver.server.user("13800000002").get("auth_status")).intValue());

        // With the matching name, the server sets auth_status 3 and stores the trade and the name,
        // and the app goes back to Login.
        Driver.type(person, R.id.et_auth_person_name, "李明");
        Driver.click(person, R.id.btn_auth_person_commit);
        awaitToast("认证成功!");
        await(LoginActivity.class);
        Map<String, Object> user = Driver.server.user("13800000002");
        assertEquals(3, ((Number) user.get("auth_status")).intValue());
        assertEquals("防水", user.get("qualification"));
        assertEquals("李明", user.get("name"));
    }

    /** Job 6: contact, two photos uploaded, trades with counts, upUserAuth type 1 → AuthingActivity. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY) // native BitmapFactory.decodeFile needs java.io opened to Robolectric
    public void certifyAsCompany() throws Exception {
        Driver.login("13800000002", "654321");
        Driver.click(await(AuthActivity.class), R.id.ibtn_auth_company);
        Activity company = await(AuthCompanyActivity.class);
        Driver.type(company, R.id.et_auth_company_name, "李明");
        // Driver.photo fills both photo slots, which enables commit. With no trade chosen yet, the
        // toast is local and checked at once.
        Driver.photo(company, R.id.ibtn_auth_company_take_picture_person);
        Driver.photo(company, R.id.ibtn_auth_company_take_picture_company);
        assertTrue(company.findViewById(R.id.btn_auth_company_commit).isEnabled());
        Driver.click(company, R.id.btn_auth_company_commit);
        assertEquals("请选择施工类型", Driver.toast());

        Driver.click(company, R.id.btn_auth_company_add);
        Dialog choice = ShadowDialog.getLatestDialog();
        ListView types = choice.findViewById(R.id.list_items);
        // Ticks the first two trades in the choice dialog; confirming adds one row for each.
        for (int i : new int[]{0, 1}) {
            types.getChildAt(i).findViewById(R.id.cb_item_craft_choice).performClick();
        }
        choice.findViewById(R.id.greenbtn).performClick();
        Driver.settle();
        ListView rows = company.findViewById(R.id.ll_auth_company_add);
        assertEquals(2, rows.getAdapter().getCount());
        ViewGroup stepper = rows.getChildAt(0).findViewById(R.id.anv_item_auth_company);
        // The stepper's last child raises the count, so two clicks take row 0 from 1 to 3.
        stepper.getChildAt(stepper.getChildCount() - 1).performClick();
        stepper.getChildAt(stepper.getChildCount() - 1).performClick();
        // a row deleted and added again: each row shows its own count
        java.util.function.IntFunction<String> count = i -> ((TextView) ((ViewGroup) rows.getChildAt(i)
                .findViewById(R.id.anv_item_auth_company)).getChildAt(1)).getText().toString();
        // Deleting row 0 moves the other trade up, so index 0 must show that trade's own count of
        // 1, not the 3 of the deleted row.
        rows.getChildAt(0).findViewById(R.id.ibtn_item_auth_company_del).performClick();
        Driver.settle();
        assertEquals("1", count.apply(0));
        // Confirming the dialog again brings the deleted trade back at index 0, with its count of
        // 3.
        Driver.click(company, R.id.btn_auth_company_add);
        ShadowDialog.getLatestDialog().findViewById(R.id.greenbtn).performClick();
        Driver.settle();
        assertEquals("3", count.apply(0));

        // the network drops as the photos go up (no upload sign fetched yet): the form is usable again
        java.lang.reflect.Field sign = Class.forName("com.ralvabex.louleme.utils.image.TencentCloudSDK").getDeclaredField("mSign");
        sign.setAccessible(true);
        sign.set(null, null);
        java.lang.reflect.Field client = RestClient.class.getDeclaredField("mClient");
        client.setAccessible(true);
        ((okhttp3.OkHttpClient) client.get(null)).connectionPool().evictAll();
        System.setProperty("http.proxyPort", "1");
        try {
            Driver.click(company, R.id.btn_auth_company_commit);
        } finally {
            System.setProperty("http.proxyPort", String.valueOf(Driver.server.port()));
        }
        // After the failed upload, the activity must not stay in its refreshing state, or the form
        // could not be used again.
        assertFalse(((BaseActivity) company).isRefreshing());

        // The second commit succeeds: auth_status becomes 2, and the two trades are stored
        // comma-joined in row order.
        Driver.click(company, R.id.btn_auth_company_commit);
        Activity authing = await(AuthingActivity.class);
        assertTrue(Driver.text(authing, R.id.tv_authing_prompt).startsWith("认证资料提交成功"));
        Map<String, Object> user = Driver.server.user("13800000002");
        assertEquals(2, ((Number) user.get("auth_status")).intValue());
        assertEquals("防水,泥瓦", user.get("qualification"));
        Map<String, Object> auth = Driver.server.table("auths").get(0);
        // work_types must carry both counts, 3 and 1, which shows that each row kept its own count
        // through the delete and re-add.
        assertTrue(String.valueOf(auth.get("work_types")).contains("\"num\":3"));
        assertTrue(String.valueOf(auth.get("work_types")).contains("\"num\":1"));
        for (String img : new String[]{"img1", "img2"}) {
            String url = String.valueOf(auth.get(img));
            // Each image URL is cut from "/upload/" on, and that path must name a file the server
            // received.
            assertNotNull(url, Driver.server.file(url.substring(url.indexOf("/upload/"))));
        }
    }

    /** Job 6: the trade dialog confirmed before the trades have come adds no row. */
    @Test
    public void companyTradesConfirmedBeforeTheyCome() {
        Driver.login("13800000002", "654321");
        await(AuthActivity.class);
        // Holding the server's monitor keeps it from answering, so the dialog is confirmed before
        // the trade list has arrived, and the adapter must stay empty.
        synchronized (Driver.server) { // the server answers nothing meanwhile
            Activity company = Robolectric.buildActivity(AuthCompanyActivity.class).setup().get();
            company.findViewById(R.id.btn_auth_company_add).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.greenbtn).performClick();
            assertEquals(0, ((ListView) company.findViewById(R.id.ll_auth_company_add)).getAdapter().getCount());
        }
        // Settling after the lock is released lets the held replies be delivered before the test
        // ends.
        Driver.settle();
    }

    /** Job 7: the review screen calls the service number (a phone without a dialer gets a message) or exits; the review's push → Login. */
    @Test
    public void waitingForReviewCallsOrExits() throws Exception {
        Driver.login("13800000008", "123456");
        Activity authing = await(AuthingActivity.class);
        Driver.snapshot(authing, "authing");
        Application app = RuntimeEnvironment.getApplication();
        // The service button is found by its label text rather than by an id.
        byText(authing, "联系客服").performClick();
        Driver.settle();
        assertEquals("确认拨打电话：400-800-1234", dialogText(R.id.message));
        // No activity resolves ACTION_CALL yet, so confirming the call shows the missing-dialer
        // toast instead.
        ShadowDialog.getLatestDialog().findViewById(R.id.greenbtn).performClick();
        assertEquals("您可能未安装拨号应用，请安装后重试~", Driver.toast());

        // Registers a resolver for this exact call intent in the shadow package manager, so the
        // app now finds a dialer.
        Intent dial = new Intent(Intent.ACTION_CALL, android.net.Uri.parse("tel:400-800-1234"));
        ResolveInfo dialer = new ResolveInfo();
        dialer.activityInfo = new android.content.pm.ActivityInfo();
        dialer.activityInfo.packageName = "com.android.phone";
        dialer.activityInfo.name = "Dialer";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(dial, dialer);
        byText(authing, "联系客服").performClick();
        Driver.settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.greenbtn).performClick();
        // Confirming now starts an activity whose intent is ACTION_CALL with the tel URI.
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-800-1234", call.getDataString());

        // Exit must finish both the waiting screen and RootActivity.
        byText(authing, "退出").performClick();
        Driver.settle();
        assertFalse(Driver.alive(AuthingActivity.class));
        assertFalse(Driver.alive(com.ralvabex.louleme.ui.base.RootActivity.class));

        // Back in, still waiting: the review passes, its push reaches the waiting screen → Login → Main
        Driver.login("13800000008", "123456");
        authing = await(AuthingActivity.class);
        // The shadow ActivityManager reports the waiting screen as the top of the running task, so
        // the app sees it in front when the push arrives.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = authing.getComponentName();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        // The server marks user row 8 as certified before the push of type 4 is delivered.
        Driver.server.set("users", 8, "auth_status", 3);
        push(authing, 4, "您的认证已通过审核");
        assertEquals("您的认证已通过审核", Driver.toast());
        Activity login = await(LoginActivity.class);
        Driver.type(login, R.id.et_login_phone, "13800000008");
        Driver.type(login, R.id.et_login_pwd, "123456");
        Driver.click(login, R.id.btn_login_commit);
        await(MainActivity.class);
    }

    /** Job 8: log out from Settings, and the forced logout when the account logs in elsewhere. */
    @Test
    public void logoutFromSettingsAndForcedLogout() throws Exception {
        Driver.login("13800000001", "123456");
        Activity main = await(MainActivity.class);
        // Login records a positive did for the account; logging out must reset it to 0 on the
        // server.
        int did = ((Number) Driver.server.user("13800000001").get("did")).intValue();
        assertTrue(did > 0);
        // Robolectric's TabHost keeps no tab views: select the tab as a tap on "我" does
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        Driver.settle();
        Driver.click(main, R.id.rl_my_settings);
        Activity settings = await(SettingsActivity.class);
        Activity login = Driver.click(settings, R.id.tv_settings_exit);
        assertEquals(LoginActivity.class, login.getClass());
        // Polls up to 30 settles for the logout request to reach the server.
        for (int i = 0; i < 30 && ((Number) Driver.server.user("13800000001").get("did")).intValue() != 0; i++) {
            Driver.settle();
        }
        assertEquals(0, ((Number) Driver.server.user("13800000001").get("did")).intValue());
        // The locally kept user id is cleared as well, to 0 or below.
        assertTrue(UserKeeper.getInstance().getMUId() <= 0);

        Driver.type(login, R.id.et_login_phone, "13800000001");
        Driver.type(login, R.id.et_login_pwd, "123456");
        Driver.click(login, R.id.btn_login_commit);
        main = await(MainActivity.class);
        // A push of type 6 is the forced logout: a toast plus a dialog.
        push(main, 6, "您的帐号已在其他设备登录");
        assertEquals("您的帐号已在其他设备登录", Driver.toast());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Back must not dismiss the dialog; only its positive button leaves.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        assertEquals("异地登录，退出当前帐号！", String.valueOf(((TextView) dialog.findViewById(android.R.id.message)).getText()));
        Driver.snapshot(main, "forced_logout");
        ((android.support.v7.app.AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE).performClick();
        assertEquals(LoginActivity.class, Driver.settle().getClass());
        assertTrue(UserKeeper.getInstance().getMUId() <= 0);
    }

    /** Job 9: the city label → CityActivity → saveUser; the same city changes nothing. */
    @Test
    public void switchServiceCityFromTheLabel() throws Exception {
        Driver.login("13800000001", "123456");
        Activity main = await(MainActivity.class);
        assertEquals("北京市", Driver.text(main, R.id.tv_immerse_base_home_as_up));
        // Picking the city already shown leaves the label as it was.
        main = pickCity(Driver.click(main, R.id.tv_immerse_base_home_as_up), "北京市");
        assertEquals("北京市", Driver.text(main, R.id.tv_immerse_base_home_as_up));

        // Picking another city shows a dialog saying orders stay bound to the located city; the
        // label still changes, and the server's zone id becomes 102.
        main = pickCity(Driver.click(main, R.id.tv_immerse_base_home_as_up), "上海市");
        assertEquals("切换成功，您当前定位在北京市，无法接其他城市订单!", dialogText(R.id.message));
        assertEquals("上海市", Driver.text(main, R.id.tv_immerse_base_home_as_up));
        awaitToast("切换成功!");
        assertEquals(102, ((Number) Driver.server.user("13800000001").get("zone_id")).intValue());
    }

    /** Job 9: located elsewhere than the saved zone, Main offers to switch the service city there. */
    @Test
    public void switchToTheLocatedCity() throws Exception {
        // The property sets the city Main treats as the located one; tearDown clears it.
        System.setProperty("louleme.city", "广州市");
        Driver.login("13800000001", "123456");
        Activity main = await(MainActivity.class);
        // Polls until any dialog has appeared, because the prompt comes after asynchronous work.
        for (int i = 0; i < 30 && ShadowDialog.getLatestDialog() == null; i++) {
            Driver.settle();
        }
        assertEquals("定位到您当前城市为：广州市\n是否切换服务到广州市", dialogText(R.id.message));
        Driver.snapshot(main, "city_prompt");
        ShadowDialog.getLatestDialog().findViewById(R.id.greenbtn).performClick();
        awaitToast("切换成功!");
        // Confirming switches the server's zone id to 103.
        assertEquals(103, ((Number) Driver.server.user("13800000001").get("zone_id")).intValue());
    }

    /** Job 9: the city search dialog, rebuilt with the screen on a rotation, still searches. */
    @Test
    public void citySearchSurvivesARotation() {
        // setup() runs the activity through create, start and resume.
        org.robolectric.android.controller.ActivityController<CityActivity> city =
                org.robolectric.Robolectric.buildActivity(CityActivity.class).setup();
        Driver.settle();
        city.get().findViewById(R.id.ll_city_search).performClick();
        Driver.settle();
        // recreate() rebuilds the activity, as a rotation does; the search fragment is then found
        // again by its tag "search".
        city.recreate();
        Driver.settle();
        View search = city.get().getSupportFragmentManager().findFragmentByTag("search").getView();
        ((TextView) search.findViewById(R.id.search)).setText("上海");
        assertEquals(1, ((ListView) search.findViewById(R.id.listview)).getAdapter().getCount());
    }

    /** Job 9: located in a city the app does not serve, Main offers no switch. */
    @Test
    public void noSwitchToACityNotServed() throws Exception {
        System.setProperty("louleme.city", "拉萨市");
        Driver.login("13800000001", "123456");
        await(MainActivity.class);
        // Settles a fixed ten times, since no dialog is expected to appear.
        for (int i = 0; i < 10; i++) {
            Driver.settle();
        }
        // Either no dialog appeared, or the latest dialog does not name the city.
        assertTrue(ShadowDialog.getLatestDialog() == null || !dialogText(R.id.message).contains("拉萨市"));
    }

    /**
     * Walks every group and child of the expandable adapter to find the city by name. It turns
     * (group, child) into a flat list position through the packed position, clicks it, and returns
     * what Driver.handBack yields. It fails the test if no child matches.
     */
    private static Activity pickCity(Activity city, String name) {
        assertEquals(CityActivity.class, city.getClass());
        ExpandableListView list = city.findViewById(R.id.rv_city);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                if (name.equals(((CityEntity) adapter.getChild(g, c)).getCity_name())) {
                    int pos = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c));
                    list.performItemClick(null, pos, 0);
                    return Driver.handBack(city);
                }
            }
        }
        throw new AssertionError("no city " + name);
    }

    /** Settles until the top screen is of the class (the network may be slow on a loaded machine). */
    private static Activity await(Class<?> cls) {
        // The first settle plus up to 30 more allows 31 tries. A null top becomes a null class, so
        // a failure reports what was on top instead of throwing an NPE.
        Activity top = Driver.settle();
        for (int i = 0; i < 30 && (top == null || top.getClass() != cls); i++) {
            top = Driver.settle();
        }
        assertEquals(cls, top == null ? null : top.getClass());
        return top;
    }

    /**
     * Polls up to 30 settles until the latest toast equals the text; the final assertion shows the
     * last toast if it never did.
     */
    private static void awaitToast(String text) {
        for (int i = 0; i < 30 && !text.equals(Driver.toast()); i++) {
            Driver.settle();
        }
        assertEquals(text, Driver.toast());
    }

    /** A Getui pass-through message as the push SDK delivers it to the app's receiver. */
    private static void push(Activity activity, int type, String content) throws Exception {
        // The action name and target package are built from the app's own package name, so only
        // the app's receiver gets the broadcast.
        Intent push = new Intent("com.igexin.sdk.action." + activity.getPackageName());
        push.setPackage(activity.getPackageName());
        push.putExtra("action", 10001);
        // The payload is JSON with the numeric type and the content, sent as UTF-8 bytes. The
        // content is spliced in unescaped, so it must not contain quotes or backslashes.
        push.putExtra("payload", ("{\"type\":" + type + ",\"content\":\"" + content + "\"}").getBytes("UTF-8"));
        activity.sendBroadcast(push);
        // Settling lets the receiver run, and any screen change it starts, before the caller
        // asserts.
        Driver.settle();
    }

    private static String dialogText(int id) {
        // Reads the view with the given id from the latest dialog; the caller needs a dialog to
        // have been shown.
        return String.valueOf(((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText());
    }

    private static View byText(Activity activity, String text) {
        // The search starts from the decor view, so it covers the whole window, and the assertion
        // names the missing text.
        View found = byText(activity.getWindow().getDecorView(), text);
        assertNotNull(text, found);
        return found;
    }

    private static View byText(View view, String text) {
        // contentEquals compares the characters only, so a styled CharSequence still matches a
        // plain String.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // Depth-first in child order: the first match found is returned, and null means no view in
        // this subtree matched.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = byText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
