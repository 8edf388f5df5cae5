/*
 * Builds the frame every activity sits in. In TOOLBAR mode onCreate loads a fixed layout with a
 * status bar spacer, a Toolbar and three text views for back, title and menu, and the
 * setContentView overloads place the subclass layout inside it. In OVERLAY mode a different theme
 * is applied and content is set directly with no toolbar. The style is read during onCreate, so
 * setToolbarStyle must run before it. The toolbar setters do nothing when those views are absent.
 */
package com.ralvabex.louleme.ui.base;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import com.ralvabex.louleme.R;
import com.cyvario.library.ui.AppBaseActivity;
import com.cyvario.library.utils.DeviceUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 沉浸式基类Activity
 */
public class ImmerseBaseActivity extends AppBaseActivity {

    @Retention(RetentionPolicy.SOURCE)
    protected @interface ToolbarStyle {

    }

    protected static final int OVERLAY = 0;
    protected static final int TOOLBAR = 1;
    /**
     * Defaults to TOOLBAR; the switches below handle only OVERLAY and TOOLBAR.
     */
    private int mToolbarStyle = TOOLBAR;

    private Toolbar mToolbar;
    private TextView tvTitle;
    private TextView tvHomeAsUp;
    private TextView tvMenu;

    private View mRootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so it applies when the window is created.
        if (mToolbarStyle == OVERLAY) {
            setTheme(R.style.AppTheme_SwipeBack_Overlay);
        }
        super.onCreate(savedInstanceState);

        if (mToolbarStyle == TOOLBAR) {
            // Calls the library base version directly, so this frame layout bypasses the overrides
            // below instead of being routed into the stub.
            super.setContentView(R.layout.activity_immerse_base);
            mToolbar = (Toolbar) findViewById(R.id.tb_immerse_base);
            tvTitle = (TextView) findViewById(R.id.tv_immerse_base_title);
            tvHomeAsUp = (TextView) findViewById(R.id.tv_immerse_base_home_as_up);
            tvMenu = (TextView) findViewById(R.id.tv_immerse_base_menu);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                final View statusBar = findViewById(R.id.status_bar_immerse_base);
                // On KitKat and later the spacer is sized to the status bar height, so the toolbar
                // starts below the status bar.
                statusBar.getLayoutParams().height = DeviceUtils.getStatusBarHeight(this);
            }
            tvTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onTitlePressed();
                }
            });
            tvHomeAsUp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onHomeAsUpPressed();
                }
            });
            tvMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onMenuPressed();
                }
            });
            tvHomeAsUp.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_toolbar_back, 0, 0, 0);
            setSupportActionBar(mToolbar);
            if (tvTitle != null) {
                // The platform title is hidden so only tvTitle shows it; onTitleChanged keeps that
                // view in step with setTitle.
                getSupportActionBar().setDisplayShowTitleEnabled(false);
            }
        }
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // In TOOLBAR mode the layout takes the place of the frame's ViewStub; a stub leaves the
        // tree when it inflates, so it is found only on the first call. In OVERLAY mode the
        // inflated view goes through setContentView(View), which a subclass may override.
        switch (mToolbarStyle) {
            case TOOLBAR:
                ViewStub vsContent = (ViewStub) findViewById(R.id.vs_immerse_base_container);
                vsContent.setLayoutResource(layoutResID);
                mRootView = vsContent.inflate();
                break;
            case OVERLAY:
                setContentView(View.inflate(this, layoutResID, null));
                break;
        }
    }

    @Override
    public void setContentView(View view) {
        setContentView(view, null);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        // In TOOLBAR mode the view is appended to the frame's root group and params are not used;
        // in OVERLAY mode they are passed to the base activity when given.
        mRootView = view;
        switch (mToolbarStyle) {
            case TOOLBAR:
                ViewGroup vgRoot = (ViewGroup) findViewById(R.id.ll_immerse_base_root);
                vgRoot.addView(view);
                break;
            case OVERLAY:
                if (params != null) {
                    super.setContentView(view, params);
                } else {
                    super.setContentView(view);
                }
                break;
        }
    }

    protected void setToolbarStyle(@ToolbarStyle int style) {
        mToolbarStyle = style;
    }

    /**
     * Mirrors the title into the custom title view; in OVERLAY mode there is none, so only the
     * base handling runs.
     */
    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    protected TextView getHomeAsUpView() {
        return tvHomeAsUp;
    }

    /**
     * Same as setDisplayHomeAsUpIndicator, but the icon goes to the right of the text.
     */
    protected void setDisplayHomeAsUpIndicatorRight(@DrawableRes int resId) {
        if (tvHomeAsUp != null) {
            tvHomeAsUp.setVisibility(View.VISIBLE);
            tvHomeAsUp.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
        }
    }

    protected void setDisplayHomeAsUpIndicator(@DrawableRes int resId) {
        if (tvHomeAsUp != null) {
            tvHomeAsUp.setVisibility(View.VISIBLE);
            tvHomeAsUp.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
        }
    }

    protected void setDisplayHomeAsUpIndicator(Drawable drawable) {
        if (tvHomeAsUp != null) {
            tvHomeAsUp.setVisibility(View.VISIBLE);
            tvHomeAsUp.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
    }

    protected void setDisplayHomeAsUp() {
        if (tvHomeAsUp != null) {
            tvHomeAsUp.setVisibility(View.VISIBLE);
            tvHomeAsUp.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_toolbar_back, 0, 0, 0);
        }
    }

    protected void setDisplayHomeAsUp(@StringRes int resId) {
        if (tvHomeAsUp != null) {
            tvHomeAsUp.setVisibility(View.VISIBLE);
            tvHomeAsUp.setText(resId);
        }
    }

    protected void setDisplayHomeAsUp(CharSequence txt) {
        if (tvHomeAsUp != null) {
            tvHomeAsUp.setVisibility(View.VISIBLE);
            tvHomeAsUp.setText(txt);
        }
    }

    protected void setDisplayMenuAsIndicator(@DrawableRes int resId) {
        if (tvMenu != null) {
            tvMenu.setVisibility(View.VISIBLE);
            tvMenu.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
        }
    }

    protected void setDisplayMenuAsIndicator(Drawable drawable) {
        if (tvMenu != null) {
            tvMenu.setVisibility(View.VISIBLE);
            tvMenu.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
    }

    protected void setDisplayMenu(@StringRes int resId) {
        if (tvMenu != null) {
            tvMenu.setVisibility(View.VISIBLE);
            tvMenu.setText(resId);
        }
    }

    /**
     * The only setter here that can hide its view: null or empty text sets the menu view to GONE.
     */
    protected void setDisplayMenu(CharSequence txt) {
        if (tvMenu != null) {
            if (!TextUtils.isEmpty(txt)) {
                tvMenu.setVisibility(View.VISIBLE);
            } else {
                tvMenu.setVisibility(View.GONE);
            }
            tvMenu.setText(txt);
        }
    }

    protected View getMenuView() {
        return tvMenu;
    }

    /**
     * Needs TOOLBAR mode, since tvTitle is only assigned in onCreate for that style.
     */
    protected void setDrawableRightForTitle(int res) {
        tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, res, 0);
    }

    protected Toolbar getToolbar() {
        return mToolbar;
    }

    /**
     * The back view defaults to the normal back action; onMenuPressed and onTitlePressed do
     * nothing unless overridden.
     */
    protected void onHomeAsUpPressed() {
        onBackPressed();
    }

    protected void onMenuPressed() {

    }

    protected void onTitlePressed() {

    }

    /**
     * Returns the inflated subclass layout or the view passed to setContentView, not the toolbar
     * frame.
     */
    protected View getContentView() {
        return mRootView;
    }
}
