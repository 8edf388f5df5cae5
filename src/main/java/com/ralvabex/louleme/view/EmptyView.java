/*
 * Fallback page shown when content cannot be shown. Once XML inflation ends it finds its reload
 * TextView. A tap on that TextView hides the page and calls the single registered
 * OnReloadListener. The listener is cleared on detach, so it has to be registered again after the
 * view is re-attached.
 */
package com.ralvabex.louleme.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralvabex.louleme.R;

/**
 * 空View，异常情况下显示的默认页，支持重新加载
 */
public class EmptyView extends FrameLayout {
    public interface OnReloadListener {
        public void onReload();
    }

    private OnReloadListener mListener;
    private TextView tvReload;

    public EmptyView(Context context) {
        super(context);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // onFinishInflate only runs after XML inflation, and the inflated layout must contain a
        // TextView with this id. A view built only in code gets no click handler.
        tvReload = (TextView) findViewById(R.id.tv_empty_view_base);
        tvReload.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page hides itself before calling the listener, so the listener can show it
                // again if the reload fails.
                setVisibility(View.GONE);
                if (mListener != null) {
                    mListener.onReload();
                }
            }
        });
    }

    public void registerReloadListener(OnReloadListener l) {
        // Only one listener is kept, and a later call replaces the earlier one.
        mListener = l;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mListener = null;
    }
}
