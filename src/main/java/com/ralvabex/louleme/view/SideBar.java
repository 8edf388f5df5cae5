package com.ralvabex.louleme.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ralvabex.louleme.R;
import com.cyvario.library.helper.ToastHelper;
import com.cyvario.library.utils.DensityUtils;

public class SideBar extends View {

    public void setOnTouchLetterListener(OnTouchLetterListener onTouchLetterListener) {
        mOnTouchLetterListener = onTouchLetterListener;
    }

    private OnTouchLetterListener mOnTouchLetterListener;

    // @formatter:off
    private char[] LETTER = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();// @formatter:on

    /**
     * Drawing and touch mapping both use the current array length, so a new set of letters takes
     * effect on the next redraw and touch.
     */
    public void setLetter(char[] letter) {
        LETTER = letter;
        invalidate();
    }

    public void setLetter(String letter) {
        setLetter(letter.toCharArray());
    }

    // the width and height of one char (all the chars are in the same dimen).
    private int maxCharWidth;
    private int maxCharHeight;

    private Paint mPaint;
    private boolean showBkg = false;
    private int choose = -1;

    public SideBar(Context context) {
        super(context);
        init(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        final float def = DensityUtils.dipToPx(15);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SideBar);
        float textSize = ta.getDimension(R.styleable.SideBar_sideBarTextSize, def);
        int textColor = ta.getColor(R.styleable.SideBar_sideBarTextColor, Color.BLACK);
        ta.recycle();

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setTextSize(textSize);
        mPaint.setColor(textColor);

        Rect rect = new Rect();
        // 'M' is measured as the widest and tallest letter; its size sets the wrap-content
        // dimensions.
        mPaint.getTextBounds(new char[]{'M'}, 0, 1, rect);
        maxCharWidth = rect.width();
        maxCharHeight = rect.height();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();// get the height of draw area
        int width = getWidth();// get the width of draw area
        // Each letter gets an equal slot, with its baseline at the slot bottom. For example,
        // height 540 with 27 letters gives 20px slots, and 'A' sits at y = 40. Remainder pixels at
        // the bottom stay empty.
        final int singleHeight = height / LETTER.length;// determin each letter's height of one letter
        float widthCenter;
        int top;
        for (int i = 0; i < LETTER.length; i++) {
            // draw letter
            widthCenter = (width - mPaint.measureText(LETTER, i, 1)) / 2;
            top = singleHeight * (i + 1);
            // according to x, y to draw the letter
            canvas.drawText(LETTER, i, 1, widthCenter, top, mPaint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        float y = event.getY(); // register the point where y pressed
        int oldChoose = choose;
        // find out which letter is pressed accroding to y
        final int c = (int) (y / getHeight() * LETTER.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                showBkg = true;
                // Fires only when the touch enters a new letter, so moving within one slot does
                // not repeat the callback.
                if (oldChoose != c && c >= 0 && c < LETTER.length) {
                    touchLetter(LETTER[c]);
                    choose = c;
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (oldChoose != c && c >= 0 && c < LETTER.length) {
                    touchLetter(LETTER[c]);
                    choose = c;
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                showBkg = false;
                // Resetting the choice lets the next press on the same letter fire again.
                choose = -1;
                invalidate();
                break;
            default:
                // do nothing;
        }
        // Consumes every event so the whole gesture stays with the bar.
        return true;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wMode = MeasureSpec.getMode(widthMeasureSpec);
        int hMode = MeasureSpec.getMode(heightMeasureSpec);
        int wMax = MeasureSpec.getSize(widthMeasureSpec);
        int hMax = MeasureSpec.getSize(heightMeasureSpec);
        // Outside EXACTLY, the width is twice one letter's width and the height twice one letter's
        // height for each letter; AT_MOST caps the height at its size.
        int w = maxCharWidth * 2; // the width of the view
        int h = maxCharHeight * 2 * LETTER.length; // the height of the view

        if (wMode == MeasureSpec.EXACTLY) {
            w = wMax;
        }

        if (hMode == MeasureSpec.EXACTLY || (hMode == MeasureSpec.AT_MOST && h > hMax)) {
            h = hMax;
        }

        setMeasuredDimension(w, h);
    }

    private void touchLetter(char letter) {
        // Shows the touched letter as a toast before notifying the listener.
        ToastHelper.showToast((letter) + "");
        if (mOnTouchLetterListener != null) {
            mOnTouchLetterListener.onTouchLetter(letter);
        }
    }

    public interface OnTouchLetterListener {
        void onTouchLetter(char letter);
    }

}
