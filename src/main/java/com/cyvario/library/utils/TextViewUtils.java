/*
 * Measures text and trims TextView content to a line limit. The two getTextWidthHeight overloads
 * measure differently: one asks the given view's Paint for the tight bounds of the glyphs on a
 * single line, while the other lays the text out in a throwaway TextView wrapped at screen width.
 * setMaxEllipsize sets the text, then trims at once if the view already has lines, or polls every
 * 30 ms through runLineCounter until it does. setEllipsizeContent cuts the text at the end of the
 * last allowed line.
 */
package com.cyvario.library.utils;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

public class TextViewUtils {
    /**
     * 获取文字宽度高度
     *
     * @param textView 用于测量的TextView
     * @param text     文字
     * @return 宽度和高度，参数无效时返回null
     */
    public static final int[] getTextWidthHeight(TextView textView, String text) {
        if ((textView == null) || (TextUtils.isEmpty(text))) {
            return null;
        }
        Paint paint = textView.getPaint();
        Rect rect = new Rect();
        // getTextBounds ignores line breaks and padding and measures only the ink, so the height
        // is the glyph extent rather than the line height.
        paint.getTextBounds(text, 0, text.length(), rect);
        return new int[]{rect.width(), rect.height()};
    }

    public static int[] getTextWidthHeight(Context context, CharSequence str, int fontOfSize) {
        TextView textView = new TextView(context);
        textView.setTypeface(Typeface.DEFAULT);
        textView.setText(str, TextView.BufferType.SPANNABLE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontOfSize);
        // AT_MOST caps the width at the screen width so long text wraps, and UNSPECIFIED lets the
        // height grow with the number of lines.
        textView.measure(View.MeasureSpec.makeMeasureSpec(DensityUtils.getScreenWidth(), View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int width = textView.getMeasuredWidth();
        int height = textView.getMeasuredHeight();
        return new int[]{width, height};
    }

    /**
     * 设置最大可显示的行数，超出部分以省略号结尾
     *
     * @param textView 目标TextView
     * @param maxLine  最大行数
     * @param text     文字
     */
    public static void setMaxEllipsize(TextView textView, int maxLine, CharSequence text) {
        if (textView == null || TextUtils.isEmpty(text)) {
            return;
        }
        textView.setText(text);
        if (textView.getLineCount() > 0) {
            setEllipsizeContent(textView, maxLine, text);
        } else {
            runLineCounter(textView, maxLine, text);
        }
    }

    // 等待布局完成（行数可用）后再截断文字
    private static void runLineCounter(final TextView textView, final int maxLine, final CharSequence text) {
        // Re-posts itself every 30 ms for as long as getLineCount stays at zero, that is, until
        // the view has a layout.
        textView.postDelayed(new Runnable() {
            @Override
            public void run() {
                textView.removeCallbacks(this);
                if (textView.getLineCount() > 0) {
                    setEllipsizeContent(textView, maxLine, text);
                } else {
                    runLineCounter(textView, maxLine, text);
                }
            }
        }, 30);
    }

    private static void setEllipsizeContent(TextView textView, int maxLine, CharSequence text) {
        if (textView.getLineCount() > maxLine) {
            int start = textView.getLayout().getLineEnd(maxLine - 1);
            String displayText = text.subSequence(0, start - 1) + "...";
            textView.setText(displayText);
        }
    }
}
