/*
 * Compresses images with a lazily created ImageCompressLoader, then uploads the compressed files
 * through the TencentCloudSDK singleton. Each upload call swaps in a new compression listener, so
 * when calls overlap only the latest listener gets the next compression result. destroy releases
 * the loader and clears the singleton's shared state, which affects every uploader in the process.
 */
package com.ralvabex.louleme.utils.image;

import com.ralvabex.louleme.ui.base.BaseActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * uploader
 *
 */
public class ImageUploader {

    private ImageCompressLoader mLoader;
    private BaseActivity mActivity;

    public ImageUploader(BaseActivity activity) {
        mActivity = activity;
    }

    /**
     * The compressed path is read back under the default key that the single-path start uses.
     * Progress is shown again because onLoadFinished hid it after compression.
     */
    public void upload(String imagePath, final UploadImageListener listener) {
        // getLoader also stores the loader in the field, so destroy can still release it.
        ImageCompressLoader loader = getLoader();
        loader.unregisterListener();
        loader.setListener(new ImageCompressLoader.ImageCompressListener() {
            @Override
            public void onCompressSuccess(Map<String, String> compressImagePaths) {
                if (mActivity != null && !mActivity.isFinishing()) {
                    mActivity.showProgress();
                    TencentCloudSDK.getInstance().upload(mActivity,
                        compressImagePaths.get(ImageCompressLoader.IMAGE_COMPRESS_DEFAULT_KEY),
                        listener);
                }
            }
        });
        loader.start(imagePath);
    }

    /**
     * The map's keys are kept through compression and upload, so listener.onSuccess(Map) reports
     * URLs under the caller's keys.
     */
    public void upload(Map<String, String> map, final UploadImageListener listener) {
        ImageCompressLoader loader = getLoader();
        loader.unregisterListener();
        loader.setListener(new ImageCompressLoader.ImageCompressListener() {
            @Override
            public void onCompressSuccess(Map<String, String> compressImagePaths) {
                if (mActivity != null && !mActivity.isFinishing()) {
                    mActivity.showProgress();
                    TencentCloudSDK.getInstance().upload(mActivity, compressImagePaths,
                        listener);
                }
            }
        });
        loader.start(map);
    }

    public void destroy() {
        if (mLoader != null) {
            mLoader.release();
        }
        TencentCloudSDK.getInstance().destroy();
    }

    private ImageCompressLoader getLoader() {
        if (mLoader == null) {
            mLoader = new ImageCompressLoader(mActivity);
        }
        return mLoader;
    }
}
