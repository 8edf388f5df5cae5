/*
 * Draws a TextView's compound drawable and its text centred together as one block, by shifting the
 * canvas before the normal TextView drawing runs. The block's size is built from the drawable's
 * intrinsic size, the compound drawable padding and the measured text.
 */
package com.ralvabex.louleme.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Description: 居中Drawable的TextView，此处固定Drawable的大小为图片的大小
 */
public class DrawableCenterTextView extends TextView {
    public DrawableCenterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableCenterTextView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable[] drawables = getCompoundDrawables();
        if (drawables != null) {
            Drawable leftDrawable = drawables[0];
            if (leftDrawable != null) {
                float textWidth = getPaint().measureText(getText().toString());
                int drawablePadding = getCompoundDrawablePadding();
                float bodyWidth = textWidth + leftDrawable.getIntrinsicWidth() + drawablePadding;
                // Example: view width 300, text 100, icon 40, padding 10 gives a body of 150, so
                // the canvas moves right by 75 px.
                canvas.translate((getWidth() - bodyWidth) / 2, 0);
            }

            Drawable topDrawable = drawables[1];
            if (topDrawable != null) {
                float textHeight = getPaint().getTextSize();
                int drawablePadding = getCompoundDrawablePadding();
                float bodyHeight = textHeight + topDrawable.getIntrinsicHeight() + drawablePadding;
                // The text height is taken as the text size, so this centring assumes a single
                // line of text.
                canvas.translate(0, (getHeight() - bodyHeight) / 2);
            }

            Drawable rightDrawable = drawables[2];
            if (rightDrawable != null) {
                float textWidth = getPaint().measureText(getText().toString());
                int drawablePadding = getCompoundDrawablePadding();
                float bodyWidth = textWidth + rightDrawable.getIntrinsicWidth() + drawablePadding;
                // This mirrors the left case with a negative offset. If both a left and a right
                // drawable are set, their shifts add, and with equal widths they cancel.
                canvas.translate(-(getWidth() - bodyWidth) / 2, 0);
            }
        }

        // The canvas must be translated before super.onDraw, so that the text and drawables are
        // painted at the shifted position.
        super.onDraw(canvas);
    }
}
