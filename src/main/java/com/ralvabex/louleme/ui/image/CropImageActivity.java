/*
 * Lets the user pan, pinch-zoom and rotate a picture in a CropImageView and save the crop.
 * onCreate starts CompressOriTask, which downsamples the original and saves it as compressed.jpg
 * in the cache dir. On success the task passes that file to initData, which decodes it again at
 * screen size, applies the EXIF rotation and gives the result to the view. The view is null until
 * initData runs. onTouchEvent turns gestures into drag and zoom calls through mTouchMode, and
 * confirm crops to mOutputSize and writes the crop through saveBitmap.
 */
package com.ralvabex.louleme.ui.image;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.ralvabex.louleme.R;
import com.cyvario.library.helper.ToastHelper;
import com.cyvario.library.utils.BitmapUtils;
import com.cyvario.library.utils.DensityUtils;
import com.cyvario.library.utils.DeviceUtils;
import com.cyvario.library.utils.StorageUtils;
import com.cyvario.library.utils.logger.Logger;

import java.io.File;
import java.io.IOException;

/**
 * This takes ORI_PATH and an optional CLIP_PATH and outputSize (default 196). On confirm it
 * returns RESULT_OK with CLIP_PATH and COMPRESSED_PATH. Cancel or any crop error returns
 * RESULT_CANCELED.
 */
public class CropImageActivity extends Activity {
    public static final String ORI_PATH = "ori_path";
    public static final String COMPRESSED_PATH = "compressed_path";
    /**
     * The key string this constant holds is save_path, not the constant's name.
     */
    public static final String CLIP_PATH = "save_path";

    private String mOriPicPath = null;
    private String mCompressedSavePath;
    private String mClipSavePath = null;
    private int mOutputSize;

    /**
     * Values of mTouchMode; 0 means no gesture is in progress.
     */
    private final static int DRAG = 10;
    private final static int SCALE = 11;

    private int mTouchMode;

    private CropImageView mCropImageView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image);
        // The same file name is used on every run, so each run overwrites the previous compressed
        // copy.
        mCompressedSavePath = new File(StorageUtils.getCacheDir(), "compressed.jpg").getAbsolutePath();

        Bundle b = getIntent().getExtras();
        // Without an outputSize extra, the size passed to getCropImage is 196.
        mOutputSize = b.getInt("outputSize", 196);

        mClipSavePath = getIntent().getStringExtra(CLIP_PATH);
        mOriPicPath = getIntent().getStringExtra(ORI_PATH);

        findAndSetViews();
        // Compression runs off the main thread, so mCropImageView stays null until initData runs.
        // onTouchEvent and the rotate button check for that null.
        new CompressOriTask().execute(mOriPicPath);
    }

    private void findAndSetViews() {
        ((Button) findViewById(R.id.btn_confirm)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // If the image never loaded, mCropImageView is null here, and the exception
                    // ends in the catch branch with RESULT_CANCELED.
                    Bitmap bitmap = mCropImageView.getCropImage(mOutputSize);
                    // saveBitmap returns null when writing fails, yet the code below still sets
                    // RESULT_OK, so a caller can receive a null CLIP_PATH.
                    String clipSaveFileName = saveBitmap(bitmap);

                    Intent intent = new Intent();
                    intent.putExtra(CLIP_PATH, clipSaveFileName);
                    intent.putExtra(COMPRESSED_PATH, mCompressedSavePath);

                    setResult(Activity.RESULT_OK, intent);
                    finish();

                } catch (Exception e) {
                    ToastHelper.showToast("裁剪图像失败");
                    Intent intent = new Intent();
                    setResult(Activity.RESULT_CANCELED, intent);
                    finish();
                    Logger.e(e);
                }

            }
        });

        ((Button) findViewById(R.id.btn_cancel)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CropImageActivity.this.setResult(Activity.RESULT_CANCELED);
                CropImageActivity.this.finish();
            }
        });
        ((Button) findViewById(R.id.btn_rotate)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mCropImageView != null) {
                    mCropImageView.rotate();
                }
            }
        });
    }

    private class CompressOriTask extends AsyncTask<String, Integer, Boolean> {
        String oriPath;

        /**
         * Runs on a worker thread. The decode is bounded to 960 by 960, then resizeBitmapByScale
         * is applied with 480. The JPEG is written only when isAvailableBitmap accepts the bitmap;
         * otherwise the result is false.
         */
        @Override
        protected Boolean doInBackground(String... oriPaths) {
            oriPath = oriPaths[0];
            Bitmap bitmap = BitmapUtils.decodeSampledBitmapFromFile(oriPath,
                    960, 960);
            bitmap = BitmapUtils.resizeBitmapByScale(bitmap, 480.0f, true);
            boolean res = false;
            if (BitmapUtils.isAvailableBitmap(bitmap)) {
                res = BitmapUtils.saveBitmapToSDCard(mCompressedSavePath,
                        bitmap, Bitmap.CompressFormat.JPEG);
            }
            return res;
        }

        /**
         * Runs on the main thread, where initData can touch views. On failure only a toast is
         * shown, and the activity stays open without an image.
         */
        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (result)
                initData(mCompressedSavePath);
            else
                ToastHelper.showToast("图片加载失败，请确认图片是否正常！");
        }

    }

    // 检查图片路径可用性及加载图片
    private void initData(String filePath) {

        File file = new File(filePath);
        // A missing file ends the activity without setting a result, so the caller gets the
        // default RESULT_CANCELED.
        if (!file.exists()) {
            ToastHelper.showToast("图片加载失败，请确认图片是否正常！");
            finish();
            return;
        }

        mCropImageView = (CropImageView) findViewById(R.id.cimgview);
        Point point = getDisplayMetrics(this);
        int screenWidth = point.x;
        int screenHigh = point.y;
        Bitmap bitmap = getSimpleScaleImage(file.getAbsolutePath(), screenWidth, screenHigh);
        if (null == bitmap) {
            finish();
            return;
        }
        // The crop area is the screen height minus the status bar and 48 dp. For example, 1920 px
        // minus a 72 px status bar minus 144 px (48 dp at density 3) gives 1704 px.
        int cropHeight = screenHigh
                - DeviceUtils.getStatusBarHeight(getApplicationContext()) - (int) DensityUtils.dipToPx(48.0f);
        mCropImageView.initView(this, screenWidth, cropHeight, bitmap);
    }

    /**
     * Gestures are read at activity level; until initData sets the view, events go straight to the
     * default handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (mCropImageView == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mTouchMode = DRAG;
                mCropImageView.init(event);
                break;

            case MotionEvent.ACTION_MOVE:
                if (mTouchMode == SCALE) {
                    mCropImageView.zoom(event);
                }
                // Only a drag move is consumed with true; a zoom move falls through to the default
                // handling.
                if (mTouchMode == DRAG) {
                    mCropImageView.drag(event);
                    return true;
                }
                break;

            case MotionEvent.ACTION_UP:

                // After a pinch the mode is cleared to 0. After a drag it stays DRAG until the
                // next ACTION_DOWN sets it again.
                if (mTouchMode == SCALE) {
                    mCropImageView.backScale();
                    mTouchMode = 0;
                } else if (mTouchMode == DRAG) {
                    mCropImageView.backDrag();
                }
                break;

            // second finger down
            case MotionEvent.ACTION_POINTER_2_DOWN:

                // getAction keeps the pointer index bits, so this case matches only the second
                // pointer going down. From then on, moves zoom instead of drag until ACTION_UP,
                // because lifting only one finger is not handled.
                mCropImageView.recordOldDist(event);
                mTouchMode = SCALE;
                break;
        }
        return super.onTouchEvent(event);
    }

    public static Point getDisplayMetrics(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHigh = dm.heightPixels;

        return new Point(screenWidth, screenHigh);
    }

    private String saveBitmap(Bitmap bitmap) {
        // An empty or absent path falls back to clip.avatar in the cache dir.
        if (TextUtils.isEmpty(mClipSavePath))
            mClipSavePath = new File(StorageUtils.getCacheDir(), "clip.avatar").getAbsolutePath();
        boolean res = BitmapUtils.saveBitmapToSDCard(mClipSavePath, bitmap,
                Bitmap.CompressFormat.JPEG);
        // On failure the field is cleared as well, so a retry falls back to the default path.
        return res ? mClipSavePath : (mClipSavePath = null);
    }

    /**
     * @param filePath
     *            图片路径
     * @param w
     *            控件宽度
     * @param h
     *            控件高度
     * @return 控件适合的小图
     */
    public static Bitmap getSimpleScaleImage(String filePath, float w, float h) {

        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);// 这个decodeFile方法的第二个参数为options，再把options中的一些属性设置成自己想要的。
        options.inJustDecodeBounds = false;
        final int rawWidth = options.outWidth;
        final int rawHeight = options.outHeight;
        int inSampleSize = 1;
        // Only one side is compared: width against w for landscape or square images, height
        // against h for portrait ones. For example, 4000 by 3000 with w 1080 gives (int) 3.7 = 3,
        // which the decoder rounds down to the power of two, 2.
        if (rawWidth >= rawHeight && rawWidth > w) {
            inSampleSize = (int) (options.outWidth / w);
        } else if (rawWidth < rawHeight && rawHeight > h) {
            inSampleSize = (int) (options.outHeight / h);
        }
        if (inSampleSize <= 0) {
            inSampleSize = 1;
        }
        options.inSampleSize = inSampleSize;
        Bitmap scaleImage = BitmapFactory.decodeFile(filePath, options);// 把options设置到工厂bitmap中就可以了。
        ExifInterface exif;
        try {
            exif = new ExifInterface(filePath);
            if (exif != null) {
                // EXIF orientations of 90, 180 and 270 degrees become a matching rotation of the
                // decoded bitmap. Any other orientation, flips included, leaves the bitmap as it
                // is.
                int orientation = exif.getAttributeInt(
                        ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_UNDEFINED);

                int rotationAngle = 0;

                if (orientation == ExifInterface.ORIENTATION_ROTATE_90)
                    rotationAngle = 90;

                if (orientation == ExifInterface.ORIENTATION_ROTATE_180)
                    rotationAngle = 180;

                if (orientation == ExifInterface.ORIENTATION_ROTATE_270)
                    rotationAngle = 270;

                if (rotationAngle != 0) {
                    Matrix matrix = new Matrix();
                    matrix.postRotate(rotationAngle);
                    scaleImage = Bitmap.createBitmap(scaleImage, 0, 0,
                            scaleImage.getWidth(), scaleImage.getHeight(),
                            matrix, true);
                }
            }
        } catch (IOException e) {
            // An EXIF read failure is only logged, and the bitmap is returned unrotated.
            Logger.e(e);
        }
        return scaleImage;
    }
}
