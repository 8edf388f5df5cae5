package com.cyvario.library.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/**
 * 使用例
 * SpannableString ss = new SpannableString("first second third");    
 * ss.setSpan(new RoundedBackgroundSpan(0xff0000, 0x00ff00), 0, 5,  Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
 * ss.setSpan(new RoundedBackgroundSpan(0xff0000, 0x00ff00), 6, 12,  Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);    
 * ss.setSpan(new RoundedBackgroundSpan(0xff0000, 0x00ff00), 13, 18,  Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);   
 * textview.setText(ss);
 *
 */

public class RoundedBackgroundSpan extends ReplacementSpan {

    /**
     * Corner radius in pixels for both axes, shared by all instances.
     */
    private static int CORNER_RADIUS = 20;

    // Background color for the span.
    private int backgroundColor = 0;
    // Text color span , maybe not all text,depand on your setting.
    private int textColor = 0;
    // Left and right side padding
    private int leftRightPadding;

    // Font size of span text,is not all text.
    private int spanTextSize;

    /**
     * background & text color,maybe left right padding is 0.
     * @param backgroundColor
     * @param textColor
     */
    public RoundedBackgroundSpan(int backgroundColor, int textColor) {
        super();
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
    }

    /**
     * background & text,left & right padding,font size.
     * @param backgroundColor
     * @param textColor
     * @param paddingLeftAndRight
     * @param fontSize
     */
    public RoundedBackgroundSpan(int backgroundColor, int textColor,int fontSize,int paddingLeftAndRight) {
        super();
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.leftRightPadding = paddingLeftAndRight;
        this.spanTextSize = fontSize;
    }
    
    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
            float x, int top, int y, int bottom, Paint paint) {
        // 得到原字体大小
        int curTextSize = (int) paint.getTextSize();
        int textTopOffset;
        // A size of 0 (two-argument constructor) keeps the paint's current size.
        if (spanTextSize > 0) {
            paint.setTextSize(spanTextSize);
        }
        // Shifts the background down by the size difference. For example, paint 40 and span 30
        // gives 10; a kept size gives 0.
        textTopOffset = spanTextSize > 0 ? curTextSize - spanTextSize : 0;

        //返回 new FontMetrics(fTop, fAscent, fDescent, fBottom, fLeading);这几个值
        Paint.FontMetrics fm = paint.getFontMetrics();
        // The width is the measured text plus padding on both sides, e.g. 100 + 2·8 = 116.
        RectF rect = new RectF(x, top + textTopOffset, x
                + measureText(paint, text, start, end) + 2 * leftRightPadding,
                top + textTopOffset + (fm.bottom - fm.top));
        paint.setColor(backgroundColor);
        canvas.drawRoundRect(rect, CORNER_RADIUS, CORNER_RADIUS, paint); // 画背景

        paint.setColor(textColor);

        // 画部分文本
        canvas.drawText(text, start, end, x + leftRightPadding, y, paint);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
            Paint.FontMetricsInt fm) {
        // Reserves the text width at the span's size plus padding on both sides, as draw uses. fm
        // is left untouched, so line height comes from the surrounding text.
        float curTextSize = paint.getTextSize();
        if (spanTextSize > 0) {
            paint.setTextSize(spanTextSize);
        }
        int size = Math.round(paint.measureText(text, start, end)) + 2 * leftRightPadding;
        paint.setTextSize(curTextSize);
        return size;
    }

    private float measureText(Paint paint, CharSequence text, int start, int end) {
        return paint.measureText(text, start, end);
    }

}
