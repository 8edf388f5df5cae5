/*
 * Shows a bottom action sheet with an optional title, a list of text rows and a cancel button. The
 * layout is built in onCreateView during the superclass constructor, so setItems, setAdapter and
 * setTitle work right after construction. Picking a row passes it to the item listener and
 * dismisses the sheet. The cancel button, or a tap on the content outside the list, calls the
 * cancel listener and dismisses. Items may carry a parallel array of values, looked up by
 * position.
 */
package com.ralvabex.louleme.view.ios;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralvabex.louleme.R;
import com.ralvabex.louleme.view.BaseAdapter;
import com.ralvabex.louleme.view.BaseViewHolder;
import com.cyvario.library.utils.DensityUtils;

public class SimplePopupWindow extends BasePopupWindow implements View.OnClickListener {

    private ListView mListView;
    private TextView mTitleView;
    /**
     * Values paired with the items by position; null when only labels were given.
     */
    private Object[] mValues;

    private AdapterView.OnItemClickListener mOnItemClickListener;
    private View.OnClickListener mOnCancelListener;
    private ListAdapter mSimpleAdapter;

    public SimplePopupWindow(Activity activity) {
        super(activity);
    }

    @Override
    public void onViewCreated(Context context, PopupWindow popupWindow) {

    }

    @Override
    public void onClick(View v) {
        if (mOnCancelListener != null) {
            mOnCancelListener.onClick(v);
        }
        dismiss();
    }

    @Override
    public View onCreateView(Context context) {
        View contentView = View.inflate(context, R.layout.popup_window_layout, null);
        mTitleView = (TextView) contentView.findViewById(R.id.title);
        mListView = (ListView) contentView.findViewById(R.id.listview);
        mListView.setSelector(R.drawable.bg_white_selector);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(parent, view, position, id);
                }
                // Dismisses even when no item listener is set.
                dismiss();
            }
        });
        contentView.findViewById(R.id.cancel).setOnClickListener(this);
        // The content root fills the screen, so a tap outside the list lands here and cancels just
        // like the cancel button.
        contentView.setOnClickListener(this);
        return contentView;
    }

    public void setItems(String... items) {
        // Does not reset mValues, so values from an earlier two-argument call stay paired with the
        // new labels.
        setAdapter(new SimpleAdapter(getActivity(), items));
    }

    public void setItems(String[] items, Object[] values) {
        this.mValues = values;
        setItems(items);
    }

    /**
     * Returns the value at the same index when values were set, otherwise the label. For example,
     * items {"A","B"} with values {10,20} give 20 for position 1.
     */
    public Object getItemValue(int position) {
        if (mValues == null) {
            return getItem(position);
        }
        return mValues[position];
    }

    public Object getItem(int position) {
        // Null until an adapter or items have been set.
        if (mSimpleAdapter == null) {
            return null;
        }
        return mSimpleAdapter.getItem(position);
    }

    public void setAdapter(ListAdapter adapter) {
        this.mSimpleAdapter = adapter;
        mListView.setAdapter(adapter);
    }

    public void setTitle(int resid) {
        // Both title setters make the title view visible as well as setting its text.
        mTitleView.setVisibility(View.VISIBLE);
        mTitleView.setText(resid);
    }

    public void setTitle(CharSequence text) {
        mTitleView.setVisibility(View.VISIBLE);
        mTitleView.setText(text);
    }

    @Override
    public void destroy() {
        super.destroy();
        // Also drops the list view; the title view and adapter stay referenced.
        mListView = null;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void setOnCancleListener(View.OnClickListener listener) {
        this.mOnCancelListener = listener;
    }

    /**
     * Builds each row as a plain TextView in getView instead of inflating a layout.
     */
    private class SimpleAdapter extends BaseAdapter {

        private int height;

        public SimpleAdapter(Context context, String[] items) {
            super(context);
            setData(items);
            // Row height from DensityUtils.dipToPx(48), computed once and shared by all rows.
            height = (int) DensityUtils.dipToPx(48);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView text;
            // New rows get the fixed colour, 18sp text, full width and the shared height; recycled
            // rows only get new text.
            if (convertView == null) {
                text = new TextView(SimplePopupWindow.this.getActivity());
                text.setTextColor(0xFF007AFF);
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                text.setLayoutParams(new AbsListView.LayoutParams
                        (AbsListView.LayoutParams.MATCH_PARENT, height));
                text.setGravity(Gravity.CENTER);
            } else {
                text = (TextView) convertView;
            }
            // The cast assumes the adapter's data are the strings passed to setData.
            text.setText((String) getItem(position));
            return text;
        }

        /**
         * Empty because getView fills each row directly, without a holder or layout id.
         */
        @Override
        protected void bind(BaseViewHolder holder, int position) {

        }

        @Override
        protected BaseViewHolder createViewHolder(View itemView) {
            return null;
        }

        @Override
        protected int getLayoutResourceId() {
            return 0;
        }
    }
}
