/*
 * Shows one pager page: an image URL, a video URL or a default image loaded into a
 * SimpleDraweeView. The view is the screen width minus 15 dp on each side, and 140 dp high. Each
 * factory method stores exactly one argument. onCreate reads all three keys, so the two absent
 * ones stay null, and that null pattern decides what is loaded and what a tap does.
 */
package com.ralvabex.louleme.ui.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvabex.louleme.R;
import com.ralvabex.louleme.entity.ImageEntity;
import com.ralvabex.louleme.entity.VideoEntity;
import com.ralvabex.louleme.ui.base.BaseFragment;
import com.ralvabex.louleme.ui.image.ImageActivity;
import com.ralvabex.louleme.utils.fresco.ImageHelper;
import com.cyvario.library.utils.DensityUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

public final class ImageAdapterFragment extends BaseFragment {

    private ImageEntity image;
    private VideoEntity video;
    private String defaultImg;

    @BindView(R.id.iv_reserve_image)
    SimpleDraweeView ivReserveImage;
    private int targetWidth;
    private int targetHeight;

    /**
     * The "image", "video" and "default" keys must match the ones read back in onCreate.
     */
    static ImageAdapterFragment newInstance(ImageEntity image) {
        ImageAdapterFragment fragment = new ImageAdapterFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("image", image);
        fragment.setArguments(bundle);
        return fragment;
    }

    static ImageAdapterFragment newInstance(VideoEntity video) {
        ImageAdapterFragment fragment = new ImageAdapterFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("video", video);
        fragment.setArguments(bundle);
        return fragment;
    }

    static ImageAdapterFragment newInstance(String defaultImg) {
        ImageAdapterFragment fragment = new ImageAdapterFragment();
        Bundle bundle = new Bundle();
        // The value is stored with putSerializable but read with getString, which works because
        // the stored object is a String.
        bundle.putSerializable("default", defaultImg);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        image = (ImageEntity) getArguments().getSerializable("image");
        video = (VideoEntity) getArguments().getSerializable("video");
        defaultImg = getArguments().getString("default");
        // For example, if dipToPx(15) is 45 px, a 1080 px wide screen gives a target width of 990
        // px.
        targetWidth = (int) (DensityUtils.getScreenWidth() - DensityUtils.dipToPx(15) * 2);
        targetHeight = (int) DensityUtils.dipToPx(140);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_reserve_order_image;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Uses the same precedence as ImageAdapter: image first, then video, then default. A video
        // page loads the video's URL into the image view.
        if (null != image) {
            ImageHelper.load(ivReserveImage, image.getUrl(), targetWidth, targetHeight);
        } else if (null != video) {
            ImageHelper.load(ivReserveImage, video.getUrl(), targetWidth, targetHeight);
        } else {
            ImageHelper.load(ivReserveImage, defaultImg, targetWidth, targetHeight);
        }
    }

    @OnClick(R.id.iv_reserve_image)
    public void onClick() {
        // Image pages open ImageActivity and video pages play fullscreen. Tapping the default page
        // does nothing.
        if (image != null) {
            ImageActivity.start(getActivity(), image.getUrl());
        } else if (video != null) {
            JCVideoPlayerStandard.startFullscreen(getActivity(), JCVideoPlayerStandard.class, video.getUrl(), "订单视频");
        }
    }
}
