/*
 * Builds resource URIs from integer ids and tells network URIs apart by their scheme.
 */
package com.cyvario.library.utils;

import android.net.Uri;

/**
 * Uri工具
 */
public final class UriUtils {

    private UriUtils() {
    }

    /**
     * 资源id转为Fresco可加载的 res:///id
     */
    public static Uri parseUriFromResId(int resId) {
        return new Uri.Builder().scheme("res").path(String.valueOf(resId)).build();
    }

    /**
     * 是否http或https地址
     */
    public static boolean isNetworkUri(Uri uri) {
        // A null uri or a missing scheme gives null, which both case-insensitive comparisons
        // reject, so the result is false.
        String scheme = uri == null ? null : uri.getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }
}
