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

    public void upload(String imagePath, final UploadImageListener listener) {
        // This local shadows the field, but getLoader also stores the loader in the field, so
        // destroy can still release it.
        ImageCompressLoader mLoader = getLoader();
        // Only the latest call's listener stays on the shared loader. An earlier upload that has
        // not finished reports to the new listener.
        mLoader.unregisterListener();
        mLoader.setListener(new ImageCompressLoader.ImageCompressListener() {
            @Override
            public void onCompressSuccess(Map<String, String> compressImagePaths) {
                // The upload starts only while the activity is alive. Otherwise the compressed
                // result is dropped and the listener is never called.
                if (mActivity != null && !mActivity.isFinishing()) {
                    mActivity.showProgress();
                    TencentCloudSDK.getInstance().upload(mActivity,
                        compressImagePaths.get(ImageCompressLoader.IMAGE_COMPRESS_DEFAULT_KEY),
                        listener);
                }
            }
        });
        mLoader.start(imagePath);
    }

    public void upload(Map<String, String> map, final UploadImageListener listener) {
        ImageCompressLoader mLoader = getLoader();
        mLoader.unregisterListener();
        mLoader.setListener(new ImageCompressLoader.ImageCompressListener() {
            @Override
            public void onCompressSuccess(Map<String, String> compressImagePaths) {
                if (mActivity != null && !mActivity.isFinishing()) {
                    mActivity.showProgress();
                    TencentCloudSDK.getInstance().upload(mActivity, compressImagePaths,
                        listener);
                }
            }
        });
        mLoader.start(map);
    }

    /**
     * TencentCloudSDK is a single shared instance, so this also clears its subscriptions and
     * listeners for every other caller.
     */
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
