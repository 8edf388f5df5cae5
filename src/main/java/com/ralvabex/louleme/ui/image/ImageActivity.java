/*
 * Shows one image full screen from either a remote address or an absolute local path, in two modes
 * chosen by the INTENT_EXTRA_TYPE extra. start opens a plain viewer that closes when the image is
 * tapped. startForResult opens a preview whose confirm button returns the path and whose cancel
 * button closes without a result.
 */
package com.ralvabex.louleme.ui.image;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvabex.louleme.R;
import com.ralvabex.louleme.ui.base.BaseActivity;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;

/**
 * 全屏查看图片（网络地址或本地路径）。以 startForResult 打开时为相册图片预览，
 * 点击确定后把路径放在 INTENT_EXTRA_DATA 中返回。
 */
public class ImageActivity extends BaseActivity {

    @BindView(R.id.iv_image)
    SimpleDraweeView ivImage;
    @BindView(R.id.ll_image_confirm)
    View llImageConfirm;

    private String mPath;
    /**
     * True only when opened through startForResult; it decides both whether the confirm bar shows
     * and whether tapping the image closes the screen.
     */
    private boolean isPreview;

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, ImageActivity.class);
        intent.putExtra("INTENT_EXTRA_URL", url);
        context.startActivity(intent);
    }

    public static void startForResult(Activity activity, String path, int requestCode) {
        Intent intent = new Intent(activity, ImageActivity.class);
        intent.putExtra("INTENT_EXTRA_URL", path);
        intent.putExtra("INTENT_EXTRA_TYPE", true);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setToolbarStyle(OVERLAY);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);

        mPath = getIntent().getStringExtra("INTENT_EXTRA_URL");
        isPreview = getIntent().getBooleanExtra("INTENT_EXTRA_TYPE", false);
        llImageConfirm.setVisibility(isPreview ? View.VISIBLE : View.GONE);
        // With a null or empty path, nothing is loaded and the view stays blank.
        if (!TextUtils.isEmpty(mPath)) {
            // FIT_CENTER shows the whole image scaled to fit, without cropping.
            ivImage.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
            // A local path has no scheme, so it is turned into a file uri.
            Uri uri = mPath.startsWith("/") ? Uri.fromFile(new File(mPath)) : Uri.parse(mPath);
            ivImage.setImageURI(uri);
        }
    }

    @OnClick({R.id.iv_image, R.id.btn_image_cancel, R.id.btn_image_confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_image:
                // In preview mode, a tap on the image does nothing, so leaving takes cancel,
                // confirm or back.
                if (!isPreview) {
                    finish();
                }
                break;
            case R.id.btn_image_cancel:
                // Closes without setResult, so the caller receives RESULT_CANCELED.
                finish();
                break;
            case R.id.btn_image_confirm:
                Intent intent = new Intent();
                // Returns the path exactly as received, not the converted uri.
                intent.putExtra("INTENT_EXTRA_DATA", mPath);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }
}
