/*
 * Checks rules carried by app classes through real screens and clients: dialog button constants,
 * survey item equality, remembered login storage, local password checks, craft search caching,
 * per-record photo drafts in SQLite, request headers, and receiver registration. Several tests log
 * master 1 in through LoginActivity via login(), then open a screen by Intent through Driver.open.
 * They assert on views, toasts, SharedPreferences, the ConstructPicture table, or a loopback HTTP
 * server that records request headers. The header test points RestClient at that server and
 * restores the proxy property and stops the server in finally.
 */
package com.ralvabex.louleme;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ralvabex.louleme.api.OrderApi;
import com.ralvabex.louleme.api.RestClient;
import com.ralvabex.louleme.api.SystemApi;
import com.ralvabex.louleme.common.PhoneReceiver;
import com.ralvabex.louleme.common.SettingsKeeper;
import com.ralvabex.louleme.common.UserKeeper;
import com.ralvabex.louleme.entity.ConstructCraftEntity;
import com.ralvabex.louleme.entity.ConstructPictureEntity;
import com.ralvabex.louleme.entity.DeviceEntity;
import com.ralvabex.louleme.ui.main.MainActivity;
import com.ralvabex.louleme.ui.my.survey.ConstructCraftActivity;
import com.ralvabex.louleme.ui.my.survey.ConstructPictureAddActivity;
import com.ralvabex.louleme.ui.welcome.LoginActivity;
import com.ralvabex.louleme.utils.database.DataBaseApplication;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 4: the rules the app's new classes carry, through the first-commit screens and clients that use them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRulesTest {

    @Before
    public void setUp() {
        Driver.backend();
    }

    /**
     * Starts from the given top, so a screen already on top is returned with no settle. Otherwise
     * it settles up to 30 times, and the assert reports null when no screen is on top.
     */
    private static Activity await(Class<?> cls, Activity top) {
        for (int i = 0; i < 30 && (top == null || top.getClass() != cls); i++) {
            top = Driver.settle();
        }
        assertEquals(cls, top == null ? null : top.getClass());
        return top;
    }

    /** Logs master 1 in through the Login screen, with or without 记住密码, and waits for the main screen. */
    private static Activity login(boolean remember) {
        // The guide is marked as seen before launch, so LoginActivity is expected as the first
        // screen.
        SettingsKeeper.getInstance().setGuided(true);
        Activity login = await(LoginActivity.class, Driver.launch());
        Driver.type(login, R.id.et_login_phone, "13800000001");
        Driver.type(login, R.id.et_login_pwd, "123456");
        ((CheckBox) login.findViewById(R.id.cb_login_remember_pwd)).setChecked(remember);
        return await(MainActivity.class, Driver.click(login, R.id.btn_login_commit));
    }

    /** The texts of all shown views with this id. */
    private static List<String> texts(View root, int id, List<String> out) {
        // Only the view's own visibility is checked. The cast requires every view with this id to
        // be a TextView.
        if (root.getId() == id && root.getVisibility() == View.VISIBLE) {
            out.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                texts(((ViewGroup) root).getChildAt(i), id, out);
            }
        }
        return out;
    }

    private static List<String> crafts(Activity screen) {
        // Settling first makes the list reflect the latest search text.
        Driver.settle();
        return texts(screen.getWindow().getDecorView(), R.id.tv_construct_craft_name, new ArrayList<String>());
    }

    private static Activity craftScreen(int problemId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConstructCraftActivity.class);
        // The problem id travels under "INTENT_EXTRA_DATA". The loop waits up to 30 settles for at
        // least one craft name, so a problem with no crafts returns only after the full wait.
        intent.putExtra("INTENT_EXTRA_DATA", problemId);
        Activity screen = Driver.open(intent);
        for (int i = 0; i < 30 && crafts(screen).isEmpty(); i++) {
            Driver.settle();
        }
        return screen;
    }

    /** A dialog hides a button it has no text for, and each button tells its listener its own constant. */
    @Test
    public void dialogButtonsReportTheirOwnConstant() {
        Activity screen = org.robolectric.Robolectric.buildActivity(Activity.class).setup().get();
        final List<Integer> which = new ArrayList<>();
        android.content.DialogInterface.OnClickListener tapped = (d, w) -> which.add(w);
        // Only the negative button is given text, so the green button is GONE. Tapping gray
        // reports -2 (DialogInterface.BUTTON_NEGATIVE).
        com.ralvabex.louleme.view.AlertDialog only = new com.ralvabex.louleme.view.AlertDialog(screen).setNegativeButton("取消", tapped);
        only.show();
        assertEquals(View.GONE, only.findViewById(R.id.greenbtn).getVisibility());
        only.findViewById(R.id.graybtn).performClick();
        com.ralvabex.louleme.view.AlertDialog both = new com.ralvabex.louleme.view.AlertDialog(screen).setPositiveButton("确定", tapped);
        both.show();
        // Green reports -1 (BUTTON_POSITIVE). The expected list [-2, -1] also pins the order of
        // the two taps.
        both.findViewById(R.id.greenbtn).performClick();
        assertEquals(java.util.Arrays.asList(-2, -1), which);
    }

    /** A survey item whose craft is not chosen yet is still found in a list. */
    @Test
    public void surveyItemsWithoutACraftAreFound() {
        // contains() goes through equals(), so this passes only if equals treats two items with no
        // craft as equal without throwing.
        assertTrue(java.util.Collections.singletonList(new com.ralvabex.louleme.entity.SurveyEntity.SurveyItemEntity())
                .contains(new com.ralvabex.louleme.entity.SurveyEntity.SurveyItemEntity()));
    }

    /** 记住密码 keeps the mobile and password DES-encrypted and fills them in on the next login; without it they are cleared. */
    @Test
    public void rememberedLoginIsKeptEncrypted() {
        login(true);
        SharedPreferences user = RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE);
        String p = user.getString("SP_KEY_P", "");
        String mobile = user.getString("SP_KEY_MOBILE", "");
        // Both stored values must be present and must not contain the plain text, which shows that
        // they are stored transformed.
        assertFalse(p.isEmpty() || p.contains("123456"));
        assertFalse(mobile.isEmpty() || mobile.contains("13800000001"));

        UserKeeper.getInstance().logout();
        Activity again = await(LoginActivity.class, Driver.launch());
        // After logout, a fresh launch fills the form with the stored values read back as plain
        // text.
        assertEquals("13800000001", Driver.text(again, R.id.et_login_phone));
        assertEquals("123456", Driver.text(again, R.id.et_login_pwd));

        // mistake: logging in without 记住密码 leaves nothing to fill in
        ((CheckBox) again.findViewById(R.id.cb_login_remember_pwd)).setChecked(false);
        await(MainActivity.class, Driver.click(again, R.id.btn_login_commit));
        // Logging in without the box leaves the key present as ""; a removed key would return the
        // null default instead.
        assertEquals("", user.getString("SP_KEY_P", null));
        UserKeeper.getInstance().logout();
        again = await(LoginActivity.class, Driver.launch());
        assertEquals("", Driver.text(again, R.id.et_login_phone));
        assertEquals("", Driver.text(again, R.id.et_login_pwd));
    }

    /** The password form is 6 to 21 letters or digits (what Register and ForgetPwd let a user set); only a well-formed one is sent. */
    @Test
    public void loginSendsOnlyAWellFormedPassword() {
        SettingsKeeper.getInstance().setGuided(true);
        Activity login = await(LoginActivity.class, Driver.launch());
        Driver.type(login, R.id.et_login_phone, "13800000001");
        // The rejected forms are: 5 characters, 22 characters, one with a space, and one with
        // non-ASCII letters. ShadowToast.reset clears the last toast so the next check sees only
        // the new one.
        for (String bad : new String[]{"abc12", "abcdefghij0123456789xy", "abc 123", "密码123456"}) {
            Driver.type(login, R.id.et_login_pwd, bad);
            Driver.click(login, R.id.btn_login_commit);
            assertEquals(bad, "输入密码必须为6~12位的数字或者英文字母~", Driver.toast());
            ShadowToast.reset();
        }
        // 21 letters and digits pass the local check and reach the server, which answers with a
        // wrong-password toast; the loop waits up to 30 settles for it.
        Driver.type(login, R.id.et_login_pwd, "abcdefghij0123456789x");
        Driver.click(login, R.id.btn_login_commit);
        for (int i = 0; i < 30 && !"密码错误".equals(Driver.toast()); i++) {
            Driver.settle();
        }
        assertEquals("密码错误", Driver.toast());
    }

    /** The craft screen caches the loaded crafts and searches that cache with LIKE; a quote finds nothing and breaks nothing. */
    @Test
    public void craftSearchUsesTheLastLoadedCrafts() throws Exception {
        login(false);
        Activity screen = craftScreen(1);
        // Problem 1 loads two crafts, and each search term below matches exactly one of them.
        assertEquals(2, crafts(screen).size());
        Driver.type(screen, R.id.et_search, "止水");
        assertEquals(java.util.Arrays.asList("地漏止水节点处理(单个)"), crafts(screen));
        Driver.snapshot(screen, "app-craft-search");
        Driver.type(screen, R.id.et_search, "防水");
        assertEquals(java.util.Arrays.asList("卫生间地面整体防水(聚氨酯1.5mm)"), crafts(screen));
        // A trailing quote must return no rows and leave the screen usable, as the next search
        // shows.
        Driver.type(screen, R.id.et_search, "地漏'");
        assertTrue(crafts(screen).isEmpty());
        // Clearing the search brings back both crafts.
        Driver.type(screen, R.id.et_search, "");
        assertEquals(2, crafts(screen).size());

        // another problem's crafts replace the cache: the first problem's crafts are no longer found
        screen.finish();
        Activity roof = craftScreen(5);
        Driver.type(roof, R.id.et_search, "地漏");
        assertTrue(crafts(roof).isEmpty());
        Driver.type(roof, R.id.et_search, "屋面");
        assertEquals(2, crafts(roof).size());
    }

    private static Activity pictureScreen(int roId, int rsfId) {
        ConstructPictureEntity.ConstructPictureItemEntity item = new ConstructPictureEntity.ConstructPictureItemEntity();
        item.setRo_id(roId);
        item.setRsf_id(rsfId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConstructPictureAddActivity.class);
        intent.putExtra("INTENT_EXTRA_DATA", item);
        // Type 1 is passed with the item that carries ro_id and rsf_id.
        intent.putExtra("INTENT_EXTRA_TYPE", 1);
        return Driver.open(intent);
    }

    /** Takes a photo for a slot and closes the "saved locally" notice. */
    private static void photo(Activity screen, int slotId) throws Exception {
        Driver.photo(screen, slotId);
        // Each photo opens a notice dialog, and its green button closes it.
        ShadowDialog.getLatestDialog().findViewById(R.id.greenbtn).performClick();
        Driver.settle();
    }

    /** The draft rows the screens keep in the local database: "ro_id/rsf_id/slot". */
    private static List<String> drafts() {
        List<String> out = new ArrayList<>();
        // imgPosition is read as a string. The rows are sorted so that comparisons do not depend
        // on insert order: for example, "110/8/IMG_BASE".
        Cursor c = DataBaseApplication.getDefaultSQLiteDatabase().rawQuery("SELECT ro_id, rsf_id, imgPosition FROM ConstructPicture", null);
        while (c.moveToNext()) {
            out.add(c.getInt(0) + "/" + c.getInt(1) + "/" + c.getString(2));
        }
        c.close();
        java.util.Collections.sort(out);
        return out;
    }

    /** Photos left unsaved stay as drafts of their own record only, one per slot; saving a record clears its drafts alone. */
    @Test
    public void photoDraftsAreKeptPerRecordAndClearedOnSave() throws Exception {
        login(false);
        Activity eight = pictureScreen(110, 8);
        photo(eight, R.id.iv_construct_picture_add_base);
        // Two photos in the same slot still leave one draft row for that slot.
        photo(eight, R.id.iv_construct_picture_add_base);
        eight.onBackPressed();
        Driver.settle();
        assertEquals(java.util.Arrays.asList("110/8/IMG_BASE"), drafts());

        Activity nine = pictureScreen(110, 9);
        // Record 9 still shows its empty-slot icon, so record 8's draft is not applied to it.
        assertEquals(View.VISIBLE, nine.findViewById(R.id.iv_construct_picture_add_base_icon).getVisibility());
        photo(nine, R.id.iv_construct_picture_add_base);
        photo(nine, R.id.iv_construct_picture_add_structure);
        nine.onBackPressed();
        Driver.settle();
        assertEquals(java.util.Arrays.asList("110/8/IMG_BASE", "110/9/IMG_BASE", "110/9/IMG_STRUCTURE"), drafts());

        nine = pictureScreen(110, 9);
        // Reopening record 9 restores its structure draft, which hides that slot's icon.
        assertEquals(View.GONE, nine.findViewById(R.id.iv_construct_picture_add_structure_icon).getVisibility());
        photo(nine, R.id.iv_construct_picture_add_water);
        // location refused: the progress goes away
        nine.findViewById(R.id.btn_construct_picture_save).performClick();
        // Save asks for location. Denying both permissions with request code 1 must stop the
        // progress indicator.
        nine.onRequestPermissionsResult(1, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION},
                new int[]{android.content.pm.PackageManager.PERMISSION_DENIED, android.content.pm.PackageManager.PERMISSION_DENIED});
        assertFalse(((com.ralvabex.louleme.ui.base.BaseActivity) nine).isRefreshing());
        Driver.click(nine, R.id.btn_construct_picture_save);
        for (int i = 0; i < 30 && !nine.isFinishing(); i++) {
            Driver.settle();
        }
        assertTrue(nine.isFinishing());
        // The second save finishes the screen and removes record 9's drafts only; record 8's draft
        // stays.
        assertEquals(java.util.Arrays.asList("110/8/IMG_BASE"), drafts());
        Driver.snapshot(pictureScreen(110, 8), "app-draft-kept");
    }

    /** RestClient sends the device's headers with each request and reads JSON nulls of strings (ref/api.md bodies) as "". */
    @Test
    public void requestsCarryTheDeviceAndNullStringsReadEmpty() throws Exception {
        login(false);
        int did = UserKeeper.getInstance().getDid();
        String dkey = UserKeeper.getInstance().getDkey();
        // A logged-in user must hold a positive did and a non-empty dkey, which the headers are
        // compared with below.
        assertTrue(did > 0 && !dkey.isEmpty());

        final Map<String, Headers> seen = new HashMap<>();
        final Map<String, String> bodies = new HashMap<>();
        // Canned bodies by path. Each JSON null (rs_msg, specs, standard) must read back as "".
        bodies.put("/sys/reg_device", "{\"rs_code\":1000,\"rs_msg\":null,\"did\":55,\"key\":\"dev-55\"}");
        bodies.put("/RepairOrder/get_craft_info", "{\"rs_code\":1000,\"rs_msg\":\"\",\"list\":[{\"rc_id\":1,"
                + "\"craft_name\":\"地漏止水节点处理\",\"specs\":null,\"unit\":\"个\",\"price\":180,\"standard\":null}]}");
        // Port 0 takes a free loopback port. The handler stores each path's headers under a lock,
        // because it runs on the server's threads, and answers with the canned body; an unknown
        // path gets the text "null".
        HttpServer recorder = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        recorder.createContext("/", ex -> {
            synchronized (seen) {
                seen.put(ex.getRequestURI().getPath(), ex.getRequestHeaders());
            }
            byte[] out = String.valueOf(bodies.get(ex.getRequestURI().getPath())).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        recorder.start();
        // RestClient's other-host form (the juhe.cn calls) with the same client, reached directly
        String base = "http://127.0.0.1:" + recorder.getAddress().getPort() + "/";
        // Lists the loopback address so the client connects to it directly, without a proxy.
        System.setProperty("http.nonProxyHosts", "127.0.0.1");
        // the phone's Android id, which the emulator host leaves unset
        android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        try {
            // toBlocking().first() waits for the single response.
            DeviceEntity device = RestClient.create(SystemApi.class, base).registerDevice().toBlocking().first();
            assertEquals(55, device.getDid());
            assertEquals("dev-55", device.getKey());
            assertEquals("", device.getErrorMsg());
            Headers h = seen.get("/sys/reg_device");
            // did and dkey come from the logged-in user rather than from the 55 just returned;
            // imei equals the Android id set above.
            assertEquals(String.valueOf(did), h.getFirst("did"));
            assertEquals(dkey, h.getFirst("dkey"));
            assertEquals("1", h.getFirst("os_type"));
            assertEquals("2", h.getFirst("app_version_code"));
            assertEquals("9774d56d682e549c", h.getFirst("imei"));
            assertFalse(h.getFirst("device_info").isEmpty());

            ConstructCraftEntity.ConstructCraftItemEntity craft = RestClient.create(OrderApi.class, base)
                    .getCraftInfo(1).toBlocking().first().getList().get(0);
            assertEquals("", craft.getSpecs());
            assertEquals("", craft.getStandard());
            assertEquals(180f, craft.getPrice(), 0f);

            // mistake: after logout the device key is gone and is not sent
            UserKeeper.getInstance().logout();
            // After logout, did is sent as "-1" and the dkey header is left out.
            RestClient.create(OrderApi.class, base).getCraftInfo(1).toBlocking().first();
            h = seen.get("/RepairOrder/get_craft_info");
            assertEquals("-1", h.getFirst("did"));
            assertNull(h.getFirst("dkey"));
        } finally {
            // Restored in finally, so a failing assert still stops the server and resets the
            // property.
            System.setProperty("http.nonProxyHosts", "");
            recorder.stop(0);
        }
    }

    /** PhoneReceiver.registerBroadcast registers one receiver, on the application, however often a screen asks. */
    @Test
    public void phoneReceiverIsRegisteredOnce() {
        // Two calls from two different activities must add exactly one receiver to the
        // application's list, so the second call registers nothing new.
        int before = shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size();
        for (int i = 0; i < 2; i++) {
            PhoneReceiver.registerBroadcast(Robolectric.buildActivity(Activity.class).setup().get());
        }
        assertEquals(before + 1, shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size());
    }
}
