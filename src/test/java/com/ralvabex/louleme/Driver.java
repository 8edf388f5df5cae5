package com.ralvabex.louleme;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ralvabex.louleme.common.SettingsKeeper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app the way Android would on a phone: the backend replacement reached as the HTTP proxy,
 * the launcher activity from the manifest, each started activity followed, permissions allowed.
 */
public final class Driver {

    public static BackendServer server;
    private static final List<ActivityController<? extends Activity>> live = new ArrayList<>();
    private static final Set<Object> answered = Collections.newSetFromMap(new IdentityHashMap<>());

    private Driver() {
    }

    /** Starts the backend replacement once (seed state anew for each test) and points the app's HTTP at it. */
    public static BackendServer backend() {
        if (server != null) {
            server.reset();
        } else {
            server = BackendServer.start();
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.port()));
            System.setProperty("http.nonProxyHosts", "");
        }
        live.clear();
        // A new process on a phone: Dexter keeps its instance, with the last test's context, in a static field
        try {
            java.lang.reflect.Field dexter = com.karumi.dexter.Dexter.class.getDeclaredField("instance");
            dexter.setAccessible(true);
            dexter.set(null, null);
            com.karumi.dexter.Dexter.initialize(RuntimeEnvironment.getApplication());
            // ButterKnife drops the next click until the main looper runs after a click; a test may end first
            java.lang.reflect.Field debounce = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            debounce.setAccessible(true);
            debounce.set(null, true);
            java.lang.reflect.Field muId = com.ralvabex.louleme.common.UserKeeper.class.getDeclaredField("mu_id");
            muId.setAccessible(true);
            muId.set(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return server;
    }

    /** Launches the manifest's launcher activity and follows the app to the screen that settles. */
    public static Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return open(intent);
    }

    /** Logs in through the app's own screens (guide already seen) and returns the screen that settles. */
    public static Activity login(String mobile, String password) {
        SettingsKeeper.getInstance().setGuided(true);
        Activity login = launch();
        type(login, R.id.et_login_phone, mobile);
        type(login, R.id.et_login_pwd, password);
        return click(login, R.id.btn_login_commit);
    }

    /** Types into a text field as a user does. */
    public static void type(Activity activity, int id, String text) {
        TextView view = activity.findViewById(id);
        view.setText(text);
    }

    /** Clicks a view as a user does and returns the screen that settles. */
    public static Activity click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        return settle();
    }

    /** The text a view shows. */
    public static String text(Activity activity, int id) {
        return String.valueOf(((TextView) activity.findViewById(id)).getText());
    }

    /** The latest toast's text. */
    public static String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /** Opens an activity from an intent, as Android would, and returns the screen that settles. */
    @SuppressWarnings("unchecked")
    public static Activity open(Intent intent) {
        String name = intent.getComponent().getClassName();
        for (ActivityController<? extends Activity> c : live) {
            Activity a = c.get();
            if (a.getClass().getName().equals(name) && !a.isFinishing()
                    && (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
                c.newIntent(intent);
                return settle();
            }
        }
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
            live.add(Robolectric.buildActivity(cls, intent).setup());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        return settle();
    }

    /** Lets the main looper and the network run, allows asked permissions, follows started activities. */
    public static Activity settle() {
        Application app = RuntimeEnvironment.getApplication();
        for (int i = 0, extra = 0; i < 40; i++) {
            if (i == 39 && networkBusy() && extra++ < 300) {
                i--;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            sleep(20);
            for (ActivityController<? extends Activity> c : new ArrayList<>(live)) {
                ShadowActivity.PermissionsRequest request = shadowOf(c.get()).getLastRequestedPermission();
                if (request != null && answered.add(request)) {
                    shadowOf(app).grantPermissions(request.requestedPermissions);
                    int[] results = new int[request.requestedPermissions.length];
                    java.util.Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
                    c.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
                }
            }
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                return open(next);
            }
        }
        return top();
    }

    /** Hands a finished screen's result to the screen under it (paused, result, resumed as on a phone) and settles. */
    public static Activity handBack(Activity child) {
        ActivityController<? extends Activity> under = null;
        for (ActivityController<? extends Activity> c : live) {
            if (c.get() == child) {
                break;
            }
            if (!c.get().isFinishing() && !c.get().isDestroyed()) {
                under = c;
            }
        }
        under.pause();
        shadowOf(under.get()).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        under.resume();
        return settle();
    }

    /** Takes a photo for an image slot: taps the slot, "拍照" in the picker, and the camera returns a picture. */
    public static Activity photo(Activity activity, int slotId) throws Exception {
        activity.findViewById(slotId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        android.widget.ListView items = findList(popup.getContentView());
        items.performItemClick(items.getChildAt(0), 0, 0);
        Intent camera = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        android.net.Uri out = camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        File file = new File(com.cyvario.library.utils.StorageUtils.getCacheDir(), out.getLastPathSegment());
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366AA);
        try (FileOutputStream o = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        return settle();
    }

    private static android.widget.ListView findList(View view) {
        if (view instanceof android.widget.ListView) {
            return (android.widget.ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.widget.ListView found = findList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Whether an activity of the class is still live (not finishing). */
    public static boolean alive(Class<? extends Activity> cls) {
        for (ActivityController<? extends Activity> c : live) {
            if (c.get().getClass() == cls && !c.get().isFinishing() && !c.get().isDestroyed()) {
                return true;
            }
        }
        return false;
    }

    /** Whether the app's HTTP client still waits for an answer. */
    private static boolean networkBusy() {
        try {
            java.lang.reflect.Field client = com.ralvabex.louleme.api.RestClient.class.getDeclaredField("mClient");
            client.setAccessible(true);
            return ((okhttp3.OkHttpClient) client.get(null)).dispatcher().runningCallsCount() > 0;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The activity on top: the last one opened that is not finishing. */
    public static Activity top() {
        for (int i = live.size() - 1; i >= 0; i--) {
            Activity a = live.get(i).get();
            if (!a.isFinishing() && !a.isDestroyed()) {
                return a;
            }
        }
        return null;
    }

    /** Waits a little real time for background work and runs what it posted to the main thread. */
    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Saves a picture of the activity's window. */
    public static File snapshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target", name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
