/*
 * Hosts the app's main screen: a tab host with a home and a "my" fragment, an action bar that
 * changes its title, city label, menu icon and message badge to suit the selected tab, and the
 * logic that picks which city the user is served in. On create it registers a broadcast receiver,
 * builds the tabs and loads the app config followed by the user profile, which supplies the zone
 * id and message count. On resume it asks for location permission until a city has been located;
 * each location fix and each profile load calls compareCity, which offers to move the user to the
 * located city. Cities picked by hand come back through onActivityResult, and both paths save the
 * choice on the server through updateUserCity. The city names, the zone id, the message count and
 * the badge are fields shared by all these callbacks.
 */
package com.ralvabex.louleme.ui.main;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;

import com.baidu.location.BDLocation;
import com.ralvabex.louleme.R;
import com.ralvabex.louleme.api.ObjectSubscriber;
import com.ralvabex.louleme.api.RestClient;
import com.ralvabex.louleme.api.SystemApi;
import com.ralvabex.louleme.api.UserApi;
import com.ralvabex.louleme.common.SettingsKeeper;
import com.ralvabex.louleme.common.UIHelper;
import com.ralvabex.louleme.common.UserKeeper;
import com.ralvabex.louleme.entity.AppConfigEntity;
import com.ralvabex.louleme.entity.BaseEntity;
import com.ralvabex.louleme.entity.CityEntity;
import com.ralvabex.louleme.entity.UserEntity;
import com.ralvabex.louleme.entity.UserJsonEntity;
import com.ralvabex.louleme.entity.UserMsgEntity;
import com.ralvabex.louleme.framework.LoulemeApplication;
import com.ralvabex.louleme.ui.base.BaseActivity;
import com.ralvabex.louleme.ui.my.settings.PushSettingsDocActivity;
import com.ralvabex.louleme.utils.SchedulersCompat;
import com.ralvabex.louleme.view.AlertDialog;
import com.ralvabex.louleme.view.SelectCityController;
import com.cyvario.library.framework.permission.PermissionDenied;
import com.cyvario.library.framework.permission.PermissionGranted;
import com.cyvario.library.framework.permission.PermissionsHelper;
import com.cyvario.library.helper.BroadcastReceiverHelper;
import com.cyvario.library.helper.IOHelper;
import com.cyvario.library.helper.ToastHelper;
import com.cyvario.library.sdk.location.BDLocationSDK;
import com.cyvario.library.sdk.location.BDLocationSDKListener;
import com.cyvario.library.utils.DensityUtils;
import com.cyvario.library.view.BadgeView;
import com.cyvario.library.view.FragmentTabHost;
import com.google.gson.reflect.TypeToken;
import com.tencent.bugly.Bugly;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Builds on BaseActivity for the request helpers performLoad and performRxRequest and for the
 * action-bar setters, and overrides load, onHomeAsUpPressed and onMenuPressed to feed them.
 */
public class MainActivity extends BaseActivity {

    /**
     * Has source retention and no members, so it only marks the index parameter of start and is
     * dropped from the class file.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface MainIndex {
    }

    /**
     * These are tab positions passed to setCurrentTab, not tags. The listener dispatches on the
     * tag strings below instead. The shop has no tab, so its index selects none and home shows.
     */
    public static final int MAIN_INDEX_HOME = 0;
    public static final int MAIN_INDEX_SHOP = -1;
    public static final int MAIN_INDEX_MY = 1;

    /**
     * Tags given to newTabSpec; the tab listener, setBadgeVis, onMenuPressed and the city handlers
     * all compare getCurrentTabTag against these strings.
     */
    private static final String MAIN_TAG_HOME = "home";
    private static final String MAIN_TAG_SHOP = "shop";
    private static final String MAIN_TAG_MY = "my";

    /**
     * The four arrays are parallel: entry i of each describes tab i, and onCreate loops up to
     * mTabClass.length, so all four must stay the same length and order.
     */
    private final int[] mTabIcons = {
            R.drawable.main_home_selector,
            R.drawable.main_my_selector
    };
    private final String[] mTabTitles = {
            "首页",
            "我"};
    private final String[] mTabTag = {
            MAIN_TAG_HOME,
            MAIN_TAG_MY
    };
    private final Class<?>[] mTabClass = {
            HomeFragment.class,
            MyFragment.class
    };

    /**
     * Tab position read from the launching intent; it defaults to the home index.
     */
    private int mPageIndex;
    private FragmentTabHost mTabHost;

    /**
     * Created lazily in load once a profile with message info arrives, so it stays null until
     * then, and every user of it checks for null first.
     */
    private BadgeView badge;
    /**
     * City name from the last location fix; while it is empty, onResume requests location again.
     */
    private String locationCityName;
    /**
     * Name of the user's chosen zone; the home tab shows it in preference to the located name.
     */
    private String currentCityName;
    /**
     * Last total message count; setBadgeVis shows the badge only while this is above zero.
     */
    private int msgCount;
    /**
     * The user's zone id, taken from the profile or from the city picker; it stays 0 until a
     * profile loads, and compareCity does nothing while it is 0 or less.
     */
    private int curCityId;

    public static void start(Activity activity) {
        start(activity, MAIN_INDEX_HOME);
    }

    /**
     * The index is stored under "INTENT_EXTRA_INDEX", the key onCreate reads; the 0 exit animation
     * leaves the calling screen without a transition.
     */
    public static void start(Activity activity, @MainIndex int index) {
        Intent starter = new Intent(activity, MainActivity.class);
        starter.putExtra("INTENT_EXTRA_INDEX", index);
        activity.startActivity(starter);
        activity.overridePendingTransition(R.anim.center_scale_in, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before anything else and removed in onDestroy; the receiver field dispatches
        // on these four actions.
        BroadcastReceiverHelper.registerBroadcastReceiver(this, receiver,
                "com.ralvabex.louleme.reauth",
                "com.ralvabex.louleme.message.notification",
                "com.ralvabex.louleme.message.subtract",
                "com.ralvabex.louleme.owner.pay.final.payment");
        setContentView(R.layout.activity_main);

        // Initial title only; the tab listener sets its own titles once a tab change is reported.
        setTitle(mTabTitles[MAIN_INDEX_HOME]);
        mPageIndex = getIntent().getIntExtra("INTENT_EXTRA_INDEX", MAIN_INDEX_HOME);
        mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        // setup must run before addTab; fragments for the tabs are placed in R.id.realtabcontent.
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        for (int i = 0, len = mTabClass.length; i < len; i++) {
            TabHost.TabSpec tabSpec = mTabHost.newTabSpec(mTabTag[i]).setIndicator(getTabView(i));
            mTabHost.addTab(tabSpec, mTabClass[i], null);
            mTabHost.getTabWidget().setDividerDrawable(null);
        }
        // Registered before setCurrentTab, so switching to the index from the intent already goes
        // through these branches.
        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                // On the home tab the city label prefers the chosen zone name, then the located
                // name, then the placeholder "正在定位", which onResume later looks for and replaces.
                switch (tabId) {
                    case MAIN_TAG_HOME:
                        setTitle("防水博士");
                        setDisplayMenuAsIndicator(R.mipmap.ic_message);
                        setDisplayHomeAsUpIndicatorRight(R.mipmap.ic_city);
                        if (!TextUtils.isEmpty(currentCityName)) {
                            setDisplayHomeAsUp(currentCityName);
                        } else if (!TextUtils.isEmpty(locationCityName)) {
                            setDisplayHomeAsUp(locationCityName);
                        } else {
                            setDisplayHomeAsUp("正在定位");
                        }
                        // Passing true still leaves the badge hidden unless msgCount is positive
                        // and home is the current tab.
                        setBadgeVis(true);
                        break;
                    case MAIN_TAG_SHOP:
                        setTitle("商城");
                        setDisplayMenuAsIndicator(R.mipmap.ic_shop);
                        setDisplayHomeAsUpIndicatorRight(0);
                        setDisplayHomeAsUp("");
                        setBadgeVis(false);
                        break;
                    case MAIN_TAG_MY:
                        // Each time the "my" tab is selected the profile is fetched again in
                        // silent mode and stored on the application; the menu icon and city label
                        // are cleared for this tab.
                        Subscription userSubscription = RestClient.create(UserApi.class)
                                .getUser(UserKeeper.getInstance().getMUId())
                                .compose(SchedulersCompat.<UserJsonEntity>applySilentAsySchedulers())
                                .subscribe(new ObjectSubscriber<UserJsonEntity>(MainActivity.this) {
                                    @Override
                                    protected void onSuccess(UserJsonEntity entity) {
                                        if (entity == null) {
                                            return;
                                        }
                                        UserEntity user = entity.getUser_info();
                                        if (user == null) {
                                            return;
                                        }
                                        LoulemeApplication.getInstance().setUser(user);
                                    }
                                });
                        performRxRequest(userSubscription);
                        setTitle("我");
                        setDisplayMenuAsIndicator(0);
                        setDisplayHomeAsUpIndicatorRight(0);
                        setDisplayHomeAsUp("");
                        setBadgeVis(false);
                        break;
                }
            }
        });
        // Selects the tab that was asked for in the intent.
        mTabHost.setCurrentTab(mPageIndex);
        // Starts the initial data load; the reauth broadcast repeats this call.
        performLoad();
        // The false argument is Bugly's debug flag.
        Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        // The flag is saved before the dialog is shown, so the push help appears once, whether or
        // not the user opens it.
        if (!SettingsKeeper.getInstance().isPushDocShowed()) {
            SettingsKeeper.getInstance().setShowPushDoc();
            showPushDoc();
        }
    }

    /**
     * Cancel has a null listener and only closes the dialog; the positive button opens the push
     * settings help screen.
     */
    private void showPushDoc() {
        AlertDialog dialog = new AlertDialog(this);
        dialog.setTitle("收不到推送?");
        dialog.setMessage("去查看推送通知的相关设置？您也可以在【我->设置->推送通知设置提示】中查看设置提示");
        dialog.setNegativeButton("取消", null);
        dialog.setPositiveButton("去查看", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PushSettingsDocActivity.start(MainActivity.this);
            }
        });
        dialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Push is switched on again on every resume.
        UIHelper.turnOnPush(getApplication());
        // Location is requested again on every resume until a fix gives a city name, so a denied
        // or failed attempt is retried. Once a city is known, the label is replaced only if it
        // still shows the placeholder, so a chosen city name shown there is left alone.
        if (TextUtils.isEmpty(locationCityName)) {
            requestLocation();
        } else {
            boolean locating = "正在定位".equalsIgnoreCase(getHomeAsUpView().getText().toString());
            if (locating) {
                setDisplayHomeAsUp(locationCityName);
            }
        }
    }

    private void requestLocation() {
        // Request code 1 links this request to the annotated location and locationDenied methods;
        // the result arrives through onRequestPermissionsResult below.
        PermissionsHelper.askPermissions(this, new int[]{R.string.location_permission_request},
                1, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * The argument only asks for the badge; it is shown only when msgCount is above zero, vis is
     * true and home is the current tab. For example, with msgCount 3 while the "my" tab is
     * current, the badge is set to GONE.
     */
    private void setBadgeVis(boolean vis) {
        if (badge != null) {
            boolean visible = msgCount > 0 && vis && MAIN_TAG_HOME.equalsIgnoreCase(mTabHost.getCurrentTabTag());
            badge.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Runs when fine location is granted for request code 1; it starts the location SDK with a
     * listener whose fixes update the city label and then call compareCity.
     */
    @PermissionGranted(permission = Manifest.permission.ACCESS_FINE_LOCATION, requestCode = 1)
    private void location() {
        BDLocationSDK.getInstance(this)
                .start(new BDLocationSDKListener(this) {
                    @Override
                    protected void onLocation(BDLocation bdLocation) {
                        // Fixes with no location or no city name are ignored, so locationCityName
                        // is never set to an empty value here.
                        if (bdLocation == null) {
                            return;
                        }
                        if (TextUtils.isEmpty(bdLocation.getCity())) {
                            return;
                        }
                        // The located name is shown at once and may then be replaced by the user's
                        // zone name.
                        locationCityName = bdLocation.getCity();
                        setDisplayHomeAsUp(locationCityName);
                        UserEntity user = LoulemeApplication.getInstance().getCurrentUser();
                        if (user != null) {
                            // With a known user, the user's zone id is looked up in
                            // SelectCityController's cached zones; the first match sets
                            // currentCityName and, on the home tab, the label. With no cached
                            // zones or no user, the located name is shown on the home tab.
                            List<CityEntity> zones = SelectCityController.loadCacheZones(MainActivity.this, false);
                            if (zones != null && zones.size() > 0) {
                                for (CityEntity zone : zones) {
                                    if (zone.getCity_id() == user.getZone_id()) {
                                        currentCityName = zone.getCity_name();
                                        if (MAIN_TAG_HOME.equalsIgnoreCase(mTabHost.getCurrentTabTag())) {
                                            setDisplayHomeAsUp(currentCityName);
                                        }
                                        break;
                                    }
                                }
                            } else if (MAIN_TAG_HOME.equalsIgnoreCase(mTabHost.getCurrentTabTag())) {
                                setDisplayHomeAsUp(bdLocation.getCity());
                            }
                        } else {
                            if (MAIN_TAG_HOME.equalsIgnoreCase(mTabHost.getCurrentTabTag())) {
                                setDisplayHomeAsUp(bdLocation.getCity());
                            }
                        }
                        // Runs after every fix with a city name; it has no effect until load has
                        // set curCityId, and load calls it again, so whichever arrives second
                        // triggers the check.
                        compareCity();
                    }
                });
    }

    @PermissionDenied(permission = Manifest.permission.ACCESS_FINE_LOCATION, requestCode = 1)
    private void locationDenied() {
        // On denial the user is prompted to grant the permission from the system settings.
        PermissionsHelper.openSettingPermission(this, R.string.location_permission_request);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to PermissionsHelper, which leads to the annotated granted or denied
        // method for request code 1.
        PermissionsHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Needs both a located city name and a positive zone id. The bundled city list is read on the
     * io scheduler and matched on the main thread.
     */
    private void compareCity() {
        if (TextUtils.isEmpty(locationCityName) || curCityId <= 0) {
            return;
        }
        performRxRequest(Observable.create(new Observable.OnSubscribe<List<CityEntity>>() {
            @Override
            public void call(Subscriber<? super List<CityEntity>> subscriber) {
                subscriber.onNext(loadCacheZones());
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<CityEntity>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(List<CityEntity> zones) {
                // Look up the user's current city name and the id of the city matching the located one
                String cityName = null;
                int cityId = 0;
                // One pass finds both values and stops once both are set. A zone matches the
                // located city when the names are equal ignoring case or one starts with the
                // other: a fix of "广州市" matches a zone "广州". Until the current zone is found, a
                // later matching zone replaces the id of an earlier one.
                for (CityEntity zone : zones) {
                    if (zone.getCity_id() == curCityId) {
                        cityName = zone.getCity_name();
                        if (cityId > 0) {
                            break;
                        }
                    }
                    if (locationCityName.equalsIgnoreCase(zone.getCity_name())
                            || locationCityName.startsWith(zone.getCity_name())
                            || zone.getCity_name().startsWith(locationCityName)) {
                        cityId = zone.getCity_id();
                        if (!TextUtils.isEmpty(cityName)) {
                            break;
                        }
                    }
                }
                // cityId keeps the value 0 when no zone name matches the located one; the app
                // does not serve that city, so there is nothing to switch to.
                if (cityId == 0 || cityId == curCityId) {
                    return;
                }
                // Final copy so the click listener can use the id.
                final int locatedCityId = cityId;
                AlertDialog dialog = new AlertDialog(MainActivity.this);
                dialog.setMessage(
                        "定位到您当前城市为：" + locationCityName
                                + "\n是否切换服务到" + locationCityName);
                dialog.setNegativeButton("取消", null);
                dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // On confirm the label changes only on the home tab, and the new zone is
                        // then saved on the server.
                        if (MAIN_TAG_HOME.equalsIgnoreCase(mTabHost.getCurrentTabTag())) {
                            setDisplayHomeAsUp(locationCityName);
                        }
                        updateUserCity(locatedCityId);
                    }
                });
                dialog.show();

            }

            @Override
            public void onError(Throwable e) {

            }
        }));
    }

    /**
     * Sends the cached user's avatar and gender with the new zone id; on success it shows a toast
     * and broadcasts "com.ralvabex.louleme.home.reload". It does not change curCityId itself;
     * onActivityResult sets that before calling.
     */
    private void updateUserCity(int cityId) {
        UserEntity user = LoulemeApplication.getInstance().getCurrentUser();
        Subscription subscribe = RestClient.create(UserApi.class)
                .saveUser(user.getAvatar(), user.getGender(), UserKeeper.getInstance().getMUId(), cityId)
                .compose(SchedulersCompat.<BaseEntity>applyAsySchedulers(this))
                .subscribe(new ObjectSubscriber<BaseEntity>(this) {
                    @Override
                    protected void onSuccess(BaseEntity entity) {
                        ToastHelper.showToast("切换成功!");
                        BroadcastReceiverHelper.sendBroadcastReceiver(MainActivity.this, "com.ralvabex.louleme.home.reload");
                    }
                });
        performRxRequest(subscribe);
    }

    private List<CityEntity> loadCacheZones() {
        // The TypeToken keeps the ArrayList<CityEntity> element type at runtime, so the asset
        // "city_info.json" can be read as a typed list of cities.
        Type type = new TypeToken<ArrayList<CityEntity>>() {
        }.getType();
        return IOHelper.readArrayFromAssets(this, "city_info.json", type);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the receiver registered in onCreate and the listener that location started.
        BroadcastReceiverHelper.unregisterBroadcastReceiver(this, receiver);
        BDLocationSDK.getInstance(this).unregisterListener();
    }

    /**
     * Reauth reloads the config and profile. The three message and payment actions refresh the
     * profile silently to update the badge; before load has created the badge, such a refresh
     * returns without storing the user.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.ralvabex.louleme.reauth".equals(intent.getAction())) {
                performLoad();
            } else if ("com.ralvabex.louleme.message.notification".equals(intent.getAction())
                    || "com.ralvabex.louleme.message.subtract".equals(intent.getAction())
                    || "com.ralvabex.louleme.owner.pay.final.payment".equalsIgnoreCase(intent.getAction())) {
                Subscription subscribe = RestClient.create(UserApi.class)
                        .getUser(UserKeeper.getInstance().getMUId())
                        .compose(SchedulersCompat.<UserJsonEntity>applySilentAsySchedulers())
                        .subscribe(new ObjectSubscriber<UserJsonEntity>(MainActivity.this) {
                            @Override
                            protected void onSuccess(UserJsonEntity entity) {
                                if (badge == null) {
                                    return;
                                }
                                if (entity == null) {
                                    return;
                                }
                                UserEntity user = entity.getUser_info();
                                if (user == null) {
                                    return;
                                }
                                LoulemeApplication.getInstance().setUser(user);
                                UserMsgEntity msgInfo = user.getMsg_info();
                                if (msgInfo == null) {
                                    return;
                                }
                                // msgCount must be stored before setBadgeVis, which reads it.
                                msgCount = msgInfo.getTotal_msg_count();
                                if (msgInfo.getTotal_msg_count() > 0) {
                                    badge.setBadgeCount(msgInfo.getTotal_msg_count());
                                    setBadgeVis(true);
                                } else {
                                    badge.setBadgeCount(0);
                                    setBadgeVis(false);
                                }
                            }
                        });
                performRxRequest(subscribe);
            }
        }
    };

    @Override
    protected Subscription load() {
        // The config is fetched first and stored in flatMap, and only then is the profile
        // requested, so a failed config request means no profile is fetched. On success the user
        // and zone id are stored, compareCity runs, and the badge is created once on the menu view
        // with margins of 3dp and 2dp converted to pixels.
        return RestClient.create(SystemApi.class).getAppConfig()
                .flatMap(new Func1<AppConfigEntity, Observable<UserJsonEntity>>() {
                    @Override
                    public Observable<UserJsonEntity> call(AppConfigEntity entity) {
                        LoulemeApplication.getInstance().setAppConfig(entity);
                        return RestClient.create(UserApi.class).getUser(UserKeeper.getInstance().getMUId());
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ObjectSubscriber<UserJsonEntity>(this) {
                    @Override
                    protected void onSuccess(UserJsonEntity object) {
                        if (object == null || object.getUser_info() == null) {
                            return;
                        }
                        LoulemeApplication.getInstance().setUser(object.getUser_info());
                        // Set before compareCity, which needs a positive id.
                        curCityId = object.getUser_info().getZone_id();
                        compareCity();
                        if (object == null) {
                            return;
                        }
                        UserEntity user = object.getUser_info();
                        if (user == null) {
                            return;
                        }
                        UserMsgEntity msgInfo = user.getMsg_info();
                        if (msgInfo == null) {
                            return;
                        }
                        if (badge == null) {
                            badge = new BadgeView(MainActivity.this);
                            badge.setTargetView(getMenuView());
                            badge.setBadgeMargin(0, (int) DensityUtils.dipToPx(3),
                                    (int) DensityUtils.dipToPx(2), 0);
                        }
                        msgCount = msgInfo.getTotal_msg_count();
                        if (msgInfo.getTotal_msg_count() > 0) {
                            badge.setBadgeCount(msgInfo.getTotal_msg_count());
                            setBadgeVis(true);
                        } else {
                            badge.setBadgeCount(0);
                            setBadgeVis(false);
                        }
                    }
                });
    }

    @Override
    protected void onHomeAsUpPressed() {
        if (MAIN_TAG_HOME.equalsIgnoreCase(mTabHost.getCurrentTabTag())) {
            CityActivity.startForResult(this, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 1) {
            if (MAIN_TAG_HOME.equalsIgnoreCase(mTabHost.getCurrentTabTag())) {
                CityEntity city = (CityEntity) data.getSerializableExtra("INTENT_EXTRA_DATA");
                int id = city.getCity_id();
                if (!TextUtils.isEmpty(locationCityName)
                        && !locationCityName.equalsIgnoreCase(city.getCity_name())
                        && !locationCityName.contains(city.getCity_name())
                        && !TextUtils.isEmpty(city.getCity_name())
                        && !city.getCity_name().contains(locationCityName)) {
                    AlertDialog dialog = new AlertDialog(this);
                    dialog.setMessage("切换成功，您当前定位在" + locationCityName + "，无法接其他城市订单!");
                    dialog.setPositiveButton("确定", null);
                    dialog.show();
                }
                // An invalid id or the same zone stops here, with no state change and no server
                // call.
                if (id <= 0 || curCityId == id) {
                    return;
                }
                curCityId = id;
                currentCityName = city.getCity_name();
                if (MAIN_TAG_HOME.equalsIgnoreCase(mTabHost.getCurrentTabTag())) {
                    if (!TextUtils.isEmpty(currentCityName)) {
                        setDisplayHomeAsUp(currentCityName);
                    } else {
                        if (!TextUtils.isEmpty(locationCityName)) {
                            setDisplayHomeAsUp(locationCityName);
                        } else {
                            setDisplayHomeAsUp("正在定位");
                        }
                    }
                }
                // The label and fields are updated before the save, so they show the new city even
                // if the request fails.
                updateUserCity(id);
            }
        }
    }

    @Override
    protected void onMenuPressed() {
        super.onMenuPressed();
        // The menu opens the message list on the home tab; other tags do nothing.
        switch (mTabHost.getCurrentTabTag()) {
            case MAIN_TAG_HOME:
                MessageActivity.start(this);
                break;
            case MAIN_TAG_SHOP:
                break;
        }
    }

    private View getTabView(int index) {
        // Each tab indicator shows only its icon from mTabIcons; the titles are not put on the tab
        // view.
        View view = View.inflate(this, R.layout.tab_main_tabwidget, null);
        ((ImageView) view.findViewById(R.id.iv_tab_main_tab_widget)).setImageResource(mTabIcons[index]);
        return view;
    }

    @Override
    public void onBackPressed() {
        // The task moves to the background instead of finishing, so this activity, its receiver
        // and the location listener stay alive.
        moveTaskToBack(true);
    }

}
