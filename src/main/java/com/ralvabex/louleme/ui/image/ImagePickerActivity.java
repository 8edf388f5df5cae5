package com.ralvabex.louleme.ui.image;

import android.content.Intent;

import com.ralvabex.louleme.ui.base.BaseActivity;
import com.cyvario.library.utils.KeyboardUtils;

/**
 * 需要拾取图片（拍照或相册）的Activity基类。调用 picker(code) 弹出选择窗口，
 * 拾取完成后通过 onPickerComplete(code, path) 回调。
 */
public abstract class ImagePickerActivity extends BaseActivity {

    private ImagePickerWindow mWindow;

    /**
     * The code of the latest picker call; the result of that pick is reported under it.
     */
    private int mRequestCode;

    /**
     * 弹出拾取图片窗口
     *
     * @param requestCode 回调 onPickerComplete 时带回的标识
     */
    protected void picker(int requestCode) {
        mRequestCode = requestCode;
        if (mWindow == null) {
            mWindow = new ImagePickerWindow(this, getOnlyTakeType());
            mWindow.setOnImagePickerListener(new ImagePickerManager.OnImagePickerListener() {
                @Override
                public void onPickerComplete(String path) {
                    ImagePickerActivity.this.onPickerComplete(mRequestCode, path);
                }
            });
        }
        if (KeyboardUtils.isKeyboardShow(this)) {
            KeyboardUtils.hideKeyboard(this);
        }
        mWindow.show();
    }

    /**
     * 拾取完成
     *
     * @param requestCode picker 时传入的标识
     * @param filePath    图片路径
     */
    protected abstract void onPickerComplete(int requestCode, String filePath);

    /**
     * @return true 只能拍照，false 拍照或相册
     */
    protected boolean getOnlyTakeType() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mWindow != null) {
            mWindow.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mWindow != null) {
            mWindow.destroy();
            mWindow = null;
        }
    }
}
