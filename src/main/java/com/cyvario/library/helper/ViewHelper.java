/*
 * Static helpers for Android views: measuring text, sizing a ListView to its content, placing an
 * empty-state view, enabling or disabling a view tree, and loading or releasing bitmap drawables.
 * No state is kept between calls, and each method works only on the views passed in. The bitmap
 * methods hand decoding and release to BitmapUtils. Screen and bar sizes come from DensityUtils
 * and DeviceUtils.
 */
package com.cyvario.library.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvario.library.utils.BitmapUtils;
import com.cyvario.library.utils.Collections;
import com.cyvario.library.utils.DensityUtils;
import com.cyvario.library.utils.DeviceUtils;
import com.cyvario.library.view.recyclerview.EndlessRecyclerView;

public class ViewHelper {

    /**
     * 通过自绘计算字符串的长宽
     *
     * @param textView
     * @param msg
     * @return 一个int型数组，0位置数宽度，1位置是高度
     */
    public static int[] getTextWidthHeight(TextView textView, String msg) {
        // Returns null rather than an array when there is nothing to measure, so callers must
        // check before indexing.
        if (textView == null || TextUtils.isEmpty(msg))
            return null;

        Paint paint = textView.getPaint();
        Rect rect = new Rect();
        // getTextBounds gives the tight box around the drawn glyphs at the view's current paint
        // size and typeface, so padding, line spacing and wrapping are not included.
        paint.getTextBounds(msg, 0, msg.length(), rect);
        return new int[]{rect.width(), rect.height()};
    }

    /**
     * Measures text by laying out a throwaway TextView in the default typeface at sp size. Unlike
     * the Paint version, the height includes font padding, and text wider than the screen wraps
     * onto more lines, which raises the height.
     */
    public static int[] getTextWidthHeight(Context context, CharSequence msg, int sp) {
        TextView textView = new TextView(context);
        textView.setTypeface(Typeface.DEFAULT);
        textView.setText(msg, TextView.BufferType.SPANNABLE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);

        // AT_MOST with the screen width caps the width, so text longer than one line reports about
        // the screen width and a taller height. The height is left UNSPECIFIED so it is never
        // clipped.
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(DensityUtils.getScreenWidth(), View.MeasureSpec.AT_MOST);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        textView.measure(widthMeasureSpec, heightMeasureSpec);
        int width = textView.getMeasuredWidth();
        int height = textView.getMeasuredHeight();

        return new int[]{width, height};
    }

    /**
     * 设置光标的位置
     *
     * @param editText editText
     */
    public static void setEditTextSelectionToEnd(EditText editText) {
        Editable editable = editText.getEditableText();
        // Uses the length of the current text, which puts the cursor after the last character; an
        // empty field puts it at 0. editText must not be null.
        Selection.setSelection(editable, editable.toString().length());
    }

    /**
     * 设置listview的高度仿scrollview，否则一般要scrollview嵌套listview显示不全。需要在填充数据后调用
     *
     * @param listView listView
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
            // Passing null as convertView makes the adapter build a fresh view for each row, so
            // every row is created once just for measuring.
            View listItem = listAdapter.getView(i, null, listView);
            // measure(0, 0) equals UNSPECIFIED in both directions, so each row reports its natural
            // height with no width limit.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Adds one divider between each pair of rows; e.g. three rows of 100 px with a 2 px
        // divider give 300 + 2 * 2 = 304. Math.max keeps an empty adapter at 0 rather than a
        // negative divider count. The list must already have layout params, because they are
        // edited in place.
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(listAdapter.getCount() - 1, 0));
        listView.setLayoutParams(params);
    }

    /**
     * 添加editText的过滤规则
     *
     * @param editText   editText
     * @param newFilters 需要添加的过滤规则
     */
    public static void addEditTextFilter(EditText editText, InputFilter... newFilters) {
        // Does nothing when either argument is null or no filters are given, so the existing
        // filters stay untouched.
        if (newFilters == null || editText == null || newFilters.length == 0)
            return;

        // 获取之前的规则(再添加新的规则)
        InputFilter[] oldFilters = editText.getFilters();
        // setFilters replaces the whole array, so the new filters are merged with the existing
        // ones before being set.
        editText.setFilters(Collections.merge(oldFilters, newFilters));
    }

    /**
     * Both overloads share addEmptyView; only the ListView version also registers the view through
     * ListView.setEmptyView.
     */
    public static void setEmptyView(EndlessRecyclerView endlessRecyclerView, View emptyView) {
        addEmptyView(endlessRecyclerView, emptyView);
    }

    public static void setEmptyView(ListView listView, View emptyView) {
        addEmptyView(listView, emptyView);
    }

    /**
     * Adds emptyView, centred, to the parent of v and shows it. Nothing is added when v has no
     * parent or the parent is not a LinearLayout, RelativeLayout or FrameLayout, but the view is
     * still made visible. emptyView must not already have a parent, or addView throws.
     */
    private static void addEmptyView(View v, View emptyView) {
        ViewParent parent = v.getParent();
        if (parent != null) {
            ViewGroup container = (ViewGroup) parent;
            int screenHeight = DensityUtils.getScreenHeight();
            float actionBarHeight = DensityUtils.dipToPx(48f);
            float statusBarHeight = DeviceUtils.getStatusBarHeight(v.getContext());

            // Estimates the visible content height as the screen height minus a 48 dp bar and the
            // status bar. When a navigation bar is present, another 48 dp is taken off.
            float contentHeight = screenHeight - actionBarHeight - statusBarHeight;
            if (DeviceUtils.checkDeviceHasNavigationBar(v.getContext())) {
                contentHeight -= actionBarHeight;
            }

            // Example: a 1920 px screen at density 3 (48 dp = 144 px), a 72 px status bar and no
            // navigation bar give 1704, so topMargin = 852 minus half the empty view's height.
            // emptyView.getHeight() is 0 until the view has been laid out, and the halving is
            // integer division.
            float topMargin = contentHeight / 2 - emptyView.getHeight() / 2;

            // Only the LinearLayout branch uses topMargin; the RelativeLayout and FrameLayout
            // branches centre the view by rule or gravity alone.
            if (parent instanceof LinearLayout) {
                // 通过设置margin属性改变控件的位置
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER;
                params.topMargin = (int) topMargin;
                container.addView(emptyView, params);
            } else if (parent instanceof RelativeLayout) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                container.addView(emptyView, params);
            } else if (parent instanceof FrameLayout) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER;
                container.addView(emptyView, params);
            }
        }

        // 默认设置为VISIBLE
        emptyView.setVisibility(View.VISIBLE);
        // For a ListView, setEmptyView lets the list switch the empty view's visibility itself as
        // its adapter becomes empty or filled.
        if (v instanceof ListView)
            ((ListView) v).setEmptyView(emptyView);
    }

    /**
     * 移除其自身
     *
     * @param view 对象
     */
    public static void removeViewFromParent(View view) {
        // Null views and views without a parent are left alone, so repeated calls have no further
        // effect.
        if (view == null)
            return;

        ViewParent viewParent = view.getParent();
        if (viewParent != null) {
            ViewGroup viewGroup = (ViewGroup) viewParent;
            viewGroup.removeView(view);
        }
    }

    /**
     * 设置ViewGroup中所有的子控件是否可用
     *
     * @param root     根ViewGroup
     * @param isEnable 是否可用
     */
    public static void setAllChildEnable(ViewGroup root, boolean isEnable) {
        if (root == null)
            return;

        // Walks the tree depth first: each nested group is handled by recursion before the child
        // itself is set, and the root is set last.
        for (int i = 0, count = root.getChildCount(); i < count; i++) {
            View view = root.getChildAt(i);
            if (view instanceof ViewGroup) {
                // 递归设置子ViewGroup
                setAllChildEnable((ViewGroup) view, isEnable);
            }

            //设置view可否触碰
            view.setEnabled(isEnable);
        }

        root.setEnabled(isEnable);
    }

    /**
     * @return 获取ListView滚动的距离
     */
    public static int getListViewScrollY(ListView listView) {
        // Returns a real offset only while row 0 or 1 is first visible: the negated top of the
        // first child, e.g. top = -30 gives 30. Further down it returns Integer.MAX_VALUE to mark
        // the list as scrolled well past the start. An empty list gives 0.
        View firstChild = listView.getChildAt(0);
        if (firstChild == null) {
            return 0;
        }
        int firstVisiblePosition = listView.getFirstVisiblePosition();
        int top = firstChild.getTop();
        return firstVisiblePosition <= 1 ? -top : Integer.MAX_VALUE;
    }

    /**
     * 主动释放imageView占用的资源
     */
    public static void releaseImageView(@NonNull ImageView imageView) {
        Drawable drawable = imageView.getDrawable();
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            // Clearing the image first stops the view drawing this drawable, and setCallback(null)
            // drops the drawable's link back to the view before its bitmap goes to
            // BitmapUtils.release. Drawables that are not BitmapDrawable are left in place.
            imageView.setImageResource(0);
            if (bitmapDrawable != null) {
                bitmapDrawable.setCallback(null);
                BitmapUtils.release(bitmapDrawable.getBitmap());
            }
        }
    }

    /**
     * Decodes resId through BitmapUtils at a size sampled for reqWidth by reqHeight rather than at
     * full size, then shows the result.
     */
    public static void setImageResource(@NonNull ImageView imageView
            , @DrawableRes int resId
            , int reqWidth, int reqHeight) {
        imageView.setImageBitmap(BitmapUtils.decodeSampledBitmapFromResource(
                imageView.getContext().getResources()
                , resId
                , reqWidth, reqHeight));
    }

    /**
     * 主动释放view占用的资源
     */
    public static void releaseViewBackground(@NonNull View view) {
        Drawable drawable = view.getBackground();
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            // Follows the same order as releaseImageView: detach the background, unlink the
            // drawable's callback, then release its bitmap.
            view.setBackgroundResource(0);
            if (bitmapDrawable != null) {
                bitmapDrawable.setCallback(null);
                BitmapUtils.release(bitmapDrawable.getBitmap());
            }
        }
    }

    public static void setBackground(@NonNull View view
            , @DrawableRes int resId
            , int reqWidth, int reqHeight) {
        // A non-positive id leaves the current background unchanged.
        if (resId <= 0)
            return;

        Bitmap bitmap = BitmapUtils.decodeSampledBitmapFromResource(
                view.getContext().getResources()
                , resId
                , reqWidth, reqHeight);
        BitmapDrawable drawable = new BitmapDrawable(
                view.getContext().getResources(),
                bitmap);
        // setBackground exists from API 16; older versions use setBackgroundDrawable, which sets
        // the same drawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }
}
