/*
 * Shows a swipeable guide of four foreground images over a background banner, fades in an enter
 * button near the last page, and routes the user onward when it is tapped. onCreate sets the
 * layout, then setListener ties page scrolling on the foreground banner to the button's visibility
 * and alpha, and processLogic fills both banners. The click handler reads the stored member id and
 * auth status from UserKeeper: only a positive id with a SUCCESS status opens MainActivity, every
 * other case opens LoginActivity, and the guide then finishes.
 */
package com.ralvabex.louleme.ui.welcome;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.bingoogolapple.bgabanner.BGABannerUtil;

import com.ralvabex.louleme.R;
import com.ralvabex.louleme.common.AuthStatus;
import com.ralvabex.louleme.common.UserKeeper;
import com.ralvabex.louleme.ui.base.BaseActivity;
import com.ralvabex.louleme.ui.main.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GuideActivity extends BaseActivity {
    @BindView(R.id.banner_guide_background)
    BGABanner mBackgroundBanner;
    @BindView(R.id.banner_guide_foreground)
    BGABanner mForegroundBanner;
    @BindView(R.id.btn_guide_enter)
    Button btnGuideEnter;

    public GuideActivity() {
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, GuideActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the style is already in place when the base activity's
        // onCreate runs.
        setToolbarStyle(OVERLAY);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        // Both helpers touch the banner and button views, so they run only after the layout is
        // set.
        setListener();
        processLogic();
    }

    private void setListener() {
        mForegroundBanner.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Position is the page left of the scroll, and positionOffset runs from 0 to 1
                // toward the next page. With four pages the count is 4, so position 2 means moving
                // from the third page to the last one: alpha follows the offset, and the button
                // shows only past halfway. For example, 0.3 keeps it gone, while 0.7 shows it at
                // 0.7 alpha.
                if (position == mForegroundBanner.getItemCount() - 2) {
                    ViewCompat.setAlpha(btnGuideEnter, positionOffset);
                    if (positionOffset > 0.5f) {
                        btnGuideEnter.setVisibility(View.VISIBLE);
                    } else {
                        btnGuideEnter.setVisibility(View.GONE);
                    }
                } else if (position == mForegroundBanner.getItemCount() - 1) {
                    btnGuideEnter.setVisibility(View.VISIBLE);
                    ViewCompat.setAlpha(btnGuideEnter, 1);
                } else {
                    btnGuideEnter.setVisibility(View.GONE);
                }
            }
        });
    }

    private void processLogic() {
        mBackgroundBanner.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mForegroundBanner.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // Each model is a resource id, cast to Integer and applied to the item view, which must be
        // an ImageView.
        mBackgroundBanner.setAdapter(new BGABanner.Adapter() {
            @Override
            public void fillBannerItem(BGABanner banner, View view, Object model, int position) {
                ((ImageView) view).setImageResource((Integer) model);
            }
        });
        // Three transparent color entries, so the background banner shows no image of its own.
        mBackgroundBanner.setData(Arrays.asList(R.color.transparent, R.color.transparent, R.color.transparent), null);

        List<View> views = new ArrayList<>();
        views.add(BGABannerUtil.getItemImageView(this, R.mipmap.app01));
        views.add(BGABannerUtil.getItemImageView(this, R.mipmap.app02));
        views.add(BGABannerUtil.getItemImageView(this, R.mipmap.app03));
        views.add(BGABannerUtil.getItemImageView(this, R.mipmap.app04));
        mForegroundBanner.setData(views);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplied on every resume, not only on first creation.
        mBackgroundBanner.setBackgroundResource(android.R.color.white);
    }

    @OnClick(R.id.btn_guide_enter)
    public void onClick() {
        // A non-positive member id means no stored login, so it goes straight to login.
        if (UserKeeper.getInstance().getMUId() > 0) {
            if (UserKeeper.getInstance().getAuthStatus() == AuthStatus.SUCCESS.getValue()) {
                MainActivity.start(this);
            } else {
                LoginActivity.start(this);
            }
        } else {
            LoginActivity.start(this);
        }
        // Runs after either branch, so the guide leaves the back stack whichever screen was
        // opened.
        finish();
    }

}
