/*
 * Holds the base API address and reads or writes a boolean line choice in shared preferences under
 * the key "line".
 */
package com.ralvabex.louleme.framework;

import com.cyvario.library.utils.SharedPreferencesUtils;

/**
 * 链接配置
 */
public class UrlConfig {
    /**
     * 测试地址
     */
    private static final String URL_TEST_LINE = "http://api.service.example";
    /**
     * 正式地址
     */
    private static final String URL_OFFICIAL_LINE = "http://api.service.example";
    /**
     * 基础链接
     */
    public static String BASE_URL = URL_OFFICIAL_LINE;

    /**
     * true: 正式线路 false: 测试线路
     */
    private static boolean isOfficialLine() {
        // Returns false when the key has never been written, which the comment above maps to the
        // test line.
        return SharedPreferencesUtils.getSharedPreferencesBoolean("line", false);
    }

    /**
     * 设置当前链接线路
     *
     * @param isOfficial true: 正式 false:测试
     */
    public static void setOfficialLine(boolean isOfficial) {
        SharedPreferencesUtils.setSharedPreferences("line", isOfficial);
    }
}
