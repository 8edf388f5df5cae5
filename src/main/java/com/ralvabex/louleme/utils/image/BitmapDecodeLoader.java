/*
 * Decodes a list of image file paths into downsampled bitmaps off the main thread through the
 * activity's support LoaderManager. start packs the paths and target size into a Bundle and asks
 * the LoaderManager for loader id DECODE. onCreateLoader builds a BitmapDecodeTask from that
 * Bundle, and onLoadFinished hides the activity's progress indicator and passes the list to the
 * DecodeListener. release cancels the task, destroys the loader and drops the activity and
 * listener, so start must not be called on this instance afterwards.
 */
package com.ralvabex.louleme.utils.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;

import com.ralvabex.louleme.ui.base.BaseActivity;
import com.cyvario.library.utils.BitmapUtils;
import com.cyvario.library.utils.logger.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片解码器
 *
 */
public class BitmapDecodeLoader implements LoaderManager.LoaderCallbacks<List<Bitmap>> {

    /**
     * Loader id inside the activity's LoaderManager; it differs from the id ImageCompressLoader
     * uses, so both loaders can live in one activity.
     */
    private static final int DECODE = 0x2;
    /**
     * Last task built by onCreateLoader; when it is set, start restarts the loader instead of
     * initialising it.
     */
    private BitmapDecodeTask task;
    private BaseActivity activity;
    private DecodeListener listener;

    public BitmapDecodeLoader(BaseActivity activity) {
        this.activity = activity;
    }

    //监听图片解码完成的通知
    interface DecodeListener {
        void onSuccess(List<Bitmap> result);
    }

    public void setListener(DecodeListener listener) {
        this.listener = listener;
    }

    public void unregisterListener() {
        listener = null;
    }

    /**
     * 实际的解码动作. 每次都会创建一个新的
     *
     * @param images       需要解码的图片的path
     * @param targetWidth  解码后期望的宽
     * @param targetHeight 解码后期望的高
     */
    public void start(ArrayList<String> images, int targetWidth, int targetHeight) {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("images", images);
        bundle.putInt("width", targetWidth);
        bundle.putInt("height", targetHeight);
        LoaderManager loaderManager = activity.getSupportLoaderManager();
        // initLoader keeps an existing loader and ignores the new Bundle, so once a task exists
        // restartLoader rebuilds it with the new paths and size. Both branches need forceLoad
        // because the task does not start loading on its own.
        if (task != null) {
            Loader<List<Bitmap>> loader = loaderManager
                .restartLoader(DECODE, bundle,
                    this);
            loader.forceLoad();
        } else {
            Loader<List<Bitmap>> loader = loaderManager
                .initLoader(DECODE, bundle,
                    this);
            loader.forceLoad();
        }
        if (activity != null) {
            activity.showProgress();
        }
    }

    /**
     * 释放相关资源
     */
    public void release() {
        if (task != null) {
            task.cancelLoad();
            task = null;
        }
        if (activity != null) {
            LoaderManager lm = activity.getSupportLoaderManager();
            if (lm != null) {
                lm.destroyLoader(DECODE);
            }
        }
        activity = null;
        listener = null;
    }

    /**
     * LoaderManager calls this for initLoader when no loader exists and for restartLoader. Any
     * previous task is cancelled before the new one replaces it in the field.
     */
    @Override
    public Loader<List<Bitmap>> onCreateLoader(int id, Bundle args) {
        ArrayList<String> images = args.getStringArrayList("images");
        int width = args.getInt("width");
        int height = args.getInt("height");
        if (task != null) {
            task.cancelLoad();
            task = null;
        }
        task = new BitmapDecodeTask(activity, images, width, height);
        return task;
    }

    @Override
    public void onLoadFinished(Loader<List<Bitmap>> loader, List<Bitmap> bitmaps) {
        if (activity != null) {
            activity.hideProgress();
        }
        if (listener != null) {
            listener.onSuccess(bitmaps);
        }
    }

    @Override
    public void onLoaderReset(Loader<List<Bitmap>> loader) {
        Logger.e("onLoaderReset");
    }

    /**
     * 图片解码任务
     */
    private static final class BitmapDecodeTask extends AsyncTaskLoader<List<Bitmap>> {

        private int targetWidth;
        private int targetHeight;
        private ArrayList<String> imagePaths;

        public BitmapDecodeTask(Context context, ArrayList<String> images, int targetWidth,
                                int targetHeight) {
            super(context);
            this.imagePaths = images;
            this.targetWidth = targetWidth;
            this.targetHeight = targetHeight;
        }

        @Override
        public List<Bitmap> loadInBackground() {
            // A null or empty path list yields null rather than an empty list, so listeners
            // receive null in that case.
            if (imagePaths == null || imagePaths.size() == 0) {
                return null;
            }
            List<Bitmap> result = new ArrayList<>();
            // Output keeps input order, so result.get(i) is the bitmap for imagePaths.get(i).
            for (String path : imagePaths) {
                result.add(BitmapUtils.decodeSampledBitmapFromFile(path, targetWidth, targetHeight));
            }
            return result;
        }
    }
}
