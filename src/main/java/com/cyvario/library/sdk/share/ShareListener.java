/*
 * Share outcome callbacks with empty defaults, so callers override only the cases they need.
 */
package com.cyvario.library.sdk.share;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 分享回调
 */
public class ShareListener {

    public void onSuccess(SHARE_MEDIA media) {
    }

    public void onFailure(SHARE_MEDIA media, Throwable throwable) {
    }

    public void onCancel(SHARE_MEDIA media) {
    }
}
