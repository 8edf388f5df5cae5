/*
 * Checks a password against one precompiled pattern. Null and empty input fail before the regex
 * runs.
 */
package com.ralvabex.louleme.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 输入格式校验
 */
public class InputRegexUtils {

    private static final Pattern PWD = Pattern.compile("^[0-9A-Za-z]{6,21}$");

    /**
     * 密码必须为6~21位的数字或者英文字母
     */
    public static boolean isPwdGoodForm(String pwd) {
        return !TextUtils.isEmpty(pwd) && PWD.matcher(pwd).matches();
    }
}
