/*
 * Loads images into Fresco SimpleDraweeView instances from drawable resources or path/URI strings,
 * drawn as a plain rectangle, a circle or with rounded corners. Each public overload turns its
 * source into a Uri (resource IDs through UriUtils, strings through getUri) and passes it, with a
 * shape constant, to the private load. That method sets up the view's hierarchy, can ask for a
 * downscaled decode, and installs a new controller. The string overloads return silently on an
 * empty string, so the view keeps its previous image.
 */
package com.ralvabex.louleme.utils.fresco;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.DrawableRes;
import android.support.annotation.IntDef;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.ralvabex.louleme.R;
import com.cyvario.library.utils.UriUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 加载图片助手类
 *
 */
public class ImageHelper {

    /**
     * Shape constants for the private load; the ImageOptions annotation allows only these three
     * values.
     */
    private static final int RECTANGLE = 0;
    private static final int CIRCLE = 1;
    private static final int ROUNDED_CORNER = 2;

    /**
     * With source retention this annotation exists only for lint checks on the options argument
     * and costs nothing at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({RECTANGLE, CIRCLE, ROUNDED_CORNER})
    private @interface ImageOptions {
    }

    private static Uri getUri(String uriStr) {
        Uri uri = Uri.parse(uriStr);
        if (!UriUtils.isNetworkUri(uri) && !TextUtils.isEmpty(uriStr)) {
            if (!uriStr.startsWith(
                "content://"))
                uri = Uri.parse("file://" + uriStr);
        }
        return uri;
    }

    public static void loadAsRoundedCorner(SimpleDraweeView draweeView,
                                           @DrawableRes int drawableId, int width, int height) {
        Uri uri = UriUtils.parseUriFromResId(drawableId);
        load(draweeView, uri, ROUNDED_CORNER, width, height);
    }

    public static void loadAsRoundedCorner(SimpleDraweeView draweeView, String uriStr,
                                           int width, int height) {
        if (TextUtils.isEmpty(uriStr)) {
            return;
        }
        Uri uri = getUri(uriStr);
        load(draweeView, uri, ROUNDED_CORNER, width, height);
    }

    public static void loadAsCircle(SimpleDraweeView draweeView, @DrawableRes int drawableId,
                                    int width, int height) {
        Uri uri = UriUtils.parseUriFromResId(drawableId);
        load(draweeView, uri, CIRCLE, width, height);
    }

    public static void loadAsCircle(SimpleDraweeView draweeView, String uriStr, int width,
                                    int height) {
        if (TextUtils.isEmpty(uriStr)) {
            return;
        }
        Uri uri = getUri(uriStr);
        load(draweeView, uri, CIRCLE, width, height);
    }

    public static void load(SimpleDraweeView draweeView, @DrawableRes int drawableId, int width,
                            int height) {
        Uri uri = UriUtils.parseUriFromResId(drawableId);
        load(draweeView, uri, RECTANGLE, width, height);
    }

    public static void load(SimpleDraweeView draweeView, String uriStr, int width, int height) {
        if (TextUtils.isEmpty(uriStr)) {
            return;
        }
        Uri uri = getUri(uriStr);
        load(draweeView, uri, RECTANGLE, width, height);
    }

    /**
     * A null view or Uri is ignored. Width and height are target pixel sizes for decoding; if
     * either one is zero or below, the image loads at full size.
     */
    private static void load(SimpleDraweeView draweeView, Uri uri, @ImageOptions int options,
                             int width, int height) {
        if (draweeView == null || uri == null) {
            return;
        }
        Context context = draweeView.getContext();
        //图片加载完成之前显示默认图片
        Drawable defDrawable = ContextCompat.getDrawable(context,
            R.mipmap.ic_logo);
        // The hierarchy belongs to the view and persists between calls, so these settings replace
        // whatever an earlier load set. The logo stretches to fill the view (FIT_XY) while loading
        // and on failure, and the real image is cropped to fill the view around its focus point.
        GenericDraweeHierarchy hierarchy = draweeView.getHierarchy();
        hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FOCUS_CROP);
        hierarchy.setPlaceholderImage(defDrawable, ScalingUtils.ScaleType.FIT_XY);
        hierarchy.setFailureImage(defDrawable, ScalingUtils.ScaleType.FIT_XY);
        // Only the circle and rounded-corner cases set rounding params; the rectangle case leaves
        // the hierarchy's existing rounding unchanged.
        switch (options) {
            case CIRCLE:
                RoundingParams circleParams = new RoundingParams();
                //圆形
                circleParams.setRoundAsCircle(true);
                hierarchy.setRoundingParams(circleParams);
                break;
            case ROUNDED_CORNER:
                RoundingParams cornerParams = new RoundingParams();
                //圆角
                cornerParams.setCornersRadius(30f);
                hierarchy.setRoundingParams(cornerParams);
                break;
            case RECTANGLE:
            default:
                break;
        }
        // Passing the current controller lets Fresco reuse it rather than allocate a new one for
        // every load.
        PipelineDraweeControllerBuilder controllerBuilder = Fresco
            .newDraweeControllerBuilder()
            .setOldController(draweeView.getController());
        // ResizeOptions makes the pipeline decode a smaller bitmap, for example a 4000x3000 photo
        // shown at 200x150, to save memory.
        if (width > 0 && height > 0) {
            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri)
                //此处是调节图片的大小
                .setResizeOptions(new ResizeOptions(width, height))
                .build();
            controllerBuilder.setImageRequest(imageRequest);
        } else {
            controllerBuilder.setUri(uri);
        }
        DraweeController draweeController = controllerBuilder.build();
        draweeView.setController(draweeController);
    }
}
