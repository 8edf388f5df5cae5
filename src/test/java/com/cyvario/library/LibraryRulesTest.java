/*
 * Robolectric tests that drive the app through Driver, with Driver.backend() called before each
 * test, and check library helper rules as the app uses them. They cover the encrypted user cache
 * file, where the keepers and UrlConfig store preferences, number formatting, server times in the
 * home list, JSON reading and reflective toString, text measurement and rounded spans, and the pay
 * and share helpers. Tests that need a session go through login, which uses await to wait for each
 * screen change.
 */
package com.cyvario.library;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Looper;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cyvario.library.helper.IOHelper;
import com.cyvario.library.helper.JsonHelper;
import com.cyvario.library.helper.SystemHelper;
import com.cyvario.library.helper.ViewHelper;
import com.cyvario.library.sdk.pay.AliPaySDK;
import com.cyvario.library.sdk.pay.PayListener;
import com.cyvario.library.sdk.pay.UPMPaySDK;
import com.cyvario.library.utils.ReflectToStringUtils;
import com.cyvario.library.view.RoundedBackgroundSpan;
import com.cyvario.library.utils.MathUtils;
import com.cyvario.library.utils.StorageUtils;
import com.ralvabex.louleme.Driver;
import com.ralvabex.louleme.R;
import com.ralvabex.louleme.common.SettingsKeeper;
import com.ralvabex.louleme.common.UserKeeper;
import com.ralvabex.louleme.entity.UserEntity;
import com.ralvabex.louleme.framework.UrlConfig;
import com.ralvabex.louleme.ui.main.MainActivity;
import com.ralvabex.louleme.ui.welcome.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 3: the rules the library's new classes carry, through the first-commit code that uses them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LibraryRulesTest {

    @Before
    public void setUp() {
        Driver.backend();
    }

    /** Logs master 1 in through the Login screen and waits for the main screen. */
    private static Activity login() {
        // Set before launch. await then requires the launched flow to reach LoginActivity.
        SettingsKeeper.getInstance().setGuided(true);
        Activity login = await(LoginActivity.class, Driver.launch());
        Driver.type(login, R.id.et_login_phone, "13800000001");
        Driver.type(login, R.id.et_login_pwd, "123456");
        return await(MainActivity.class, Driver.click(login, R.id.btn_login_commit));
    }

    private static Activity await(Class<?> cls, Activity top) {
        // Settles up to 30 times until the top activity has class cls, and a null top just keeps
        // settling. If the class never arrives, assertEquals fails and reports the class that is
        // actually on top.
        for (int i = 0; i < 30 && (top == null || top.getClass() != cls); i++) {
            top = Driver.settle();
        }
        assertEquals(cls, top == null ? null : top.getClass());
        return top;
    }

    /** LoulemeApplication keeps the logged-in user in an AES file that IOHelper reads back; another key or a changed byte reads as nothing. */
    @Test
    public void userCacheFileIsEncryptedAndRoundTrips() throws Exception {
        login();
        File file = new File(StorageUtils.getCacheDir(), "FILE_CACHE_USER");
        String stored = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        assertFalse(stored.isEmpty());
        // The raw file must contain neither the mobile value nor a field key name, so the content
        // is not stored as plain text.
        assertFalse(stored.contains("13800000001"));
        assertFalse(stored.contains("mobile"));

        UserEntity user = IOHelper.readObjectWithAES(file, UserEntity.class);
        assertEquals("13800000001", user.getMobile());
        assertEquals("王建国", user.getName());
        assertEquals(1280.5, user.getBalance(), 1e-6);

        // Flips the middle character, A to B and anything else to A, so the content surely
        // changes. Reading the altered file must then return null instead of throwing.
        char[] changed = stored.toCharArray();
        int i = changed.length / 2;
        changed[i] = changed[i] == 'A' ? 'B' : 'A';
        Files.write(file.toPath(), new String(changed).getBytes(StandardCharsets.UTF_8));
        assertNull(IOHelper.readObjectWithAES(file, UserEntity.class));

        // The test requires that a DES-written file reads as null through AES and as the same user
        // through DES.
        IOHelper.writeObjectWithDES(file, user);
        assertNull(IOHelper.readObjectWithAES(file, UserEntity.class));
        assertEquals("13800000001", IOHelper.readObjectWithDES(file, UserEntity.class).getMobile());
    }

    /** The keepers and UrlConfig store each type in their own preferences file, with the caller's default when absent. */
    @Test
    public void keepersStoreEachTypeInTheirOwnFile() {
        UserKeeper.getInstance().setDid(42);
        UserKeeper.getInstance().setDkey("k42");
        SettingsKeeper.getInstance().keepVoiceSettings(false);
        UrlConfig.setOfficialLine(true);

        Context app = RuntimeEnvironment.getApplication();
        SharedPreferences user = app.getSharedPreferences("user", Context.MODE_PRIVATE);
        assertEquals(42, user.getInt("SP_KEY_DID", 0));
        assertEquals("k42", user.getString("SP_KEY_DKEY", null));
        // A size of exactly 2 shows that the settings and line calls above wrote nothing into the
        // user file.
        assertEquals(2, user.getAll().size());
        assertTrue(app.getSharedPreferences("default_sp", Context.MODE_PRIVATE).getBoolean("line", false));

        assertFalse(SettingsKeeper.getInstance().isVoice());
        // Shake was never set, so true here is the keeper's default.
        assertTrue(SettingsKeeper.getInstance().isShake());
        assertEquals(42, UserKeeper.getInstance().getDid());
        UserKeeper.getInstance().logout();
        // After logout, did reads as -1, and SP_KEY_MU_ID must be stored as -1 rather than absent,
        // because this read's fallback is 0.
        assertEquals(-1, UserKeeper.getInstance().getDid());
        assertEquals("", UserKeeper.getInstance().getDkey());
        assertEquals(-1, user.getInt("SP_KEY_MU_ID", 0));
    }

    /** MathUtils.formatFloat drops a zero fraction through RegexUtils.match and keeps any other. */
    @Test
    public void formatFloatDropsOnlyAZeroFraction() {
        // Whole values lose their fraction, so 3.0 becomes 3. The others keep exactly their
        // digits, for example 0.05.
        assertEquals("3", MathUtils.formatFloat(3.0f));
        assertEquals("120", MathUtils.formatFloat(120f));
        assertEquals("2.5", MathUtils.formatFloat(2.5f));
        assertEquals("0.05", MathUtils.formatFloat(0.05f));
        assertEquals("10.25", MathUtils.formatFloat(10.25f));
    }

    /** The home list shows each order's g_time, which the server gives in Unix seconds. */
    @Test
    public void homeListShowsTheServersSecondsAsDates() throws Exception {
        Activity main = login();
        RecyclerView list = main.findViewById(R.id.erv_common);
        // Settles up to 30 times until at least two rows are bound.
        for (int i = 0; i < 30 && list.getChildCount() < 2; i++) {
            Driver.settle();
        }
        DateTimeFormatter format = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm").withZone(ZoneId.systemDefault());
        int seen = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView id = row.findViewById(R.id.tv_item_history_id);
            // Rows of other layouts lack the id view and are skipped.
            if (id == null) {
                continue;
            }
            // The row shows the id after a label prefix. Stripping the prefix yields the id used
            // to look up the record in Driver.server.
            int roId = Integer.parseInt(id.getText().toString().replace("订单号：", ""));
            // my own orders show the time taken, the orders I help on the time the help was asked
            boolean own = ((Number) Driver.server.order(roId).get("mu_id")).intValue() == 1;
            // The expected time is g_time for orders whose mu_id is 1, and the assist record's
            // c_time otherwise. Both are in epoch seconds.
            long g = ((Number) (own ? Driver.server.order(roId).get("g_time") : Driver.server.assist(roId).get("c_time"))).longValue();
            TextView time = row.findViewById(R.id.tv_item_history_time);
            // Rows with a zero time are not checked. seen counts the rows that were, and it must
            // end above zero.
            if (g != 0) {
                // Formats in the system zone with yyyy-MM-dd HH:mm. A seconds value read as
                // milliseconds would give a very different date and fail here.
                assertEquals(format.format(Instant.ofEpochSecond(g)), time.getText().toString());
                assertTrue(time.getText().toString().startsWith("2026-"));
                seen++;
            }
        }
        Driver.snapshot(main, "library-home-times");
        assertTrue(seen > 0);
    }

    /**
     * Minimal target class for JsonHelper. Only its name field is read.
     */
    static class Row {
        String name;
    }

    static class Bean {
        Object inner;
        String name;

        Bean(Object inner, String name) {
            this.inner = inner;
            this.name = name;
        }

        @Override
        public String toString() {
            return ReflectToStringUtils.toString(this, false);
        }
    }

    /** JSON arrays read as the asked class, with or without a key; nested beans print through ReflectToStringUtils. */
    @Test
    public void jsonAndBeansKeepTheirTypes() {
        assertEquals("a", JsonHelper.fromArrayJson("[{\"name\":\"a\"}]", Row.class).get(0).name);
        // This form first picks the array under the given key inside an object.
        assertEquals("b", JsonHelper.fromArrayJson("{\"rows\":[{\"name\":\"b\"}]}", Row.class, "rows").get(0).name);
        String text = new Bean(new Bean(null, "in"), "out").toString();
        assertTrue(text, text.contains("name=in") && text.endsWith("name=out\n"));
    }

    /** Text measures follow the user's font scale; a rounded span reserves its padding and draws its box on its own line. */
    @Test
    public void textMeasuresFollowSizeAndLine() {
        Context context = RuntimeEnvironment.getApplication();
        // Width in pixels for size-14 text at font scale 1.
        int plain = ViewHelper.getTextWidthHeight(context, "防水", 14)[0];
        RuntimeEnvironment.setFontScale(2f);
        // At double font scale the text must be more than 1.5 times as wide. The margin allows for
        // rounding instead of demanding exactly double.
        assertTrue(ViewHelper.getTextWidthHeight(context, "防水", 14)[0] > plain * 3 / 2);
        RuntimeEnvironment.setFontScale(1f);

        Paint paint = new Paint();
        paint.setTextSize(40);
        Paint small = new Paint();
        small.setTextSize(20);
        // The expected width is the text measured at size 20, rounded, plus 16. This matches the
        // 20 and twice the 8 passed to the constructor.
        assertEquals(Math.round(small.measureText("abc")) + 16, new RoundedBackgroundSpan(0, 0, 20, 8).getSize(paint, "abc", 0, 3, null));
        final List<RectF> boxes = new ArrayList<>();
        // A Canvas that only records the rectangles given to drawRoundRect, so the box can be
        // inspected.
        Canvas canvas = new Canvas() {
            @Override
            public void drawRoundRect(RectF rect, float rx, float ry, Paint p) {
                boxes.add(rect);
            }
        };
        // After the text range come x 0, top 100, baseline 130 and bottom 150. The box must start
        // at the line's top and reach below the baseline.
        new RoundedBackgroundSpan(0, 0).draw(canvas, "abc", 0, 3, 0, 100, 130, 150, paint);
        assertEquals(100f, boxes.get(0).top, 0f);
        assertTrue(boxes.get(0).bottom > 130);
    }

    /** Pay results reach the listener: Alipay's cancel as a cancel, none once the screen is gone; UnionPay ignores other screens' results. */
    @Test
    public void payResultsReachTheListener() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> calls = new ArrayList<>();
        PayListener listener = new PayListener() {
            @Override
            public void paySuccess() {
                calls.add("success");
            }

            @Override
            public void payCancel() {
                calls.add("cancel");
            }
        };
        AliPaySDK ali = new AliPaySDK(activity);
        ali.pay("order", listener);
        // Polls for about a second at most, 50 rounds of 20 ms, and idles the main looper each
        // round so a result posted to it is delivered.
        for (int i = 0; i < 50 && calls.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The first pay must report exactly one cancel and no success.
        assertEquals("[cancel]", calls.toString());
        ali.pay("order", listener);
        // Calling destroy right after a second pay must suppress its result. After the wait and an
        // idle, calls still holds one entry.
        ali.destroy();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, calls.size());
        // With request code 1, even RESULT_OK must leave the listener untouched.
        UPMPaySDK.onActivityResult(activity, 1, Activity.RESULT_OK, new Intent(), listener);
        assertEquals(1, calls.size());

        // The share intent's MIME type must be image/jpeg for a .jpg file Uri.
        SystemHelper.share(activity, "防水", Uri.parse("file:///sdcard/a.jpg"));
        assertEquals("image/jpeg", shadowOf(activity).getNextStartedActivity().getType());
    }
}
