/*
 * Bitmap helpers for decoding at reduced size, scaling, saving, compressing JPEG under a size
 * limit, and recycling. Both decode methods make two passes. The first decodes bounds only to fill
 * outWidth and outHeight, calculateInSampleSize turns those into a power-of-two factor, and the
 * second decode loads pixels at that factor. isAvailableBitmap is the shared check that keeps null
 * or recycled bitmaps from being scaled, saved or recycled again.
 */
package com.cyvario.library.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cyvario.library.utils.logger.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片工具：按尺寸采样解码、缩放、压缩、保存、回收
 */
public final class BitmapUtils {

    private BitmapUtils() {
    }

    public static Bitmap decodeSampledBitmapFromFile(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        // This must be reset, or the second decode would again read bounds only and return no
        // bitmap.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        // Same reset as in the file variant, so this pass decodes pixels rather than bounds only.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    /**
     * 不为空且未回收
     */
    public static boolean isAvailableBitmap(Bitmap bitmap) {
        return bitmap != null && !bitmap.isRecycled();
    }

    public static void release(Bitmap bitmap) {
        if (isAvailableBitmap(bitmap)) {
            bitmap.recycle();
        }
    }

    /**
     * 按比例缩放，recycle为true时回收原图
     */
    public static Bitmap resizeBitmapByScale(Bitmap bitmap, float scale, boolean recycle) {
        if (!isAvailableBitmap(bitmap)) {
            return bitmap;
        }
        // Scaling 1080x1920 by 0.5 gives 540x960. If the scale rounds back to the original size,
        // the same object is returned and nothing is recycled.
        int width = Math.round(bitmap.getWidth() * scale);
        int height = Math.round(bitmap.getHeight() * scale);
        if (width == bitmap.getWidth() && height == bitmap.getHeight()) {
            return bitmap;
        }
        // Sizes are clamped to at least 1, because a 100-px side scaled by 0.001 rounds to 0.
        Bitmap target = Bitmap.createScaledBitmap(bitmap, Math.max(1, width), Math.max(1, height), true);
        // createScaledBitmap may return the source object itself, and in that case it must not be
        // recycled.
        if (recycle && target != bitmap) {
            bitmap.recycle();
        }
        return target;
    }

    public static boolean saveBitmapToSDCard(String path, Bitmap bitmap, Bitmap.CompressFormat format) {
        if (!isAvailableBitmap(bitmap) || path == null) {
            return false;
        }
        File file = new File(path);
        // Creates missing parent directories first. A bare file name has no parent, so this step
        // is skipped.
        if (file.getParentFile() != null) {
            FileUtils.mkDirs(file.getParentFile());
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Quality 100 is passed for every format. The result of compress is returned as is, so
            // false can mean encoding failed without any exception.
            return bitmap.compress(format, 100, out);
        } catch (IOException e) {
            Logger.e(e);
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    Logger.e(e);
                }
            }
        }
    }

    /**
     * 以JPEG逐步降低质量压缩，直到不超过maxKb（质量最低到10）
     */
    public static byte[] compressImage2Byte(Bitmap bitmap, int maxKb) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Size is compared in whole KB, so with maxKb 150 anything under 151 KB passes. Quality
        // steps 100, 90, ... down to 10 at most, and the last result is returned even if it is
        // still over the limit.
        while (out.size() / 1024 > maxKb && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return out.toByteArray();
    }

    /**
     * Doubles inSampleSize while both halved dimensions, divided by it, still reach the request,
     * so the decoded image stays at least the requested size. Example: 4000x3000 requested at
     * 1000x750 gives halves of 2000x1500. Factors 1 and 2 pass; at 4 the halves become 500x375,
     * below the request, so the result is 4 and the image decodes at 1000x750. A non-positive
     * request, or an image already within bounds, returns 1.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (reqWidth > 0 && reqHeight > 0 && (height > reqHeight || width > reqWidth)) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }
}
