/*
 * Base for full-screen popups: the constructor wraps the subclass's view in a focusable
 * PopupWindow, dims the screen with a translucent background and slides the popup in from the
 * bottom. The subclass hooks run inside this constructor, before the subclass's own field
 * initializers.
 */
package com.ralvabex.louleme.view.ios;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public abstract class BasePopupWindow implements PopupWindowInterface {

    private PopupWindow mPopupWindow;
    private Activity mActivity;

    public BasePopupWindow(Activity activity) {
        this.mActivity = activity;
        // onCreateView and onViewCreated run here. A subclass field set in them must have no
        // initializer, or that initializer would overwrite the value afterwards.
        initialize();
    }

    private void initialize() {
        View customView = onCreateView(mActivity);
        mPopupWindow = new PopupWindow(customView);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0xB3000000));
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        onViewCreated(mActivity, mPopupWindow);
    }

    public void show() {
        // The activity's decor view serves as the anchor for the popup.
        View parent = mActivity.getWindow().getDecorView();
        mPopupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    public void show(View parent) {
        mPopupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    public void dismiss() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

    public void destroy() {
        // Only dismiss checks for null, so show must not be called after this.
        mPopupWindow = null;
        mActivity = null;
    }

    protected PopupWindow getPopupWindow() {
        return mPopupWindow;
    }

    protected Activity getActivity() {
        return mActivity;
    }
}
