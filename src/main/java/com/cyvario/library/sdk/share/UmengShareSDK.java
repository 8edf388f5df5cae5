/*
 * Configures Umeng social sharing and shares a title, text, link and image to WeChat, WeChat
 * Moments, Sina Weibo or QQ. The constructor sets the platform keys and silences library logging
 * and toasts. Chained setters fill in the content. open then shows a share panel in displaylist
 * order, while share sends straight to one platform. Both routes report through one inner
 * listener, which shows a toast and forwards to the optional ShareListener. onActivityResult
 * passes the host activity's results on to UMShareAPI.
 */
package com.cyvario.library.sdk.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.Toast;

import com.cyvario.library.sdk.R;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.Log;

/**
 * Umeng分享
 */
public class UmengShareSDK {

    //排列顺序
    private static final SHARE_MEDIA[] displaylist = new SHARE_MEDIA[]{
            SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA, SHARE_MEDIA.QQ};


    private Activity mActivity;
    private String mTitle;
    private String mContent;
    private String mUrl;
    private String mImage;
    private ShareListener mListener;

    /**
     * init runs on every construction, so the platform keys are set again each time.
     */
    public UmengShareSDK(Activity mActivity) {
        this.mActivity = mActivity;
        init();
    }

    public UmengShareSDK setTitle(String mTitle) {
        this.mTitle = mTitle;
        return this;
    }

    public UmengShareSDK setContent(String mContent) {
        this.mContent = mContent;
        return this;
    }

    public UmengShareSDK setShareUrl(String mUrl) {
        this.mUrl = mUrl;
        return this;
    }

    public UmengShareSDK setImageUrl(String mImage){
        this.mImage = mImage;
        return this;
    }

    public UmengShareSDK setListener(ShareListener mListener) {
        this.mListener = mListener;
        return this;
    }

    private void init() {
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setSinaWeibo("YOUR_SINA_APP_KEY", "YOUR_SINA_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        // These are static library settings, so they affect every share in the process; toasts
        // come from the listener below instead.
        Log.LOG = false;
        Config.IsToastTip = false;
    }

    public void open() {
        ShareAction action = new ShareAction(mActivity).setDisplayList(displaylist);
        // Empty content falls back to the title: title "Hi" with no content shares the text "Hi".
        action.withText(TextUtils.isEmpty(mContent) ? mTitle : mContent);
        // The panel uses setListenerList and a direct share uses setCallback, but both get the
        // same listener.
        action.withTitle(mTitle).withTargetUrl(mUrl).withMedia(getUMImage())
                .setListenerList(listener).open();
    }

    /**
     * The platform is not checked against displaylist, so any SHARE_MEDIA is accepted.
     */
    public void share(SHARE_MEDIA media) {
        new ShareAction(mActivity).withText(TextUtils.isEmpty(mContent) ? mTitle : mContent)
                .withTitle(mTitle).withTargetUrl(mUrl).withMedia(getUMImage())
                .setPlatform(media).setCallback(listener).share();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        UMShareAPI.get(mActivity).onActivityResult(requestCode, resultCode, data);
    }

    private UMImage getUMImage() {
        UMImage imgThumb;
        // With no image URL, the bundled ic_share drawable is decoded on every call; otherwise
        // UMImage is built from the string.
        if (TextUtils.isEmpty(mImage)) {
            Bitmap bitmap = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.ic_share);
            imgThumb = new UMImage(mActivity, bitmap);
        } else {
            imgThumb = new UMImage(mActivity, mImage);
        }
        return imgThumb;
    }

    /**
     * Toasts are shown even when no ShareListener is set, and they need mActivity to be non-null.
     */
    private UMShareListener listener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(mActivity, "分享成功~", Toast.LENGTH_SHORT).show();
            if(mListener != null){
                mListener.onSuccess(platform);
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(mActivity, "分享失败~", Toast.LENGTH_SHORT).show();
            if(mListener != null){
                mListener.onFailure(platform, t);
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(mActivity, "分享取消~", Toast.LENGTH_SHORT).show();
            if(mListener != null){
                mListener.onCancel(platform);
            }
        }
    };

}
