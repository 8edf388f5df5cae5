/*
 * A dialog that can show a title, a message, a list and up to two buttons, each part optional. The
 * chaining setters only store values in fields. onCreate, which Dialog runs when it is first
 * shown, reads those fields once to set each view's visibility and text, so setters called after
 * that never reach the views. A custom adapter takes priority over a plain string array. For a
 * string array, the inner ItemAdapter draws the rows and marks the entry that matches
 * mCurrentSelected. Either button dismisses the dialog before calling its listener.
 */
package com.ralvabex.louleme.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvabex.louleme.R;
import com.cyvario.library.utils.DensityUtils;

import java.util.List;

/**
 * 列表弹出框
 */
public class AlertDialog extends Dialog implements View.OnClickListener {

    private CharSequence mTitle;
    private int mTitleGravity = Gravity.CENTER;
    private CharSequence mMessage;
    private String[] mItems;
    /**
     * Compared, ignoring case, with each row label to decide which row gets the trailing ic_right
     * icon.
     */
    private String mCurrentSelected;
    private CharSequence mNegativeBtn, mPositiveBtn;
    private DialogInterface.OnClickListener mNegativeClickListener, mPositiveClickListener;
    private AdapterView.OnItemClickListener mItemListener;
    private android.widget.BaseAdapter mAdapter;

    public AlertDialog(Context context) {
        super(context, R.style.Dialog_AlertDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_alert_layout);
        // Touching outside the window does not close the dialog.
        setCanceledOnTouchOutside(false);

        ListView items = (ListView) findViewById(R.id.list_items);
        TextView title = (TextView) findViewById(R.id.title);
        TextView message = (TextView) findViewById(R.id.message);
        View space = findViewById(R.id.space);
        TextView negativeBtn = (TextView) findViewById(R.id.graybtn);
        TextView positiveBtn = (TextView) findViewById(R.id.greenbtn);

        negativeBtn.setOnClickListener(this);
        positiveBtn.setOnClickListener(this);

        // TextUtils.isEmpty treats null and an empty string alike, so a title set to "" hides the
        // title view.
        if (!TextUtils.isEmpty(mTitle)) {
            title.setVisibility(View.VISIBLE);
            title.setText(mTitle);
            title.setGravity(mTitleGravity);
        } else {
            title.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(mMessage)) {
            message.setVisibility(View.VISIBLE);
            message.setText(mMessage);
        } else {
            message.setVisibility(View.GONE);
        }

        // An adapter passed to setAdapter wins over mItems, and in that branch mItemListener is
        // not attached. When neither is set, the list is hidden.
        if (mAdapter == null) {
            if (mItems != null) {
                items.setVisibility(View.VISIBLE);
                mAdapter = new ItemAdapter(getContext(), mItems);
                items.setAdapter(mAdapter);
                if (mItemListener != null)
                    items.setOnItemClickListener(mItemListener);
            } else {
                items.setVisibility(View.GONE);
            }
        } else {
            items.setVisibility(View.VISIBLE);
            items.setAdapter(mAdapter);
        }

        // The spacer is shown only when both button labels are non-empty, so a single button has
        // no gap beside it.
        if (!TextUtils.isEmpty(mNegativeBtn) && !TextUtils.isEmpty(mPositiveBtn)) {
            space.setVisibility(View.VISIBLE);
        } else {
            space.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(mNegativeBtn)) {
            negativeBtn.setVisibility(View.VISIBLE);
            negativeBtn.setText(mNegativeBtn);
        } else {
            negativeBtn.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(mPositiveBtn)) {
            positiveBtn.setVisibility(View.VISIBLE);
            positiveBtn.setText(mPositiveBtn);
        } else {
            positiveBtn.setVisibility(View.GONE);
        }

        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        // Width is 70% of the screen, for example 1080 px gives 756 px. The cast drops any
        // fraction.
        attrs.width = (int) (dm.widthPixels * 0.7);
    }

    @Override
    public void setTitle(int titleId) {
        // Stores the text for onCreate and does not call Dialog.setTitle, so the window title is
        // not changed.
        mTitle = getContext().getText(titleId);
    }

    @Override
    public void setTitle(CharSequence title) {
        mTitle = title;
    }

    public AlertDialog setCurrentSelected(String selected) {
        mCurrentSelected = selected;
        return this;
    }

    public AlertDialog setMessage(int messageId) {
        mMessage = getContext().getText(messageId);
        return this;
    }

    public AlertDialog setMessage(CharSequence message) {
        mMessage = message;
        return this;
    }

    public AlertDialog setItems(String[] items) {
        mItems = items;
        return this;
    }

    /**
     * A null list leaves any earlier items in place. Otherwise the list is copied into a new array
     * of the same size.
     */
    public AlertDialog setItems(List<String> items) {
        if (items != null) {
            mItems = new String[items.size()];
            items.toArray(mItems);
        }
        return this;
    }

    public AlertDialog setTitleGravity(int gravity) {
        this.mTitleGravity = gravity;
        return this;
    }

    public AlertDialog setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        return setNegativeButton(getContext().getText(textId), listener);
    }

    public AlertDialog setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        mNegativeBtn = text;
        mNegativeClickListener = listener;
        return this;
    }

    public AlertDialog setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        return setPositiveButton(getContext().getText(textId), listener);
    }

    public AlertDialog setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        mPositiveBtn = text;
        mPositiveClickListener = listener;
        return this;
    }

    public AlertDialog setAdapter(android.widget.BaseAdapter a) {
        mAdapter = a;
        return this;
    }

    public AlertDialog setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mItemListener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.graybtn:
                // The dialog is dismissed first, and the listener then receives this dialog and
                // BUTTON_NEGATIVE as which.
                if (isShowing())
                    dismiss();
                if (mNegativeClickListener != null) {
                    mNegativeClickListener.onClick(this, DialogInterface.BUTTON_NEGATIVE);
                }
                break;
            case R.id.greenbtn:
                if (isShowing())
                    dismiss();
                if (mPositiveClickListener != null) {
                    mPositiveClickListener.onClick(this, DialogInterface.BUTTON_POSITIVE);
                }
                break;
        }
    }

    private class ItemAdapter extends android.widget.BaseAdapter {

        private Context context;
        private String[] items;
        /**
         * Row padding, converted from 10dp once for each adapter.
         */
        private int padding = (int) DensityUtils.dipToPx(10);

        public ItemAdapter(Context context, String[] items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.length;
        }

        @Override
        public Object getItem(int position) {
            // With a null array getCount is 0, so the list asks for no positions. Otherwise the
            // position must be within the array.
            return items == null ? null : items[position];
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so ids do not tell rows apart.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            DrawableCenterTextView item;
            // A recycled convertView is cast back to DrawableCenterTextView. This works because
            // this adapter only ever creates views of that type.
            if (convertView == null) {
                item = new DrawableCenterTextView(context);
                item.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                item.setTextColor(0xFF666666);
                item.setPadding(0, padding, 0, padding);
                item.setCompoundDrawablePadding(20);
            } else {
                item = (DrawableCenterTextView) convertView;
            }

            String labelItem = (String) getItem(position);
            item.setText(labelItem);
            // Both branches set the icon and the gravity, so a recycled row that was marked
            // earlier loses its icon and goes back to centered text.
            if (!TextUtils.isEmpty(mCurrentSelected) && mCurrentSelected.equalsIgnoreCase(labelItem)) {
                item.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_right, 0);
                item.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            } else {
                item.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                item.setGravity(Gravity.CENTER);
            }

            return item;
        }
    }
}
