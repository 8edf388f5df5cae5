/*
 * Builds a colored CharSequence from a pattern, switching between outer and inner runs at
 * separator characters and leaving the separators out. Each run is appended to a
 * SpannableStringBuilder and gets one color span. The fluent setters only change fields, and
 * format reads the current values each time it is called.
 */
package com.cyvario.library.helper;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * 彩色短语：分隔符内的文字用innerColor，其余文字用outerColor，分隔符本身不显示。
 * 例：from("请输入{123}").withSeparator("{}")
 */
public class ColorPhrase {

    private final CharSequence mPattern;
    private String mSeparator = "{}";
    private int mInnerColor = 0xFFE6454A;
    private int mOuterColor = 0xFF666666;

    private ColorPhrase(CharSequence pattern) {
        mPattern = pattern;
    }

    public static ColorPhrase from(CharSequence pattern) {
        return new ColorPhrase(pattern);
    }

    /**
     * 两个字符：开始符与结束符；一个字符时开始与结束相同
     */
    public ColorPhrase withSeparator(String separator) {
        mSeparator = separator;
        return this;
    }

    public ColorPhrase innerColor(int color) {
        mInnerColor = color;
        return this;
    }

    public ColorPhrase outerColor(int color) {
        mOuterColor = color;
        return this;
    }

    public CharSequence format() {
        // Only the first and last characters of the separator count, so "{}" gives '{' and '}',
        // and a single character is both. An empty separator throws here.
        char start = mSeparator.charAt(0);
        char end = mSeparator.charAt(mSeparator.length() - 1);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        boolean inner = false;
        int segmentStart = 0;
        for (int i = 0; i < mPattern.length(); i++) {
            char c = mPattern.charAt(i);
            // A start character only opens a run when outside one, and an end character only
            // closes a run when inside one. For "a{b}c" the runs are "a" (outer), "b" (inner) and
            // "c" (outer). A start character seen inside a run is kept as ordinary text.
            if ((!inner && c == start) || (inner && c == end)) {
                color(builder, segmentStart, inner);
                inner = !inner;
                // segmentStart is an index into the builder, not the pattern, because separators
                // are never appended.
                segmentStart = builder.length();
            } else {
                builder.append(c);
            }
        }
        // Colors the trailing run. If a separator is never closed, the rest of the text stays in
        // innerColor.
        color(builder, segmentStart, inner);
        return builder;
    }

    private void color(SpannableStringBuilder builder, int from, boolean inner) {
        // Empty runs, such as the inside of an adjacent "{}", get no span.
        if (builder.length() > from) {
            builder.setSpan(new ForegroundColorSpan(inner ? mInnerColor : mOuterColor), from, builder.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
