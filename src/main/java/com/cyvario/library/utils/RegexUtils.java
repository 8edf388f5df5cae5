/*
 * Validates strings against fixed regular expressions, and for identity numbers adds a birth-date
 * and check-digit test on top of the format match. Each check returns false for null input, and
 * the format checks all go through match.
 */
package com.cyvario.library.utils;

import java.util.regex.Pattern;

/**
 * 正则校验
 */
public final class RegexUtils {

    /**
     * 数字（可带负号和小数）
     */
    private static final String REGEX_NUMERIC = "^-?\\d+(\\.\\d+)?$";
    /**
     * 大于0的整数或小数
     */
    private static final String REGEX_POSITIVE_FLOAT = "^(?!0+(\\.0+)?$)(0|[1-9]\\d*)(\\.\\d+)?$";
    /**
     * 手机号
     */
    private static final String REGEX_PHONE = "^1[3-9]\\d{9}$";
    /**
     * 15位或18位身份证号
     */
    private static final String REGEX_ID_CARD = "^(\\d{15}|\\d{17}[\\dXx])$";
    private static final Pattern PATTERN_CHINESE = Pattern.compile("[\\u4e00-\\u9fa5]");

    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] ID_CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    private RegexUtils() {
    }

    public static boolean match(String regex, String input) {
        // Pattern.matches compiles the regex on each call and requires the whole input to match,
        // not just part of it.
        return input != null && Pattern.matches(regex, input);
    }

    public static boolean isNumeric(String s) {
        // Accepts "-3.5" and "12" but rejects "+3", "3." and ".5".
        return match(REGEX_NUMERIC, s);
    }

    public static boolean isPhone(String s) {
        return match(REGEX_PHONE, s);
    }

    public static boolean isPositiveFloat(String s) {
        // The lookahead rejects all-zero values such as "0" or "00.00"; "0.5" passes, while "01"
        // fails because a leading zero cannot be followed by more integer digits.
        return match(REGEX_POSITIVE_FLOAT, s);
    }

    /**
     * 身份证号格式（15位数字或17位数字加校验位）
     */
    public static boolean isChineseIdentity(String s) {
        return match(REGEX_ID_CARD, s);
    }

    /**
     * 身份证号校验：出生日期有效，18位时校验码正确
     */
    public static boolean checkIdCard(String s) {
        if (!isChineseIdentity(s)) {
            return false;
        }
        // A 15-digit number carries a two-digit year that is taken as 19xx; for example "850230"
        // becomes "19850230", and February 30 is then rejected below.
        String birth = s.length() == 18 ? s.substring(6, 14) : "19" + s.substring(6, 12);
        int year = Integer.parseInt(birth.substring(0, 4));
        int month = Integer.parseInt(birth.substring(4, 6));
        int day = Integer.parseInt(birth.substring(6, 8));
        if (month < 1 || month > 12 || day < 1) {
            return false;
        }
        int[] days = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
        // Gregorian leap rule: 2000 is a leap year, 1900 is not.
        boolean leap = (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
        if (day > (month == 2 && leap ? 29 : days[month - 1])) {
            return false;
        }
        if (s.length() == 15) {
            return true;
        }
        // The weighted sum of the first 17 digits modulo 11 indexes ID_CHECK_CODES; a sum of 23
        // gives 23 % 11 = 1, so the last character must be '0', and an 'x' is upper-cased before
        // comparing.
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (s.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        return Character.toUpperCase(s.charAt(17)) == ID_CHECK_CODES[sum % 11];
    }

    public static boolean hasChinese(String s) {
        // find looks for one such character anywhere in the string instead of requiring a full
        // match.
        return s != null && PATTERN_CHINESE.matcher(s).find();
    }
}
