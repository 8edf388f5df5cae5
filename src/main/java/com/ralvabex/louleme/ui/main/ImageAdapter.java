/*
 * Supplies pager pages from only one source: the images if the list is non-empty, otherwise the
 * videos if non-empty, otherwise a single page for defaultImg. getItem and getCount check the
 * sources in the same order, so positions always index the list that was counted. For example, no
 * images and three videos give three video pages.
 */
package com.ralvabex.louleme.ui.main;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ralvabex.louleme.entity.ImageEntity;
import com.ralvabex.louleme.entity.VideoEntity;

import java.util.List;

public final class ImageAdapter extends FragmentPagerAdapter {
    private List<ImageEntity> images;
    private List<VideoEntity> videos;
    private String defaultImg;

    public ImageAdapter(FragmentManager fm, List<ImageEntity> images, List<VideoEntity> videos, String defaultImg) {
        super(fm);
        this.images = images;
        this.videos = videos;
        this.defaultImg = defaultImg;
    }

    @Override
    public Fragment getItem(int position) {
        if (null != images && images.size() > 0) {
            return ImageAdapterFragment.newInstance(images.get(position));
        }
        if (null != videos && videos.size() > 0) {
            return ImageAdapterFragment.newInstance(videos.get(position));
        }
        return ImageAdapterFragment.newInstance(defaultImg);
    }

    @Override
    public int getCount() {
        if (null != images && images.size() > 0) {
            return images.size();
        }
        if (null != videos && videos.size() > 0) {
            return videos.size();
        }
        // There is always at least one page, even if defaultImg is null.
        return 1;
    }
}
