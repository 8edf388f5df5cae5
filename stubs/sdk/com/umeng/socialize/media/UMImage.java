// Stand-in for the Umeng share SDK: the image attached to a share (a bitmap or a URL).
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {

    private final String mDescription;

    public UMImage(Context context, Bitmap bitmap) {
        mDescription = bitmap == null ? "no image" : "bitmap " + bitmap.getWidth() + "x" + bitmap.getHeight();
    }

    public UMImage(Context context, String url) {
        mDescription = url;
    }

    @Override
    public String toString() {
        return mDescription;
    }
}
