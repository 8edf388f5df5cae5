/*
 * Builds a city picker on an activity's layout: cities read from a bundled JSON list on an IO
 * thread are grouped by initial letter into an expanded list, with a letter side bar that jumps to
 * groups, a header holding a search entry and the located city, and a search dialog. The adapter's
 * letter-to-cities map is the shared state: the side bar, header and dialog all read it, and it is
 * filled only once the load reaches handleZones on the main thread. Picks from the list, header
 * and dialog all go to the same listener's onSelected. Call destroy when the screen goes away to
 * stop the load and the location callback.
 */
package com.ralvabex.louleme.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.ralvabex.louleme.R;
import com.ralvabex.louleme.entity.CityEntity;
import com.ralvabex.louleme.ui.base.BaseActivity;
import com.ralvabex.louleme.view.kb.KeyboardChangeListener;
import com.ralvabex.louleme.view.kb.KeyboardLinearLayout;
import com.ralvabex.louleme.view.kb.KeyboardState;
import com.cyvario.library.helper.IOHelper;
import com.cyvario.library.sdk.location.BDLocationSDK;
import com.cyvario.library.sdk.location.BDLocationSDKListener;
import com.cyvario.library.utils.DensityUtils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class SelectCityController {

    /**
     * Name of the JSON list that loadCacheZones parses into city entities.
     */
    private static final String SELECT_CACHE_FILE = "city_info.json";

    private SideBar mSideBar;
    private ExpandableListView mListView;

    private BaseActivity mActivity;
    private MultiAdapter mAdapter;

    /**
     * Held so destroy can cancel the city load if the screen closes before it finishes.
     */
    private Subscription mSubscription;

    private boolean isCityOpen;

    private SelectCityListener<CityEntity> mListener;

    /**
     * Set on the first non-empty load so onCityLoadComplete fires once per controller, even if
     * handleZones runs again.
     */
    private boolean isLocation = false;

    /**
     * Header label for the located city; while it still shows the placeholder text, clicks on it
     * do nothing.
     */
    private TextView tvCity;

    /**
     * The side bar and list must already be in the activity's layout, since they are looked up by
     * id right away and the load starts at once.
     */
    public SelectCityController(BaseActivity activity, SelectCityListener<CityEntity> listener) {
        mActivity = activity;
        mListener = listener;
        initializeView(false);
    }

    /**
     * The adapter is created after the listeners are set but stays empty until the asynchronous
     * load reaches handleZones, so early taps find no groups or children.
     */
    private void initializeView(boolean open) {
        isCityOpen = open;
        mSideBar = (SideBar) mActivity.findViewById(R.id.sb_city);
        mSideBar.setOnTouchLetterListener(new SideBar.OnTouchLetterListener() {
            @Override
            public void onTouchLetter(char letter) {
                // '#' sits at the top of the side bar and maps to the first group; any other
                // letter goes to the first group whose title starts with it, and a letter with no
                // cities, say 'V', leaves the list where it is.
                if (letter == '#') {
                    mListView.setSelectedGroup(0);
                } else {
                    int size = mAdapter.getGroupCount();
                    for (int i = 0; i < size; i++) {
                        if (mAdapter.getGroup(i).charAt(0) == letter) {
                            mListView.setSelectedGroup(i);
                            break;
                        }
                    }
                }

            }
        });
        mListView = (ExpandableListView) mActivity.findViewById(R.id.rv_city);
        mListView.setGroupIndicator(null);

        View headerView = View.inflate(mActivity, R.layout.view_header_city, null);
        View llSearch = headerView.findViewById(R.id.ll_city_search);
        llSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reuses a dialog already in the fragment manager so two taps don't stack two
                // dialogs; only a new one needs the adapter and listener.
                SearchDialog fragment = (SearchDialog) mActivity.getSupportFragmentManager().findFragmentByTag("search");
                if (fragment == null) {
                    fragment = new SearchDialog();
                    fragment.setAdapter(mAdapter);
                    fragment.setListener(mListener);
                }
                fragment.show(mActivity.getSupportFragmentManager(), "search");
            }
        });
        tvCity = (TextView) headerView.findViewById(R.id.tv_city_location);
        tvCity.setText("正在定位...");
        tvCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String city = tvCity.getText().toString();
                // The placeholder means no location has arrived yet, so there is nothing to match.
                if ("正在定位...".equalsIgnoreCase(city)) {
                    return;
                }

                // Picks the first city, in group then child order, whose name appears inside the
                // located text: a located 'Hangzhou City' matches a city named 'Hangzhou'. No
                // match means no callback.
                int groupSize = mAdapter.getGroupCount();
                for (int i = 0; i < groupSize; i++) {
                    int count = mAdapter.getChildrenCount(i);
                    for (int j = 0; j < count; j++) {
                        CityEntity item = mAdapter.getChild(i, j);
                        if (item == null) {
                            continue;
                        }
                        if (city.contains(item.getCity_name())) {
                            if (mListener != null) {
                                mListener.onSelected(item);
                            }
                            return;
                        }
                    }
                }
            }
        });
        mListView.addHeaderView(headerView);
        mListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Consuming group clicks keeps the list from collapsing groups, so every group
                // expanded after a load stays open.
                return true;
            }
        });
        mListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Positions are group and child indices, not flat list rows, so the header doesn't
                // shift them.
                CityEntity item = mAdapter.getChild(groupPosition, childPosition);
                if (item == null) {
                    return true;
                }
                updateSelect(item);
                return true;
            }
        });
        mAdapter = new MultiAdapter();
        mListView.setAdapter(mAdapter);
        // A search dialog the system rebuilt, e.g. after a rotation, gets this screen's adapter
        // and listener.
        SearchDialog restored = (SearchDialog) mActivity.getSupportFragmentManager().findFragmentByTag("search");
        if (restored != null) {
            restored.setAdapter(mAdapter);
            restored.setListener(mListener);
        }
        // Reads the list on an IO thread and hands it to the main thread, where handleZones may
        // touch the views.
        mSubscription = Observable.create(new Observable.OnSubscribe<List<CityEntity>>() {
            @Override
            public void call(Subscriber<? super List<CityEntity>> subscriber) {
                // false keeps every city, open or not.
                List<CityEntity> list = loadCacheZones(mActivity, false);
                subscriber.onNext(list);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // Runs as the subscription starts, before the read, so progress shows for
                        // the whole load.
                        mActivity.showProgress();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<CityEntity>>() {
                    @Override
                    public void onCompleted() {
                        mActivity.hideProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mActivity.hideProgress();
                    }

                    @Override
                    public void onNext(List<CityEntity> list) {
                        if (mListener != null) {
                            // Called before the list is filled, so the listener hears it on each
                            // load and before onCityLoadComplete.
                            mListener.onRequestPermission();
                        }
                        handleZones(list);
                        mActivity.hideProgress();
                    }
                });
    }

    /**
     * Stops a pending load so its callbacks don't reach a finished activity, and detaches the
     * location listener passed in location().
     */
    public void destroy() {
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        BDLocationSDK.getInstance(mActivity).unregisterListener();
    }

    /**
     * Each location result replaces the header text with the located city, which the header click
     * then matches against the loaded list.
     */
    public void location() {
        BDLocationSDK.getInstance(mActivity).start(new BDLocationSDKListener(mActivity) {
            @Override
            protected void onLocation(BDLocation location) {
                tvCity.setText(location.getCity());
            }
        });
    }

    /**
     * Null or empty names are ignored, so the label keeps its current text.
     */
    public void setCurZone(String city) {
        if (tvCity == null || TextUtils.isEmpty(city)) {
            return;
        }
        tvCity.setText(city);
    }


    /**
     * 获取缓存的城区
     *
     * @param isOpen   是否检查城市开放
     */
    public static List<CityEntity> loadCacheZones(Activity activity, boolean isOpen) {
        // The TypeToken subclass keeps the generic element type so the reader builds CityEntity
        // objects rather than plain maps.
        Type type = new TypeToken<ArrayList<CityEntity>>() {
        }.getType();
        List<CityEntity> list = IOHelper.readArrayFromAssets(activity, SELECT_CACHE_FILE, type);
        if (isOpen) {
            // Drops closed cities through the iterator, which avoids a
            // ConcurrentModificationException while looping; with isOpen false the list is
            // returned as read.
            Iterator<CityEntity> iterator = list.iterator();
            while (iterator.hasNext()) {
                CityEntity city = iterator.next();
                if (!city.isOpen()) {
                    iterator.remove();
                }
            }
        }
        return list;
    }

    /**
     * Rebuilds the adapter from a flat list: cities are bucketed by their letter, and the group
     * titles become the letters A to Z that have at least one city. For cities lettered B, S, B
     * the map holds B with two cities and S with one, and groups becomes [B, S].
     */
    private void handleZones(List<CityEntity> cityData) {
        // A null list leaves the previous groups on screen.
        if (cityData == null) {
            return;
        }
        if (cityData.size() > 0 && mListener != null && !isLocation) {
            isLocation = true;
            mListener.onCityLoadComplete();
        }

        // Clearing first keeps a repeated load from adding each city twice.
        mAdapter.clearData();
        //add group
        for (CityEntity bean : cityData) {

            List<CityEntity> list = mAdapter.mHashMap.get(bean.getLetter());
            if (list == null) {
                list = new ArrayList<>();
                mAdapter.mHashMap.put(bean.getLetter(), list);
            }
            list.add(bean);
        }

        // Groups follow the fixed A–Z order, not the order cities arrive in; a city whose letter
        // isn't one of those single letters stays in the map, so search finds it, but it has no
        // group in the list.
        List<String> groups = new ArrayList<>();
        for (String group : mAdapter.getGroups()) {
            if (group.length() > 1) {
                groups.add(group);
                continue;
            }
            List<CityEntity> child = mAdapter.mHashMap.get(group);
            if (child != null && child.size() > 0) {
                groups.add(group);
            }
        }
        String[] arrays = new String[groups.size()];
        mAdapter.groups = groups.toArray(arrays);
        mAdapter.notifyDataSetChanged();
//展开所有
        for (int i = mAdapter.getGroupCount() - 1; i >= 0; i--) {
            mListView.expandGroup(i);
        }
    }


    private void updateSelect(CityEntity bean) {
        callback(bean);
    }


    /**
     * With no listener, picks are dropped silently.
     */
    private void callback(CityEntity bean) {
        if (mListener != null) {
            mListener.onSelected(bean);
        }
    }

    /**
     * Group i is the letter groups[i] and its children are that letter's cities in mHashMap.
     * handleZones writes both fields and the side bar, header and search dialog read them, so
     * every title in groups needs a list in the map.
     */
    private class MultiAdapter extends BaseExpandableListAdapter {

        /**
         * Null until the first load, which the getters treat as no groups.
         */
        protected String[] groups;

        protected HashMap<String, List<CityEntity>> mHashMap = new HashMap<>();

        private final LayoutInflater mInflater;

        void clearData() {
            mHashMap.clear();
        }

        MultiAdapter() {
            mInflater = LayoutInflater.from(mActivity);
        }

        /**
         * Fixed candidate titles in display order, built as a new array on each call.
         */
        String[] getGroups() {
            return new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R",
                    "S", "T", "U", "V", "W", "X", "Y", "Z"};
        }

        @Override
        public CityEntity getChild(int groupPosition, int childPosition) {
            // Relies on each group title having a list in the map, which handleZones ensures by
            // listing only letters with cities.
            return mHashMap.get(getGroup(groupPosition)).get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            List<CityEntity> list = mHashMap.get(getGroup(groupPosition));
            return list == null ? 0 : list.size();
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.select_city_child_item, parent, false);
            }
            TextView childText = (TextView) convertView.findViewById(R.id.item_text);
            // The group letter shows until replaced by the city name, so a null child still shows
            // text.
            childText.setText(getGroup(groupPosition));
            final CityEntity entity = getChild(groupPosition, childPosition);
            if (entity != null) {
                childText.setText(entity.getCity_name());
            }
            return convertView;
        }

        @Override
        public String getGroup(int groupPosition) {
            return groups == null ? "" : groups[groupPosition];
        }

        @Override
        public int getGroupCount() {
            return groups == null ? 0 : groups.length;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.select_city_group_item, parent, false);
            }
            TextView groupText = (TextView) convertView.findViewById(R.id.select_city_group_item_text);
            groupText.setText(getGroup(groupPosition));
            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }

    /**
     * Gets its adapter and listener through setters, not arguments, so the controller hands them
     * to a dialog the system recreates.
     */
    @SuppressLint("ValidFragment")
    public static final class SearchDialog extends DialogFragment {
        /**
         * Shared with the controller, so search scans the same map the list shows, including
         * cities loaded after the dialog opened; it must be set before any text is typed.
         */
        private MultiAdapter mAdapter;

        public void setListener(SelectCityListener listener) {
            mListener = listener;
        }

        public void setAdapter(MultiAdapter adapter) {
            mAdapter = adapter;
        }

        /**
         * 搜索结果
         */
        private final List<CityEntity> mList = new ArrayList<>();

        private SelectCityListener mListener;

        private SearchAdapter mSearchAdapter;

        private View mEmptyView;
        private TextView mCancelView;
        private ListView mListView;
        private KeyboardLinearLayout kblSearch;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // No frame on a translucent theme, so the dialog's own layout draws the search screen
            // over the activity.
            setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent_NoTitleBar);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.search_city_dialog, container, false);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            kblSearch = (KeyboardLinearLayout) view.findViewById(R.id.kll_search_dialog);
            // Showing the keyboard gives the panel its background; once the keyboard hides, or
            // reports its initial state, the panel clears it and dismisses, so closing the
            // keyboard closes the search.
            kblSearch.setOnkeyboardStateListener(new KeyboardChangeListener() {
                @Override
                public void onKeyboardStateChange(KeyboardState state) {
                    switch (state) {
                        case KEYBOARD_STATE_SHOW:
                            kblSearch.setBackgroundColor(getResources().getColor(R.color.color_f3f6f7_bg));
                            break;
                        case KEYBOARD_STATE_HIDE:
                        case KEYBOARD_STATE_INIT:
                            kblSearch.setBackgroundColor(getResources().getColor(R.color.transparent));
                            dismiss();
                            break;
                    }
                }
            });
            mEmptyView = view.findViewById(R.id.emptyview);
            mCancelView = (TextView) view.findViewById(R.id.cancel);
            mCancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            EditText editText = (EditText) view.findViewById(R.id.search);
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Searches on every edit, so results follow each typed or deleted character.
                    search(s.toString());
                }
            });
            mSearchAdapter = new SearchAdapter(getActivity());
            mListView = (ListView) view.findViewById(R.id.listview);
            mListView.setAdapter(mSearchAdapter);
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    CityEntity item = (CityEntity) mSearchAdapter.getItem(position);
                    if (item == null) {
                        return;
                    }
                    updateSelect(item);
                    // Dismisses even if the activity has already saved its state, where dismiss
                    // would throw.
                    dismissAllowingStateLoss();
                }
            });
        }

        private void updateSelect(CityEntity bean) {
            if (mListener != null) {
                mListener.onSelected(bean);
            }
        }

        /**
         * Scans every city in the shared map and keeps those whose name contains the text as a
         * case-sensitive substring: 'zhou' matches both 'Hangzhou' and 'Guangzhou'. Result order
         * follows the HashMap's iteration, not the letter order of the list.
         */
        private void search(String value) {
            // Empty text clears the results without changing the empty view.
            if (TextUtils.isEmpty(value)) {
                mSearchAdapter.clearData();
                return;
            }
            // mList is reused across searches, so it is cleared before refilling.
            mList.clear();
            Collection<List<CityEntity>> values = mAdapter.mHashMap.values();
            for (List<CityEntity> list : values) {
                for (CityEntity bean : list) {
                    if (bean.getCity_name().indexOf(value) != -1) {
                        mList.add(bean);
                    }
                }
            }
            mSearchAdapter.setData(mList);
            // An empty result shows the empty view instead of refreshing the list.
            if (mSearchAdapter.getCount() == 0) {
                mEmptyView.setVisibility(View.VISIBLE);
            } else {
                mEmptyView.setVisibility(View.GONE);
                mSearchAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public Dialog getDialog() {
            Dialog dialog = super.getDialog();
            if (dialog == null) {
                return dialog;
            }
            // Uses the input-method animation; before a dialog exists the null is returned
            // unchanged.
            dialog.getWindow().setWindowAnimations(android.R.style.Animation_InputMethod);
            return dialog;
        }
    }

    /**
     * Rows are plain TextViews built in getView, so the base adapter's layout and view-holder
     * hooks return 0 and null and bind does nothing.
     */
    private static final class SearchAdapter extends BaseAdapter {

        /**
         * 16 dp converted to pixels once per adapter and used for all four sides of each row.
         */
        private final int padding = (int) DensityUtils.dipToPx(16);

        public SearchAdapter(@NonNull Context context) {
            super(context);
        }

        @Override
        protected int getLayoutResourceId() {
            return 0;
        }

        @Override
        protected BaseViewHolder createViewHolder(View v) {
            return null;
        }

        @Override
        protected void bind(BaseViewHolder holder, int position) {

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView textView;
            if (convertView == null) {
                textView = new TextView(getContext());
                textView.setTextColor(0xff333333);
                textView.setPadding(padding, padding, padding, padding);
            } else {
                // Recycled rows are TextViews, since getView builds no other kind.
                textView = (TextView) convertView;
            }
            CityEntity bean = (CityEntity) getItem(position);
            textView.setText(bean.getCity_name());
            return textView;
        }
    }
}
