/*
 * Compresses images in the background into cached JPEG files and reports a map from each caller
 * key to the absolute path of the compressed file. start either wraps a single path under
 * IMAGE_COMPRESS_DEFAULT_KEY or takes a keyed map. The first call creates CompressImageTask
 * through the LoaderManager; later calls give that same task a new source and force it to load
 * again. onLoadFinished hides the activity's progress indicator and calls the
 * ImageCompressListener, and release cancels the task, destroys loader COMPRESS and drops the
 * activity and listener.
 */
package com.ralvabex.louleme.utils.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;

import com.ralvabex.louleme.ui.base.BaseActivity;
import com.cyvario.library.encrypt.MD5;
import com.cyvario.library.utils.BitmapUtils;
import com.cyvario.library.utils.DensityUtils;
import com.cyvario.library.utils.FileUtils;
import com.cyvario.library.utils.StorageUtils;
import com.cyvario.library.utils.logger.Logger;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 图片压缩工具类
 */
public class ImageCompressLoader implements LoaderManager.LoaderCallbacks<Map<String, String>> {

    /**
     * Key under which start(String) stores its single path and under which the compressed path
     * comes back.
     */
    public static final String IMAGE_COMPRESS_DEFAULT_KEY = "IMAGE_COMPRESS_KEY";
    private static final int COMPRESS = 0x1;
    private CompressImageTask task;
    private BaseActivity mActivity;
    private ImageCompressListener mListener;

    public ImageCompressLoader(BaseActivity activity) {
        this.mActivity = activity;
    }

    public interface ImageCompressListener {
        void onCompressSuccess(Map<String, String> compressImagePaths);
    }

    public void setListener(ImageCompressListener listener) {
        mListener = listener;
    }

    public void start(String imagePath) {
        HashMap<String, String> images = new HashMap<>();
        images.put(IMAGE_COMPRESS_DEFAULT_KEY, imagePath);
        start(images);
    }

    /**
     * 执行图片压缩
     */
    public void start(Map<String, String> images) {
        Bundle bundle = new Bundle();
        // The map is copied into a HashMap because the Bundle needs a Serializable value.
        bundle.putSerializable("images", new HashMap<>(images));
        LoaderManager loaderManager = mActivity.getSupportLoaderManager();
        // This turns on LoaderManager debug logging for the whole process, not only for this
        // loader.
        LoaderManager.enableDebugLogging(true);
        // Once the task exists it is driven directly. The Bundle is then unused and the caller's
        // own map becomes the source, which the run empties when it finishes. On the first call
        // initLoader leads to onCreateLoader, which takes the copy from the Bundle instead.
        if (task != null) {
            task.setSource(images);
            task.forceLoad();
        } else {
            loaderManager.initLoader(COMPRESS, bundle, this).forceLoad();
        }
        if (mActivity != null && !mActivity.isFinishing()) {
            mActivity.showProgress();
        }
    }

    @Override
    public Loader<Map<String, String>> onCreateLoader(int id, Bundle args) {
        // Reuses the existing task when there is one, so only its source changes.
        HashMap<String, String> images = (HashMap<String, String>) args.getSerializable("images");
        if (task == null) {
            task = new CompressImageTask(mActivity);
        }
        task.setSource(images);
        return task;
    }

    @Override
    public void onLoadFinished(Loader<Map<String, String>> loader, Map<String, String> data) {
        if (mActivity != null && !mActivity.isFinishing()) {
            mActivity.hideProgress();
        }
        if (mListener != null) {
            mListener.onCompressSuccess(data);
        }
    }

    @Override
    public void onLoaderReset(Loader<Map<String, String>> loader) {
        Logger.d("onLoaderReset");
    }

    public void release() {
        Logger.e("release");
        if (task != null) {
            task.cancelLoad();
            task = null;
        }
        if (mActivity != null) {
            LoaderManager lm = mActivity.getSupportLoaderManager();
            if (lm != null) {
                lm.destroyLoader(COMPRESS);
            }
        }
        mActivity = null;
        mListener = null;
    }

    public void unregisterListener() {
        mListener = null;
    }

    /**
     * 图片异步压缩task
     */
    private static final class CompressImageTask extends
        AsyncTaskLoader<Map<String, String>> {

        private Map<String, String> images;
        /**
         * Screen size is read once, on the first setSource, and bounds the decode of every image.
         */
        private int mScreenWidth, mScreenHeight;

        public CompressImageTask(Context context) {
            super(context);
        }

        /**
         * Synchronized with the hand-off in loadInBackground, so a source is never lost or used
         * twice while a run is starting.
         */
        public synchronized void setSource(Map<String, String> images) {
            this.images = images;
            if (mScreenWidth <= 0) {
                mScreenWidth = DensityUtils.getScreenWidth();
            }
            if (mScreenHeight <= 0) {
                mScreenHeight = DensityUtils.getScreenHeight();
            }
        }

        @Override
        public Map<String, String> loadInBackground() {
            Map<String, String> compressImages = new HashMap<>();
            // The source is taken and dropped as the run starts, so a source that a new start
            // sets meanwhile is left for the next run. Calling forceLoad again without a new
            // setSource returns an empty map.
            Map<String, String> images;
            synchronized (this) {
                images = this.images;
                this.images = null;
            }
            if (images != null && images.size() > 0) {
                Set<Map.Entry<String, String>> entrySet = images.entrySet();
                for (Map.Entry<String, String> entry : entrySet) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    // Entries with an empty path are skipped, so the result can hold fewer keys
                    // than the source.
                    if (TextUtils.isEmpty(value)) {
                        continue;
                    }
                    // The cache file is named after the MD5 of the source path, so the same path
                    // always maps to the same .jpg in the image directory.
                    File file = new File(StorageUtils.getImageDir(),
                        MD5.getMD5String(value) + ".jpg");
                    Logger.e("new file name:" + file);
                    // An existing file is reused without decoding again, even if the image at that
                    // source path has changed since.
                    if (!file.exists()) {
                        Logger.e("new file not exist, create!");
                        // The decode is bounded by the screen size before compression. The bitmap
                        // is released after the bytes are written, to free its memory.
                        Bitmap bitmapTmp = BitmapUtils
                            .decodeSampledBitmapFromFile(value, mScreenWidth,
                                mScreenHeight);
                        byte[] bytes = BitmapUtils.compressImage2Byte(bitmapTmp, 128);
                        FileUtils.write(file, bytes);
                        BitmapUtils.release(bitmapTmp);
                    }
                    compressImages.put(key, file.getAbsolutePath());
                }
                images.clear();
            }
            return compressImages;
        }
    }
}
