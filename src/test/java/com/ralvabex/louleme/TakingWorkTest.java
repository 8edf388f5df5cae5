/*
 * Robolectric tests of a master's daily work: switching order taking on and off, listing orders
 * with paging and a status filter, grabbing a reserved order, the order detail's timeline and
 * actions, writing and quoting a survey, and the image picker. Tests log in through master(), open
 * screens by tapping or by intent, and check both the UI and the Driver.server tables that hold
 * orders, survey rows and logs. List helpers reach through the list's wrapper adapter by
 * reflection to read its data. stage() scrolls until a row's view holder is bound, so rows can be
 * read or clicked even when off screen. photo() plays the camera's part by writing a picture where
 * the app asked for one, and returnTo() delivers a finished screen's result as Android would.
 */
package com.ralvabex.louleme;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.TimePicker;
import com.cyvario.library.utils.StorageUtils;
import com.cyvario.library.view.recyclerview.EndlessRecyclerView;
import com.ralvabex.louleme.entity.OrderEntity;
import com.ralvabex.louleme.entity.SurveyEntity;
import com.ralvabex.louleme.ui.base.recycler.BaseRecyclerAdapter;
import com.ralvabex.louleme.ui.image.CropImageActivity;
import com.ralvabex.louleme.ui.image.ImageActivity;
import com.ralvabex.louleme.ui.image.ImagePickerManager;
import com.ralvabex.louleme.ui.main.MainActivity;
import com.ralvabex.louleme.ui.main.ReserveOrderActivity;
import com.ralvabex.louleme.ui.my.survey.ConstructCraftActivity;
import com.ralvabex.louleme.ui.my.survey.FixOrderActivity;
import com.ralvabex.louleme.ui.my.survey.OrderDetailActivity;
import com.ralvabex.louleme.ui.my.survey.OrderStatusFactory;
import com.ralvabex.louleme.ui.my.survey.SurveyActivity;
import com.ralvabex.louleme.ui.my.survey.WriteSurveyActivity;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 10-24: taking work, the order detail, survey and quote. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TakingWorkTest {

    @Before
    public void setUp() {
        // Runs before every test, so each one starts from the Driver backend's data.
        Driver.backend();
    }

    private static Activity master() {
        Activity main = Driver.login("13800000001", "123456");
        // Allows up to five settles for the main screen to reach the top, and the assertion fails
        // if it never does.
        for (int i = 0; i < 5 && !(main instanceof MainActivity); i++) main = Driver.settle();
        assertEquals(MainActivity.class, main.getClass());
        return main;
    }

    /** The rows of a screen's list (its adapter's data). */
    private static List<?> items(Activity a) throws Exception {
        RecyclerView.Adapter<?> wrap = ((RecyclerView) a.findViewById(R.id.erv_common)).getAdapter();
        // getDeclaredField only sees fields declared on the wrapper's own class, so the wrapper
        // must declare mAdapter itself. Its value is cast to BaseRecyclerAdapter to reach the data
        // list.
        Field f = wrap.getClass().getDeclaredField("mAdapter");
        f.setAccessible(true);
        return ((BaseRecyclerAdapter<?>) f.get(wrap)).getData();
    }

    /** The rows of a screen's list once it holds n of them (waits for its load). */
    private static List<?> items(Activity a, int n) throws Exception {
        // Settles at most five times while waiting for n rows, then returns the list whatever its
        // size and leaves the check to the caller.
        for (int i = 0; i < 5 && items(a).size() != n; i++) Driver.settle();
        return items(a);
    }

    /** The order numbers a list of orders shows. */
    private static List<Integer> ids(Activity a) throws Exception {
        List<Integer> l = new ArrayList<>();
        // Every row must be an OrderItemEntity, so this helper only suits order lists.
        for (Object o : items(a)) l.add(((OrderEntity.OrderItemEntity) o).getRo_id());
        return l;
    }

    /** Scrolls the list to its end, as a user's fling does, so it loads the next page. */
    private static void scrollToEnd(Activity a) {
        EndlessRecyclerView rv = (EndlessRecyclerView) a.findViewById(R.id.erv_common);
        // Scrolls to the last position, then reports an idle scroll state directly, which is when
        // the endless list checks whether to load more. Each step is settled so the request and
        // its rows arrive.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        Driver.settle();
        rv.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        Driver.settle();
    }

    /** Taps row i of a screen's list. */
    private static Activity tapRow(Activity a, int i) {
        stage(a, i).performClick();
        return Driver.settle();
    }

    /** Taps the item of a list view in an open dialog or popup. */
    private static Activity tapItem(ListView list, int i) {
        // Builds a fresh row view for the click and uses the position as the item id.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        return Driver.settle();
    }

    /** The latest dialog shown. */
    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Types into the open InputDialog and taps its confirm button. */
    private static Activity input(String text) {
        Dialog d = dialog();
        ((EditText) d.findViewById(R.id.et_input_dialog)).setText(text);
        d.findViewById(R.id.btn_input_dialog_greenbtn).performClick();
        return Driver.settle();
    }

    private static String spoken() {
        StringBuilder b = new StringBuilder();
        // Joins every message logged under the SpeechSynthesizer tag, one per line, so tests can
        // check with contains().
        for (ShadowLog.LogItem i : ShadowLog.getLogsForTag("SpeechSynthesizer")) b.append(i.msg).append('\n');
        return b.toString();
    }

    @Test
    public void orderTakingOnAndOff() throws Exception {
        Activity main = master();
        assertEquals("正在接单中", Driver.text(main, R.id.tv_header_home_order_action));
        // One tap stops order taking, which changes the toast, the button text, accept_order on
        // the server and the spoken text. A second tap turns taking back on.
        Driver.click(main, R.id.tv_header_home_order_action);
        assertEquals("您已停止接单", Driver.toast());
        assertEquals("开始接单", Driver.text(main, R.id.tv_header_home_order_action));
        assertEquals(false, Driver.server.user("13800000001").get("accept_order"));
        assertTrue(spoken().contains("您已停止接单"));
        Driver.snapshot(main, "t9_home_stopped");
        Driver.click(main, R.id.tv_header_home_order_action);
        assertEquals("您已开启接单", Driver.toast());
        assertEquals(true, Driver.server.user("13800000001").get("accept_order"));
    }

    @Test
    public void myCurrentOrders() throws Exception {
        Activity main = master();
        // The first page shows eight orders. Scrolling to the end loads 108 down to 104, making
        // thirteen.
        assertEquals(Arrays.asList(118, 117, 115, 113, 112, 111, 110, 109), ids(main));
        scrollToEnd(main);
        assertEquals(Arrays.asList(118, 117, 115, 113, 112, 111, 110, 109, 108, 107, 106, 105, 104), ids(main));
        // Robolectric's TabHost keeps the tab indicators off the TabWidget: select the "我" tab as its tap does
        TabHost host = main.findViewById(android.R.id.tabhost);
        host.setCurrentTab(1);
        Driver.settle();
        // The order list under 我 holds ten orders, including 116 and 114, which the home list
        // leaves out.
        Activity fix = Driver.click(main, R.id.rl_my_fix_order);
        assertEquals(FixOrderActivity.class, fix.getClass());
        assertEquals(Arrays.asList(118, 117, 116, 115, 114, 113, 112, 111, 110, 109), ids(fix));
        Driver.click(fix, R.id.tv_immerse_base_title);
        // The filter choices are a dialogplus list inside the screen's own window.
        ListView choices = fix.getWindow().getDecorView().findViewById(com.orhanobut.dialogplus.R.id.dialogplus_list);
        // Choice 2 sets the title and drops 116, 115 and 114 from the list. Choice 3 later leaves
        // only 114.
        tapItem(choices, 2);
        assertEquals("施工中的订单", Driver.text(fix, R.id.tv_immerse_base_title));
        assertEquals(Arrays.asList(118, 117, 113, 112, 111, 110, 109), ids(fix));
        Driver.snapshot(fix, "t9_fix_orders");
        Driver.click(fix, R.id.tv_immerse_base_title);
        tapItem(choices, 3);
        assertEquals(Collections.singletonList(114), ids(fix));
    }

    @Test
    public void grabAReservedOrderAndSeeItsPhotos() throws Exception {
        // Changes order 103's zone on the server before login, so the reserved list is loaded with
        // that change.
        Driver.server.set("orders", 103, "zone_id", 101);
        Activity main = master();
        ListView reserved = main.findViewById(R.id.flv_header_home);
        Activity reserve = tapItem(reserved, 0);
        assertEquals(ReserveOrderActivity.class, reserve.getClass());
        // There are three reserved orders, and the indicator reads position over count.
        assertEquals("1/3", Driver.text(reserve, R.id.tv_reserve_order_indicator));
        View page = page(reserve);
        assertEquals("问题描述：卫生间地漏周围渗水，楼下天花板有水渍", text(page, R.id.tv_reserve_question));
        assertEquals("1/2", text(page, R.id.tv_reserve_image_indicator));
        // A positive height shows the commit button was laid out rather than hidden or collapsed.
        assertTrue(page.findViewById(R.id.tv_reserve_commit).getHeight() > 0);
        Driver.snapshot(reserve, "t9_reserve");
        // the owner's photo, full size
        page.findViewById(R.id.iv_reserve_image).performClick();
        Activity image = Driver.settle();
        assertEquals(ImageActivity.class, image.getClass());
        assertEquals("http://img.service.example/order/leak1.png", image.getIntent().getStringExtra("INTENT_EXTRA_URL"));
        image.finish();
        // another master took order 102 meanwhile
        Driver.click(reserve, R.id.iv_reserve_order_right);
        assertEquals("2/3", Driver.text(reserve, R.id.tv_reserve_order_indicator));
        // The server marks 102 as taken by master 7 after its page is shown, so the commit gets
        // the taken toast and the button text changes.
        Driver.server.set("orders", 102, "mu_id", 7);
        Driver.server.set("orders", 102, "status", 2);
        page(reserve).findViewById(R.id.tv_reserve_commit).performClick();
        Driver.settle();
        assertEquals("该订单已被其他师傅接单了", Driver.toast());
        assertEquals("已被其他是否抢单", text(page(reserve), R.id.tv_reserve_commit));
        // order 101 is taken; its owner sent a video instead of photos
        Driver.click(reserve, R.id.iv_reserve_order_left);
        // Both fields are changed on the server before the commit, so the detail loads order 101
        // with no images and one video.
        Driver.server.set("orders", 101, "imgs", new ArrayList<>());
        Driver.server.set("orders", 101, "video", Collections.singletonList(Collections.singletonMap("url", "http://img.service.example/order/leak.mp4")));
        page(reserve).findViewById(R.id.tv_reserve_commit).performClick();
        Activity detail = Driver.settle();
        assertEquals(OrderDetailActivity.class, detail.getClass());
        assertEquals("订单编号：101", Driver.text(detail, R.id.tv_order_detail_no));
        // Taking the order sets status 2 and this master's id 1 on the server, and the success
        // text is spoken.
        assertEquals(2, Driver.server.order(101).get("status"));
        assertEquals(1, Driver.server.order(101).get("mu_id"));
        assertTrue(spoken().contains("您已经成功接单"));
        Driver.click(detail, R.id.tv_immerse_base_menu);
        // The menu opens a dialog fragment tagged LeakWater. Its 1/1 indicator counts the one
        // video, and tapping the video adds a JCVideoPlayerStandard to the detail's window.
        DialogFragment leak = (DialogFragment)
                ((FragmentActivity) detail).getSupportFragmentManager().findFragmentByTag("LeakWater");
        View box = leak.getDialog().getWindow().getDecorView();
        assertEquals("问题描述：卫生间地漏周围渗水，楼下天花板有水渍", text(box, R.id.tv_dialog_leak_water_des));
        assertEquals("1/1", text(box, R.id.tv_dialog_leak_water_indicator));
        box.findViewById(R.id.iv_reserve_image).performClick();
        Driver.settle();
        assertNotNull(find(detail.getWindow().getDecorView(), JCVideoPlayerStandard.class));
        // Releases the player's static state, so later steps start without a playing video.
        JCVideoPlayer.releaseAllVideos();
        // the system rebuilds the screen with the dialog open: the dialog keeps its order
        org.robolectric.android.controller.ActivityController<OrderDetailActivity> again = org.robolectric.Robolectric.buildActivity(OrderDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("INTENT_EXTRA_ID", 101)).setup();
        Driver.settle();
        again.get().findViewById(R.id.tv_immerse_base_menu).performClick();
        Driver.settle();
        again.recreate();
        leak = (DialogFragment) again.get().getSupportFragmentManager().findFragmentByTag("LeakWater");
        assertEquals("1/1", text(leak.getDialog().getWindow().getDecorView(), R.id.tv_dialog_leak_water_indicator));
        // Destroys the rebuilt activity so it does not stay beside the driven screens.
        again.destroy();
        detail.finish();
        // back on the reserved orders, the taken order's page still says so after the pager rebuilt it
        Driver.click(reserve, R.id.iv_reserve_order_right);
        Driver.click(reserve, R.id.iv_reserve_order_right);
        assertEquals("3/3", Driver.text(reserve, R.id.tv_reserve_order_indicator));
        Driver.click(reserve, R.id.iv_reserve_order_left);
        Driver.click(reserve, R.id.iv_reserve_order_left);
        assertEquals("已接单", text(page(reserve), R.id.tv_reserve_commit));
    }

    /** The text a view inside a view tree shows. */
    private static String text(View root, int id) {
        // Throws if the id is missing or the view is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The page of the reserve pager now shown. */
    private static View page(Activity reserve) {
        ViewPager vp = reserve.findViewById(R.id.vp_reserve_order);
        for (Fragment f : ((FragmentActivity) reserve).getSupportFragmentManager().getFragments()) {
            // The shown page is the fragment whose user-visible hint is set and whose view sits
            // directly in the pager.
            if (f != null && f.getUserVisibleHint() && f.getView() != null && f.getView().getParent() == vp) return f.getView();
        }
        throw new AssertionError("no page");
    }

    /** Opens an order's detail as a notification's link does. */
    private static Activity detail(int roId) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class);
        // Opens the detail straight by intent with the order id, without going through a list.
        return Driver.open(i.putExtra("INTENT_EXTRA_ID", roId));
    }

    /** The timeline's stage names. */
    private static String timeline(Activity detail) throws Exception {
        StringBuilder b = new StringBuilder();
        // Joins each stage's status with a trailing bar; a single stage gives, for example,
        // "预约中|".
        for (Object o : items(detail)) b.append(((OrderStatusFactory.OrderStatusHolder) o).status).append('|');
        return b.toString();
    }

    /** The timeline row's view for a stage. */
    private static View stage(Activity detail, int i) {
        EndlessRecyclerView rv = (EndlessRecyclerView) detail.findViewById(R.id.erv_common);
        // Header rows come before the stages, so the adapter position is the header count plus i.
        int pos = rv.getHeadersCount() + i;
        RecyclerView.ViewHolder h = null;
        // Up to five scroll-and-settle passes until the row's holder is bound. If it never is, h
        // stays null and the return throws.
        for (int k = 0; k < 5 && h == null; k++) {
            rv.scrollToPosition(pos);
            Driver.settle();
            h = rv.findViewHolderForAdapterPosition(pos);
        }
        return h.itemView;
    }

    @Test
    public void orderTimelineInEachStatus() throws Exception {
        Activity main = master();
        // Row 2 of the home list is order 115, after 118 and 117. Its newest stage shows the
        // owner's refusal reason.
        Activity d = tapRow(main, 2);
        assertEquals(OrderDetailActivity.class, d.getClass());
        assertEquals("订单编号：115", Driver.text(d, R.id.tv_order_detail_no));
        assertEquals("业主不同意方案|预约|", timeline(d));
        assertEquals("不同意理由：报价偏高，希望只修厨房", ((TextView) stage(d, 0).findViewById(R.id.tv_item_order_progress_des)).getText().toString());
        // Each entry holds the order id, the expected timeline, and the right button's text, or
        // null when that button must be hidden.
        String[][] want = {
                {"104", "预约中|", "确认勘察"}, {"105", "填写勘察单|预约|", null},
                {"106", "等待业主确认方案|预约|", null}, {"107", "等待业主确认合同|预约|", null},
                {"108", "等待业主确认|预约|", null}, {"109", "施工筹备中|业主已确认|预约|", "启动施工"},
                {"110", "施工中|业主已确认|预约|", "确认完工"}, {"112", "等待业主确认订单|施工中|业主已确认|预约|", null},
                {"114", "订单已完成|业主已确认订单|施工中|业主已确认|预约|", null}, {"116", "订单关闭|预约|", null}};
        for (String[] w : want) {
            d = detail(Integer.parseInt(w[0]));
            // The order id is the assertion message, so a failure names the order.
            assertEquals(w[0], "订单编号：" + w[0], Driver.text(d, R.id.tv_order_detail_no));
            assertEquals(w[0], w[1], timeline(d));
            View right = d.findViewById(R.id.btn_order_detail_action_right);
            assertEquals(w[0], w[2] != null, right.getVisibility() == View.VISIBLE);
            if (w[2] != null) assertEquals(w[2], Driver.text(d, R.id.btn_order_detail_action_right));
        }
        Driver.snapshot(d, "t9_detail_closed");
        // an order number the server does not know
        detail(999);
        assertEquals("订单不存在", Driver.toast());
    }

    @Test
    public void callNavigateAndReschedule() throws Exception {
        master();
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        Activity d = detail(104);
        // no dialer on the phone
        d.findViewById(R.id.tv_order_detail_call).performClick();
        // The confirmation shows the owner's number, and with no dialer installed only the hint
        // appears.
        assertEquals("确认拨打电话：13900000104", ((TextView) dialog().findViewById(R.id.message)).getText().toString());
        dialog().findViewById(R.id.greenbtn).performClick();
        assertEquals("您可能未安装拨号应用，请安装后重试~", Driver.toast());
        Driver.settle();
        // Registers a resolver for exactly this call intent, so the second attempt starts it.
        ResolveInfo dialer = new ResolveInfo();
        dialer.activityInfo = new ActivityInfo();
        dialer.activityInfo.packageName = "com.android.dialer";
        dialer.activityInfo.name = "Dialer";
        shadowOf(pm).addResolveInfoForIntent(new Intent(Intent.ACTION_CALL, Uri.parse("tel:13900000104")), dialer);
        d.findViewById(R.id.tv_order_detail_call).performClick();
        dialog().findViewById(R.id.greenbtn).performClick();
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900000104", call.getDataString());
        Driver.settle();
        // After the call the phone log holds two rows, and the latest carries this number and
        // order 104.
        List<Map<String, Object>> log = Driver.server.table("phone_log");
        assertEquals(2, log.size());
        assertEquals("13900000104", log.get(1).get("mobile"));
        assertEquals(104, ((Number) log.get(1).get("ro_id")).intValue());

        // navigate: no map app installed
        Driver.click(d, R.id.tv_order_detail_nav);
        // No app handles geo: yet, so the toast asks for the map app. An activity for ACTION_VIEW
        // on geo with the default category is then added.
        assertEquals("请您先安装【百度地图】", Driver.toast());
        ComponentName maps = new ComponentName("com.example.maps", "com.example.maps.Maps");
        shadowOf(pm).addActivityIfNotPresent(maps);
        shadowOf(pm).addIntentFilterForActivity(maps,
                new IntentFilter(Intent.ACTION_VIEW) {{ addDataScheme("geo"); addCategory(Intent.CATEGORY_DEFAULT); }});
        d.findViewById(R.id.tv_order_detail_nav).performClick();
        Intent geo = null;
        // Polls the looper in 100 ms steps, up to 30 steps or 3 seconds of looper time, for the
        // navigation intent, which starts only after a delay.
        for (int i = 0; i < 30 && geo == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            geo = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull(geo);
        // The geo URI must begin with the expected latitude.
        assertTrue(geo.getDataString(), geo.getDataString().startsWith("geo:39.89"));
        // an address the map search cannot find
        Driver.server.set("orders", 105, "addr", "");
        Activity d105 = detail(105);
        Driver.click(d105, R.id.tv_order_detail_nav);
        assertEquals("没有检索到结果", Driver.toast());

        // reschedule the visit of 104 with a reason
        d = detail(104);
        // The first stage's right button asks for a reason, then shows a date and time picker. The
        // date is set three days ahead and the time to 15:30.
        stage(d, 0).findViewById(R.id.btn_item_order_progress_right).performClick();
        Driver.settle();
        input("业主临时出差");
        android.app.AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, 3);
        DatePicker date = find(picker.getWindow().getDecorView(), DatePicker.class);
        date.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        TimePicker time = find(picker.getWindow().getDecorView(), TimePicker.class);
        time.setCurrentHour(15);
        time.setCurrentMinute(30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Driver.settle();
        assertEquals("修改时间成功!", Driver.toast());
        // The expected value is the date as yyyy-MM-dd plus " 15:30". The server stores it along
        // with the reason, and the first stage shows the new time.
        String when = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()) + " 15:30";
        assertEquals(when, Driver.server.order(104).get("order_time"));
        assertEquals("业主临时出差", Driver.server.order(104).get("change_time_desc"));
        assertEquals(when, ((TextView) stage(d, 0).findViewById(R.id.tv_item_order_progress_assist)).getText().toString());
        Driver.snapshot(d, "t9_rescheduled");
    }

    /** The first view of a class inside a view tree. */
    private static <T extends View> T find(View root, Class<T> cls) {
        // Depth-first search that returns the first view that is an instance of cls, or null.
        if (cls.isInstance(root)) return cls.cast(root);
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                T t = find(g.getChildAt(i), cls);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** Takes a photo through the app's picker popup: the camera writes a picture to the file the app asked for. */
    private static void photo(Activity a, View trigger) throws Exception {
        // Opens the picker popup and takes item 0 as the camera choice, whose started intent must
        // be ACTION_IMAGE_CAPTURE.
        trigger.performClick();
        Driver.settle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView choices = popup.getContentView().findViewById(R.id.listview);
        choices.performItemClick(choices.getAdapter().getView(0, null, choices), 0, 0);
        ShadowActivity.IntentForResult shot = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        // The app's output URI names the file. A 64 by 48 JPEG is written under the cache
        // directory with that last path segment, so the app finds a picture where it asked for
        // one.
        Uri out = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xff8899aa);
        try (FileOutputStream o = new FileOutputStream(new File(StorageUtils.getCacheDir(), out.getLastPathSegment()))) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
        // Returns RESULT_OK with null data, because the camera's output is the file rather than
        // the intent.
        shadowOf(a).receiveResult(shot.intent, Activity.RESULT_OK, null);
        Driver.settle();
    }

    /** Hands a finished screen's result back to the screen that started it for a result, as Android does. */
    private static void returnTo(Activity caller, int requestCode, Activity finished) throws Exception {
        // onActivityResult is protected, so it is called by reflection. The finished screen's
        // result code and intent are handed to the caller under the given request code.
        Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        m.setAccessible(true);
        m.invoke(caller, requestCode, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        Driver.settle();
    }

    /** Picks item i of the open list dialog. */
    private static Activity choose(int i) {
        // The list dialog's items live in its list_items view.
        return tapItem((ListView) dialog().findViewById(R.id.list_items), i);
    }

    /** A survey row's view, and the view with an id inside it. */
    private static View in(Activity a, int row, int id) {
        // Uses stage() so the row is scrolled into view and bound first.
        return stage(a, row).findViewById(id);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY) // native BitmapFactory needs java.io opened to Robolectric
    public void surveyPriceAndQuote() throws Exception {
        master();
        Activity d = detail(104);
        Activity w = Driver.click(d, R.id.btn_order_detail_action_right);
        assertEquals(WriteSurveyActivity.class, w.getClass());
        // mistakes the form checks
        Driver.click(w, R.id.btn_write_survey_add);
        assertEquals("请选择漏水位置", Driver.toast());
        Driver.click(w, R.id.rl_write_survey_problem);
        assertEquals("请先选择漏水位置!", Driver.toast());
        Driver.click(w, R.id.rl_write_survey_position);
        choose(0);
        Driver.click(w, R.id.btn_write_survey_add);
        assertEquals("请选择漏水问题", Driver.toast());
        Driver.click(w, R.id.rl_write_survey_problem);
        choose(0);
        assertEquals("卫生间", Driver.text(w, R.id.tv_write_survey_position));
        assertEquals("地漏渗水", Driver.text(w, R.id.tv_write_survey_problem));
        // another position drops the problem it does not have
        Driver.click(w, R.id.rl_write_survey_position);
        choose(1);
        assertEquals("添加", Driver.text(w, R.id.tv_write_survey_problem));
        Driver.click(w, R.id.rl_write_survey_position);
        choose(0);
        Driver.click(w, R.id.rl_write_survey_problem);
        choose(0);
        Driver.click(w, R.id.btn_write_survey_add);
        assertEquals("请选择远照", Driver.toast());
        photo(w, w.findViewById(R.id.ll_write_survey_photo_far));
        Driver.click(w, R.id.btn_write_survey_add);
        assertEquals("请选择近照", Driver.toast());
        photo(w, w.findViewById(R.id.ll_write_survey_photo_near));
        Driver.click(w, R.id.btn_write_survey_add);
        // With all four fields set, adding asks whether to continue. Green saves the item, resets
        // the form and moves the order to status 3.
        assertEquals("是否继续添加项目", ((TextView) dialog().findViewById(R.id.message)).getText().toString());
        dialog().findViewById(R.id.greenbtn).performClick();
        Driver.settle();
        assertEquals("添加", Driver.text(w, R.id.tv_write_survey_position));
        assertEquals(3, Driver.server.order(104).get("status"));
        Map<String, Object> first = Driver.server.table("survey").get(Driver.server.table("survey").size() - 1);
        assertEquals("卫生间", first.get("position"));
        assertEquals("地漏渗水", first.get("problem"));
        assertEquals(1, ((Number) first.get("problem_id")).intValue());
        // The saved far photo's path must exist among the server's uploaded files.
        assertNotNull(Driver.server.file(Uri.parse((String) first.get("img_far")).getPath()));
        // a second item of a position not in the list: typed by hand
        Driver.click(w, R.id.rl_write_survey_position);
        // Choice 5 opens an input dialog for a position typed by hand, and the problem is typed
        // the same way.
        choose(5);
        input("客厅");
        Driver.click(w, R.id.rl_write_survey_problem);
        input("天花板渗水");
        photo(w, w.findViewById(R.id.ll_write_survey_photo_far));
        photo(w, w.findViewById(R.id.ll_write_survey_photo_near));
        Driver.click(w, R.id.btn_write_survey_add);
        // Gray declines to add more items and opens the survey list.
        dialog().findViewById(R.id.graybtn).performClick();
        Activity survey = Driver.settle();
        assertEquals(SurveyActivity.class, survey.getClass());
        assertEquals(2, items(survey, 2).size());

        // price: a catalogue craft for the first, a custom price and photo for the second
        Driver.click(survey, R.id.btn_footer_survey_confirm);
        // Confirm names the first item that lacks a craft, and the add button opens the craft
        // catalogue.
        assertEquals("请先添加第1条，卫生间地漏渗水的施工工艺!", Driver.toast());
        in(survey, 0, R.id.btn_item_survey_add).performClick();
        Activity craft = Driver.settle();
        assertEquals(ConstructCraftActivity.class, craft.getClass());
        assertEquals(2, items(craft, 2).size());
        // Typing a search term narrows the catalogue from two crafts to one.
        Driver.type(craft, R.id.et_search, "整体");
        assertEquals(1, items(craft).size());
        in(craft, 0, R.id.btn_construct_craft_choose).performClick();
        assertTrue(craft.isFinishing());
        // Choosing a craft finishes the catalogue. Its result goes back to the survey under
        // request code 1, and the server row gets craft 2 at 95.
        returnTo(survey, 1, craft);
        Map<String, Object> a = row(104, "卫生间");
        assertEquals(2, ((Number) a.get("rc_id")).intValue());
        assertEquals(95.0, ((Number) a.get("craft_price")).doubleValue(), 0.01);
        assertEquals("http://api.service.example/h5/standard/2", a.get("standard"));
        ((ViewGroup) in(survey, 0, R.id.av_item_survey)).getChildAt(1).performClick();
        Driver.settle();
        input("0");
        assertEquals("请输入正确的数量~", Driver.toast());
        input("10");
        assertEquals(950.0, ((Number) row(104, "卫生间").get("craft_price")).doubleValue(), 0.01);
        in(survey, 0, R.id.tv_item_survey_recover).performClick();
        Driver.settle();
        // The surface recovery price is stored separately, here as 300.
        input("300");
        assertEquals(300.0, ((Number) row(104, "卫生间").get("surface_recovery_price")).doubleValue(), 0.01);
        Driver.click(survey, R.id.btn_footer_survey_confirm);
        // The second item has no craft, so confirm asks first for its custom image and then for
        // its price. The upload sets an http URL and leaves the craft text empty.
        assertEquals("请先添加第2条，客厅天花板渗水的报价方案的图片!", Driver.toast());
        photo(survey, in(survey, 1, R.id.iv_item_survey_custom));
        assertTrue(String.valueOf(row(104, "客厅").get("craft_custom_img")).startsWith("http"));
        assertEquals("", ((TextView) in(survey, 1, R.id.tv_item_survey_craft)).getText().toString());
        Driver.click(survey, R.id.btn_footer_survey_confirm);
        assertEquals("请先添加第2条，客厅天花板渗水的价格!", Driver.toast());
        in(survey, 1, R.id.btn_item_survey_set_price).performClick();
        Driver.settle();
        // A price of 0 is rejected, and 500 is stored.
        input("0");
        assertEquals("请填写正确的价格~", Driver.toast());
        input("500");
        assertEquals(500.0, ((Number) row(104, "客厅").get("craft_price")).doubleValue(), 0.01);

        // quote: with the owner's deposit, work days asked once
        Driver.click(survey, R.id.tv_footer_survey_margin_price);
        Driver.click(survey, R.id.btn_footer_survey_confirm);
        // Confirm asks for the number of work days, and an empty entry is rejected with a toast.
        input("");
        assertEquals("请输入正确的天数~", Driver.toast());
        input("4");
        assertEquals("报价成功!", Driver.toast());
        assertTrue(survey.isFinishing());
        Map<String, Object> o = Driver.server.order(104);
        assertEquals(4, o.get("status"));
        // 1750 is 950 + 300 + 500, and the expected margin of 525 equals 0.3 × 1750. Status
        // becomes 4 and work_date becomes 4.
        assertEquals(1750.0, ((Number) o.get("total_price")).doubleValue(), 0.01);
        assertEquals(525.0, ((Number) o.get("margin")).doubleValue(), 0.01);
        assertEquals(4, ((Number) o.get("work_date")).intValue());
    }

    /** The survey row the server holds for an order and position. */
    private static Map<String, Object> row(int roId, String position) {
        // Returns the first survey row matching both the order id and the position, or null when
        // there is none.
        for (Map<String, Object> r : Driver.server.table("survey"))
            if (((Number) r.get("ro_id")).intValue() == roId && position.equals(r.get("position"))) return r;
        return null;
    }

    @Test
    public void deleteAnItemAndReviseTheRefusedScheme() throws Exception {
        master();
        // 105: the kitchen item is dropped from the survey
        Activity d = detail(105);
        // For order 105, the first stage's right button opens the survey with two items. Deleting
        // item 1, the kitchen, removes its server row and leaves one item.
        stage(d, 0).findViewById(R.id.btn_item_order_progress_right).performClick();
        Activity survey = Driver.settle();
        assertEquals(SurveyActivity.class, survey.getClass());
        assertEquals(2, items(survey, 2).size());
        in(survey, 1, R.id.btn_item_survey_del).performClick();
        Driver.settle();
        assertEquals("删除成功!", Driver.toast());
        assertEquals(null, row(105, "厨房"));
        assertEquals(1, items(survey).size());
        survey.finish();
        // 115: the owner refused; the master lowers the quantity and quotes again
        d = detail(115);
        // For order 115 the button offers a revision, and it reopens the survey under its usual
        // title.
        assertEquals("修改方案", ((TextView) stage(d, 0).findViewById(R.id.btn_item_order_progress_right)).getText().toString());
        stage(d, 0).findViewById(R.id.btn_item_order_progress_right).performClick();
        survey = Driver.settle();
        assertEquals("勘察单", Driver.text(survey, R.id.tv_immerse_base_title));
        assertEquals(1, items(survey, 1).size());
        ((ViewGroup) in(survey, 0, R.id.av_item_survey)).getChildAt(1).performClick();
        Driver.settle();
        // A quantity of 5 makes the kitchen price 425, which is 85 per unit.
        input("5");
        assertEquals(425.0, ((Number) row(115, "厨房").get("craft_price")).doubleValue(), 0.01);
        Driver.click(survey, R.id.btn_footer_survey_confirm);
        input("2");
        assertEquals("报价成功!", Driver.toast());
        Map<String, Object> o = Driver.server.order(115);
        assertEquals(4, o.get("status"));
        // Without the deposit selected the margin is 0, and quoting again also clears the refusal
        // reason.
        assertEquals(1515.0, ((Number) o.get("total_price")).doubleValue(), 0.01);
        assertEquals(0.0, ((Number) o.get("margin")).doubleValue(), 0.01);
        assertEquals("", o.get("refuse_plan_reason"));
    }

    @Test
    public void reviewTheSubmittedScheme() throws Exception {
        master();
        // Setting both flags on the server makes order 110's owner stage offer the supplement as
        // well as the scheme.
        Driver.server.set("orders", 110, "supplement_status", 2);
        Driver.server.set("survey", 9, "is_supplement", 1);
        Activity d = detail(110);
        View owner = stage(d, 1);
        // The right button opens the submitted scheme read-only: one item, 8, with its area text
        // shown and no add button.
        owner.findViewById(R.id.btn_item_order_progress_right).performClick();
        Activity survey = Driver.settle();
        assertEquals("查看方案", Driver.text(survey, R.id.tv_immerse_base_title));
        assertEquals(1, items(survey).size());
        assertEquals(8, ((SurveyEntity.SurveyItemEntity) items(survey).get(0)).getRsf_id());
        assertEquals("10.0平方米", ((TextView) in(survey, 0, R.id.tv_item_survey_not_edit_num)).getText().toString());
        assertEquals(View.GONE, in(survey, 0, R.id.btn_item_survey_add).getVisibility());
        Driver.snapshot(survey, "t9_scheme_read_only");
        // The standard button opens the web page for the craft's standard.
        in(survey, 0, R.id.btn_item_survey_not_edit_standard).performClick();
        Activity web = Driver.settle();
        assertEquals("http://api.service.example/h5/standard/2", web.getIntent().getStringExtra("INTENT_EXTRA_URL"));
        web.finish();
        survey.finish();
        // The left button opens the supplement, which holds item 9.
        stage(d, 1).findViewById(R.id.btn_item_order_progress_left).performClick();
        survey = Driver.settle();
        assertEquals("查看增补方案", Driver.text(survey, R.id.tv_immerse_base_title));
        assertEquals(1, items(survey).size());
        assertEquals(9, ((SurveyEntity.SurveyItemEntity) items(survey).get(0)).getRsf_id());
    }

    /** A master of another trade reaches the reserved orders (as a push takes him there): no list loads, the arrow does nothing. */
    @Test
    public void reservedOrdersOfAnotherTrade() {
        Driver.login("13800000003", "123456");
        Activity reserve = Driver.open(new Intent(RuntimeEnvironment.getApplication(), ReserveOrderActivity.class));
        Driver.click(reserve, R.id.iv_reserve_order_right);
        // Driver.top() still being this screen shows the arrow started nothing.
        assertEquals(reserve, Driver.top());
    }

    /** The picker as a fragment builds it, with crop: camera, crop screen, an album row without a file, a late camera result. */
    @Test
    public void imagePickerOfAFragment() throws Exception {
        // A bare FragmentActivity hosts an empty fragment, so the picker is built from a fragment,
        // with crop turned on.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment fragment = new Fragment();
        host.getSupportFragmentManager().beginTransaction().add(fragment, "picker").commitNow();
        ImagePickerManager picker = new ImagePickerManager(fragment, true);
        picker.startTakePictureIntent();
        // The camera intent is started through the host, and a JPEG is written to its output file
        // as a camera would.
        Uri out = shadowOf(host).getNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream o = new FileOutputStream(new File(StorageUtils.getCacheDir(), out.getLastPathSegment()))) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
        // Request code 100 with RESULT_OK then starts the crop screen.
        picker.onActivityResult(100, Activity.RESULT_OK, null);
        assertEquals(CropImageActivity.class.getName(),
                shadowOf(host).getNextStartedActivityForResult().intent.getComponent().getClassName());
        // Registers EmptyAlbum under the media authority, so the album URI below reaches a
        // provider with no matching row and the picker shows its load-failure toast.
        Robolectric.buildContentProvider(EmptyAlbum.class).create("media");
        picker.onActivityResult(102, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        assertEquals("图片加载失败，请确认图片是否正常！", Driver.toast());
        picker.destroy();
        // After destroy, a late camera result must be handled without throwing.
        picker.onActivityResult(100, Activity.RESULT_OK, null);
        // the crop screen whose picture does not load stays open; rotate does nothing
        Activity crop = Driver.open(new Intent(host, CropImageActivity.class).putExtra(CropImageActivity.ORI_PATH, "/nowhere.jpg"));
        Driver.click(crop, R.id.btn_rotate);
        assertEquals(crop, Driver.top());
    }

    /** The phone's album, which has no row for the picked image. */
    public static final class EmptyAlbum extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return new MatrixCursor(p); }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }
}
