/*
 * Keeps a static list of swipe-back pages matched by Activity identity. onCreate registers a page
 * once, and onPostCreate attaches it after the content view exists, throwing if onCreate was
 * skipped. onDestroy removes the page so the list no longer holds that Activity.
 */
package com.cyvario.library.view.swipeback;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 滑动返回管理：Activity在onCreate、onPostCreate、onDestroy中调用对应方法
 */
public final class SwipeBackHelper {

    private static final List<SwipeBackPage> sPages = new ArrayList<>();

    private SwipeBackHelper() {
    }

    public static void onCreate(Activity activity) {
        // Repeated calls for the same Activity keep the first page.
        if (find(activity) == null) {
            sPages.add(new SwipeBackPage(activity));
        }
    }

    public static void onPostCreate(Activity activity) {
        getCurrentPage(activity).attach();
    }

    public static void onDestroy(Activity activity) {
        SwipeBackPage page = find(activity);
        if (page != null) {
            sPages.remove(page);
        }
    }

    /**
     * 返回Activity的滑动返回页面
     */
    public static SwipeBackPage getCurrentPage(Activity activity) {
        SwipeBackPage page = find(activity);
        if (page == null) {
            throw new RuntimeException("You Should call SwipeBackHelper.onCreate(activity) first");
        }
        return page;
    }

    private static SwipeBackPage find(Activity activity) {
        for (SwipeBackPage page : sPages) {
            // Compares by reference, so only the same Activity instance matches.
            if (page.getActivity() == activity) {
                return page;
            }
        }
        return null;
    }
}
