/*
 * Shows a bitmap under a square crop frame and keeps all image placement in one Matrix. initView
 * sizes the frame and fits the image. A touch handler calls init then drag for one finger, and
 * recordOldDist then zoom for two; backScale or backDrag afterwards snap the image back to cover
 * the frame. rotate turns the matrix and re-covers the frame, getCropImage renders the framed area
 * to a square bitmap, and onDraw paints the image, a mask outside the frame and a border.
 */
package com.ralvabex.louleme.ui.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 图片裁剪控件: 中间为正方形裁剪框, 图片可拖动, 双指缩放和旋转, 松手后图片回弹到盖满裁剪框
 */
public class CropImageView extends View {

    /**
     * Single source of image placement: drawing, bounds checks and cropping all read it, and every
     * gesture edits it with post operations in view coordinates.
     */
    private final Matrix mMatrix = new Matrix();
    /**
     * Bitmap filtering keeps the image smooth when scaled or rotated, both on screen and in
     * getCropImage.
     */
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint mMaskPaint = new Paint();
    private final Paint mBorderPaint = new Paint();
    private final RectF mCropRect = new RectF();
    private Bitmap mBitmap;
    /**
     * Last pointer position, set by init and updated by drag, so each move applies only the delta
     * since the previous event.
     */
    private float mLastX;
    private float mLastY;
    /**
     * Finger distance at the previous zoom step; 0 or less makes zoom ignore events until
     * recordOldDist sets it.
     */
    private float mOldDist;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMaskPaint.setColor(0x99000000);
        mBorderPaint.setColor(Color.WHITE);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(2);
    }

    /**
     * @param width  裁剪区域宽度
     * @param height 裁剪区域高度
     * @param bitmap 要裁剪的图片
     */
    public void initView(Context context, int width, int height, Bitmap bitmap) {
        mBitmap = bitmap;
        // The frame is 80% of the shorter side; for example, 1080 by 1920 gives 864, with bounds
        // 108, 528, 972, 1392.
        float size = Math.min(width, height) * 0.8f;
        mCropRect.set((width - size) / 2, (height - size) / 2, (width + size) / 2, (height + size) / 2);
        // The larger ratio makes the image cover the frame fully; a 2000 by 1000 bitmap with an
        // 864 frame gets max(0.432, 0.864) = 0.864 and becomes 1728 by 864.
        float scale = Math.max(size / bitmap.getWidth(), size / bitmap.getHeight());
        mMatrix.reset();
        mMatrix.postScale(scale, scale);
        // Centres the scaled image in the given size, which also centres it on the frame because
        // the frame is centred the same way.
        mMatrix.postTranslate((width - bitmap.getWidth() * scale) / 2, (height - bitmap.getHeight() * scale) / 2);
        invalidate();
    }

    /**
     * 按下: 记录起点
     */
    public void init(MotionEvent event) {
        mLastX = event.getX();
        mLastY = event.getY();
    }

    public void drag(MotionEvent event) {
        // Moves by the delta since the last event; without init first, the first move jumps from a
        // stale last point.
        mMatrix.postTranslate(event.getX() - mLastX, event.getY() - mLastY);
        mLastX = event.getX();
        mLastY = event.getY();
        invalidate();
    }

    /**
     * 第二根手指按下: 记录两指距离
     */
    public void recordOldDist(MotionEvent event) {
        mOldDist = spacing(event);
    }

    public void zoom(MotionEvent event) {
        // Needs two pointers and a recorded start distance; otherwise the event is ignored.
        if (event.getPointerCount() < 2 || mOldDist <= 0) {
            return;
        }
        float newDist = spacing(event);
        if (newDist <= 0) {
            return;
        }
        // Ratio of the new distance to the previous one, e.g. 300 after 200 gives 1.5; mOldDist is
        // updated below, so steps compound instead of restarting from the touch-down distance.
        float scale = newDist / mOldDist;
        int[] location = new int[2];
        getLocationInWindow(location);
        // The pivot is the midpoint of the first two pointers, offset by the view's position in
        // the window.
        float midX = (event.getX(0) + event.getX(1)) / 2 - location[0];
        float midY = (event.getY(0) + event.getY(1)) / 2 - location[1];
        mMatrix.postScale(scale, scale, midX, midY);
        mOldDist = newDist;
        invalidate();
    }

    /**
     * 图片比裁剪框小时放大到盖满裁剪框
     */
    public void backScale() {
        if (mBitmap == null) {
            return;
        }
        // Screen bounds of the image under the current transform, rotation included.
        RectF rect = getImageRect();
        if (rect.width() < mCropRect.width() || rect.height() < mCropRect.height()) {
            // The larger ratio brings both sides up to the frame; an 800 by 400 image against an
            // 864 frame needs max(1.08, 2.16) = 2.16.
            float scale = Math.max(mCropRect.width() / rect.width(), mCropRect.height() / rect.height());
            // Scaling about the frame centre keeps the image point under that centre fixed;
            // backDrag then closes any remaining gap.
            mMatrix.postScale(scale, scale, mCropRect.centerX(), mCropRect.centerY());
        }
        // Runs even when no scaling was needed, so a drag that left a gap is still corrected.
        backDrag();
    }

    /**
     * 图片没有盖满裁剪框时移回
     */
    public void backDrag() {
        if (mBitmap == null) {
            return;
        }
        RectF rect = getImageRect();
        float dx = 0;
        float dy = 0;
        // Left takes priority over right: if both edges leave a gap, only the left one is closed,
        // so full cover relies on the image being at least as wide as the frame, as backScale
        // ensures.
        if (rect.left > mCropRect.left) {
            dx = mCropRect.left - rect.left;
        } else if (rect.right < mCropRect.right) {
            dx = mCropRect.right - rect.right;
        }
        // Same rule vertically, with top taking priority over bottom.
        if (rect.top > mCropRect.top) {
            dy = mCropRect.top - rect.top;
        } else if (rect.bottom < mCropRect.bottom) {
            dy = mCropRect.bottom - rect.bottom;
        }
        mMatrix.postTranslate(dx, dy);
        invalidate();
    }

    /**
     * 顺时针旋转90度
     */
    public void rotate() {
        if (mBitmap == null) {
            return;
        }
        // Rotating about the frame centre can leave a non-square image no longer covering the
        // frame, so backScale re-fits it.
        mMatrix.postRotate(90, mCropRect.centerX(), mCropRect.centerY());
        backScale();
    }

    /**
     * @param outputSize 输出图片的边长
     * @return 裁剪框内的图片
     */
    public Bitmap getCropImage(int outputSize) {
        // Always square; ARGB_8888 leaves transparent pixels wherever the image does not cover the
        // frame.
        Bitmap result = Bitmap.createBitmap(outputSize, outputSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // Maps frame pixels to output pixels, e.g. an 864 frame and outputSize 432 give 0.5. The
        // translate moves the frame's top-left to the origin, so the matrix-placed bitmap is
        // shifted first and then scaled.
        float scale = outputSize / mCropRect.width();
        canvas.scale(scale, scale);
        canvas.translate(-mCropRect.left, -mCropRect.top);
        // mBitmap must already be set by initView; using the same mMatrix as onDraw makes the
        // output match what is seen inside the frame.
        canvas.drawBitmap(mBitmap, mMatrix, mPaint);
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap == null) {
            return;
        }
        canvas.drawBitmap(mBitmap, mMatrix, mPaint);
        int w = getWidth();
        int h = getHeight();
        // Four rectangles, above, below, left and right of the frame, shade everything outside it
        // without covering the frame itself.
        canvas.drawRect(0, 0, w, mCropRect.top, mMaskPaint);
        canvas.drawRect(0, mCropRect.bottom, w, h, mMaskPaint);
        canvas.drawRect(0, mCropRect.top, mCropRect.left, mCropRect.bottom, mMaskPaint);
        canvas.drawRect(mCropRect.right, mCropRect.top, w, mCropRect.bottom, mMaskPaint);
        canvas.drawRect(mCropRect, mBorderPaint);
    }

    private RectF getImageRect() {
        // mapRect yields the axis-aligned box of the mapped bounds, so after a rotation this is
        // the bounding box of the rotated image.
        RectF rect = new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        mMatrix.mapRect(rect);
        return rect;
    }

    private float spacing(MotionEvent event) {
        if (event.getPointerCount() < 2) {
            // Returns 0 with fewer than two pointers; recordOldDist stores that, and zoom then
            // treats it as not ready.
            return 0;
        }
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }
}
