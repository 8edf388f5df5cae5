/*
 * Shows a popup menu with a camera item and, unless limited to capture only, a gallery item, and
 * hands both the item clicks and the returned activity results to an ImagePickerManager built for
 * the given Activity. The host must forward onActivityResult here and call destroy() to release
 * the manager.
 */
package com.ralvabex.louleme.ui.image;

import android.app.Activity;
import android.content.Intent;

import com.ralvabex.louleme.R;
import com.ralvabex.louleme.view.ios.SimplePopupWindow;

/**
 * 用于拾取照片组件。
 */
public class ImagePickerWindow extends SimplePopupWindow {

    private boolean isOnlyTakeType;
    private ImagePickerManager mManager;

    public ImagePickerWindow(Activity context) {
        this(context, false);
    }

    public ImagePickerWindow(Activity context, boolean isOnlyTakeType) {
        super(context);

        this.isOnlyTakeType = isOnlyTakeType;

        initialize(context);
    }

    private void initialize(Activity context) {
        mManager = new ImagePickerManager(context);

        if (isOnlyTakeType) {
            // With this single item only position 0 exists, so only the camera branch of the
            // manager's click listener can run.
            setItems("拍照");
        } else {
            // The array must list the camera entry first and the gallery entry second to match the
            // manager's position switch.
            setItems(getActivity().getResources().getStringArray(R.array.take_picture));
        }

        setOnItemClickListener(mManager.getOnItemClickListener());
    }

    /**
     * 设置拾取图片监听器
     *
     * @param listener 监听器
     */
    public void setOnImagePickerListener(ImagePickerManager.OnImagePickerListener listener) {
        mManager.setOnImagePickerListener(listener);
    }

    /**
     * 必须实现此方法来接收图片拾取事件。
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void destroy() {
        super.destroy();
        if (mManager != null) {
            mManager.destroy();
        }
    }
}
