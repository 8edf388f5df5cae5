/*
 * Upload callbacks: onSuccess(String) for each single file, onSuccess(Map) for a keyed batch, and
 * a required onFailure.
 */
package com.ralvabex.louleme.utils.image;

import java.util.Map;

/**
 * 图片上传回调
 *
 */
public abstract class UploadImageListener {

    public void onSuccess(String url) {

    }

    public void onSuccess(Map<String, String> urlMap) {

    }

    public abstract void onFailure(String errorMsg);

}
