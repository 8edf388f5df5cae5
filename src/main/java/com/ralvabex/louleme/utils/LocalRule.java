/*
 * Static helpers for locally built values: a hashed, per-call unique image file id, and a mobile
 * number with four middle digits masked.
 */
package com.ralvabex.louleme.utils;

import android.text.TextUtils;

import com.ralvabex.louleme.entity.UserEntity;
import com.ralvabex.louleme.framework.LoulemeApplication;
import com.cyvario.library.encrypt.MD5;
import com.cyvario.library.utils.logger.Logger;

import java.util.UUID;

/**
 * 本地规则
 */
public class LocalRule {

    /**
     * 获取 ImageFileId
     */
    public static String getImageFileId(String prefix) {
        return getFileId(prefix + "_Image");
    }

    /**
     * 获取 FileId
     */
    private static String getFileId(String prefix) {
        // For prefix "avatar" and user id 12 this builds
        // "llmmaster_avatar_Image_12_<millis>_<uuid>_". Without a current user the id part is
        // dropped, and the timestamp plus random UUID make each call differ before the MD5 hash.
        StringBuilder builder = new StringBuilder();
        builder.append("llmmaster").append("_");
        builder.append(prefix).append("_");
        UserEntity user = LoulemeApplication.getInstance().getCurrentUser();
        if (user != null) {
            builder.append(user.getMu_id()).append("_");
        }

        builder.append(System.currentTimeMillis()).append("_");
        builder.append(UUID.randomUUID()).append("_");

        Logger.e("ImageFileId:" + builder.toString());

        return MD5.getMD5String(builder.toString());
    }

    /**
     * 手机号第4位到第7位*号隐藏
     */
    public static String mobileHide4(String mobile) {
        // Needs at least 7 characters so that indices 3 to 6 exist: "13812345678" becomes
        // "138****5678", and shorter or empty input returns null.
        if (TextUtils.isEmpty(mobile) || mobile.length() <= 6) {
            return null;
        }

        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < mobile.length(); i++) {
            char cc = mobile.charAt(i);
            if (i >= 3 && i <= 6) {
                builder.append('*');
            } else {
                builder.append(cc);
            }
        }
        return builder.toString();
    }

}
