/*
 * Drives picking an image by camera or gallery, then hands it to a crop screen or a preview
 * screen, or compresses it, before reporting its path to an OnImagePickerListener. Every screen is
 * launched through startActivityForResult on a Fragment or Activity host. The host must forward
 * its onActivityResult here so the request codes can route each result to the next step. The
 * camera output file is held in mTakePhotoFile between launching the capture and receiving its
 * result, so calling destroy() in between makes the camera result do nothing.
 */
package com.ralvabex.louleme.ui.image;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.AdapterView;

import com.ralvabex.louleme.R;
import com.ralvabex.louleme.framework.LoulemeApplication;
import com.cyvario.library.framework.permission.PermissionsHelper;
import com.cyvario.library.helper.ToastHelper;
import com.cyvario.library.utils.BitmapUtils;
import com.cyvario.library.utils.StorageUtils;
import com.cyvario.library.utils.TimeUtils;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import java.io.File;

/**
 * 图片拾取管理，包括拍照，相册选取，以及裁减。
 */
public class ImagePickerManager {

    /**
     * Request codes that tag each launched screen; onActivityResult switches on them, so they must
     * stay distinct from any other request codes the host uses.
     */
    private static final int CAMERA_WITH_DATA = 100;
    private static final int PHOTO_WITH_CROP = 101;
    private static final int PHOTO_WITH_DATA = 102;
    private static final int PHOTO_PREVIEW = 103;

    private Activity mActivity;
    private Fragment mFragment;
    /**
     * Both files are created in the cache directory per request, and the timestamp in each name
     * keeps one capture or crop from overwriting another.
     */
    private File mTakePhotoFile, mClipPhotoFile;

    /**
     * When true, every picked image goes to CropImageActivity; when false, gallery images go to
     * the preview screen and camera images are compressed directly.
     */
    private boolean mNeedCrop = false;

    private OnImagePickerListener mOnImagePickerListener;

    /**
     * Each constructor sets only one of mActivity and mFragment; getActivity and
     * startActivityForResult use whichever is non-null, checking the fragment first.
     */
    public ImagePickerManager(Activity activity, boolean needCrop) {
        mActivity = activity;
        mNeedCrop = needCrop;
    }

    public ImagePickerManager(Fragment fragment, boolean needCrop) {
        mFragment = fragment;
        mNeedCrop = needCrop;
    }

    public ImagePickerManager(Fragment fragment) {
        this(fragment, false);
    }

    public ImagePickerManager(Activity activity) {
        this(activity, false);
    }

    public void setOnImagePickerListener(OnImagePickerListener listener) {
        this.mOnImagePickerListener = listener;
    }

    public void setNeedCrop(boolean needCrop) {
        this.mNeedCrop = needCrop;
    }

    /**
     * Each call makes a new file name and overwrites mTakePhotoFile, which onActivityResult later
     * reads for the CAMERA_WITH_DATA result.
     */
    private File getTakePhotoFile() {
        mTakePhotoFile = new File(StorageUtils.getCacheDir(), "TakePhoto" + TimeUtils.getCurrentTimeStamp() + ".jpg");
        return mTakePhotoFile;
    }

    private File getClipPhotoFile() {
        mClipPhotoFile = new File(StorageUtils.getCacheDir(), "ClipTakePhoto" + TimeUtils.getCurrentTimeStamp() + ".jpg");
        return mClipPhotoFile;
    }

    /**
     * Position 0 starts the camera at once; position 1 first asks for READ_EXTERNAL_STORAGE
     * through Dexter and opens the gallery only once it is granted. Any other position does
     * nothing, so the item order of the list using this listener must match.
     */
    protected AdapterView.OnItemClickListener getOnItemClickListener() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        //拍照
                        startTakePictureIntent();
                        break;
                    case 1:
                        //打开相册
                        Dexter.checkPermission(new PermissionListener() {
                            @Override
                            public void onPermissionGranted(PermissionGrantedResponse response) {
                                startAlbumSelectIntent();
                            }

                            // A denial is not retried here; the user is sent to the app settings
                            // with the storage permission message instead.
                            @Override
                            public void onPermissionDenied(PermissionDeniedResponse response) {
                                //被拒绝的话引导去设置中开启权限
                                PermissionsHelper.openSettingPermission(getActivity(), R.string.storage_permission_request);
                            }

                            @Override
                            public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                                // Continuing the request lets the system permission dialog appear
                                // again without first showing a custom rationale.
                                token.continuePermissionRequest();
                            }
                        }, Manifest.permission.READ_EXTERNAL_STORAGE);
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * 使用系统照相机拍照
     */
    public void startTakePictureIntent() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File takePhotoFile = getTakePhotoFile();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".fileProvider", takePhotoFile));
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(takePhotoFile));
        }
        // The camera writes into the given file instead of returning data, which is why the
        // CAMERA_WITH_DATA result reads mTakePhotoFile rather than the returned Intent.
        startActivityForResult(intent, CAMERA_WITH_DATA);
    }

    /**
     * 打开相册
     */
    public void startAlbumSelectIntent() {
        startActivityForResult(new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PHOTO_WITH_DATA);
    }

    /**
     * 实现 ImagePickerWindow 类中的  onActivityResult 方法。
     *
     * @param requestCode The integer request code originally supplied to
     *                    startActivityForResult(), allowing you to identify who this
     *                    result came from.
     * @param resultCode  The integer result code returned by the child activity
     *                    through its setResult().
     * @param data        An Intent, which can return result data to the caller
     *                    (various data can be attached to Intent "extras").
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 如果没有数据，不需要处理
        if (resultCode == Activity.RESULT_CANCELED) {
            // A cancelled screen ends silently; any other code that is not RESULT_OK shows a
            // failure toast.
            return;
        }

        // 如果返回的没有数据那么可能是出现了错误，取消处理
        if (resultCode != Activity.RESULT_OK) {
            ToastHelper.showToast("请求失败");
            return;
        }

        // Gallery and camera results continue to doCropPhoto, while crop and preview results end
        // the flow by reporting a path to the listener.
        switch (requestCode) {
            case PHOTO_WITH_DATA:
                String imagePath = null;
                // 从相册返回的数据
                if (data == null) {
                    return;
                }
                // 得到图片的全路径
                Uri uri = data.getData();
                if (uri == null) {
                    ToastHelper.showToast("图片选取失败，请重试~");
                    return;
                }
                // Asks the media provider for the DATA column, the image's file path, because
                // doCropPhoto needs a path that java.io.File can open.
                String[] projection = {MediaStore.Images.Media.DATA};
                ContentResolver resolver = LoulemeApplication.getInstance().getContentResolver();
                @SuppressWarnings("deprecation") Cursor cursor = resolver.query(uri, projection, null, null, null);
                // imagePath stays null if there is no cursor, the column is absent or the result
                // is empty, and that triggers the fallback below.
                if (cursor != null && !cursor.isClosed()) {
                    int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    if (columnIndex >= 0 && cursor.moveToFirst()) {
                        imagePath = cursor.getString(columnIndex);
                    }
                    cursor.close();
                }
                // If the cursor gives no path, the URI's own path is used as a fallback.
                if (imagePath == null) {
                    imagePath = uri.getPath();
                }

                // 裁剪图片
                doCropPhoto(imagePath, true);
                break;
            case CAMERA_WITH_DATA:
                // 照相机程序返回的,再次调用图片剪辑程序去修剪图片
                // Without a pending capture (after destroy) the result is ignored.
                if (mTakePhotoFile != null) {
                    // needCheck false makes a camera image skip the preview and be compressed when
                    // cropping is off.
                    doCropPhoto(mTakePhotoFile.getAbsolutePath(), false);
                }
                break;
            case PHOTO_WITH_CROP:
                // The crop screen returns its output path under CLIP_PATH.
                String path = data.getStringExtra(CropImageActivity.CLIP_PATH);
                if (mOnImagePickerListener != null) {
                    mOnImagePickerListener.onPickerComplete(path);
                }
                break;
            case PHOTO_PREVIEW:
                // The preview screen returns the chosen path under the "INTENT_EXTRA_DATA" extra.
                String previewPath = data.getStringExtra("INTENT_EXTRA_DATA");
                if (mOnImagePickerListener != null) {
                    mOnImagePickerListener.onPickerComplete(previewPath);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The host activity: the fragment's while it is attached, else the one given.
     */
    private Activity getActivity() {
        return mFragment != null ? mFragment.getActivity() : mActivity;
    }

    /**
     * Once destroy() has cleared both hosts, the intent is dropped and nothing is launched.
     */
    private void startActivityForResult(Intent intent, int requestCode) {
        if (mFragment != null) {
            mFragment.startActivityForResult(intent, requestCode);
        } else if (mActivity != null) {
            mActivity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * 裁剪图片
     */
    @SuppressWarnings("deprecation")
    private void doCropPhoto(String sourcePath, boolean needCheck) {
        // A path that names no existing file, including a fallback URI path that is not a file
        // path, ends the flow with a toast and no callback.
        File newRawFile = new File(sourcePath);
        // 判断图片是否有效
        if (!newRawFile.exists()) {
            ToastHelper.showToast("图片加载失败，请确认图片是否正常！");
            return;
        }
        if (mNeedCrop) {
            // 设置裁剪
            Intent intent = new Intent(getActivity(), CropImageActivity.class);
            intent.putExtra(CropImageActivity.ORI_PATH, sourcePath);
            intent.putExtra(CropImageActivity.CLIP_PATH, getClipPhotoFile().getAbsoluteFile());
            startActivityForResult(intent, PHOTO_WITH_CROP);
        } else {
            if (needCheck) {
                ImageActivity.startForResult(getActivity(), sourcePath, PHOTO_PREVIEW);
            } else {
                if (mOnImagePickerListener != null) {
                    // Runs only when a listener is set: decodes a sampled bitmap using the 480 and
                    // 800 size arguments, passes it with the same source path to
                    // saveBitmapToSDCard as JPEG, releases the bitmap and then reports that path.
                    Bitmap compressBitmap = BitmapUtils.decodeSampledBitmapFromFile(sourcePath, 480, 800);
                    BitmapUtils.saveBitmapToSDCard(sourcePath, compressBitmap, Bitmap.CompressFormat.JPEG);
                    BitmapUtils.release(compressBitmap);
                    mOnImagePickerListener.onPickerComplete(sourcePath);
                }
            }
        }
    }

    /**
     * After this, camera results are skipped by their null check, no listener is called, and
     * startActivityForResult launches nothing.
     */
    public void destroy() {
        if (mFragment != null) {
            mFragment = null;
        }
        if (mActivity != null) {
            mActivity = null;
        }
        if (mOnImagePickerListener != null) {
            mOnImagePickerListener = null;
        }
        mClipPhotoFile = null;
        mTakePhotoFile = null;
    }

    /**
     * Receives the final image path when the flow finishes, whether it went through the crop
     * screen, the preview screen or direct compression.
     */
    public interface OnImagePickerListener {
        /**
         * 拾取完成
         *
         * @param path 图片路径
         */
        void onPickerComplete(String path);
    }
}
