/*
 * Shows a date picker in a popup at the bottom of an activity's window, and passes the chosen date
 * to a DatePicker.OnDateChangedListener when confirm is pressed. The constructor inflates the
 * layout, wires the cancel and confirm buttons, starts the picker at today with no later date
 * allowed, and sets up one popup that show and dismiss then reuse. Cancel only closes the popup,
 * with no callback.
 */
package com.ralvabex.louleme.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.PopupWindow;
import android.widget.TimePicker;

import com.ralvabex.louleme.R;
import com.cyvario.library.utils.TimeUtils;

public class DatePickerWindow implements View.OnClickListener {

    protected Activity mActivity;
    private DatePicker mDatePicker;
    private TimePicker mTimePicker;
    private PopupWindow mPopupWindow;
    private DatePicker.OnDateChangedListener mListener;

    public DatePickerWindow(Activity activity, DatePicker.OnDateChangedListener listener) {
        mListener = listener;
        mActivity = activity;
        View v = View.inflate(mActivity, R.layout.base_time_picker, null);
        mDatePicker = (DatePicker) v.findViewById(R.id.dp_base_time_picker);
        v.findViewById(R.id.tv_base_time_picker_cancel).setOnClickListener(this);
        v.findViewById(R.id.tv_base_time_picker_confirm).setOnClickListener(this);
        initDatePicker();
        mPopupWindow = new PopupWindow(v);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0xFFFFFF));
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_base_time_picker_cancel:
                dismiss();
                break;
            case R.id.tv_base_time_picker_confirm:
                dismiss();
                if (mListener != null) {
                    // The date is read from the picker when confirm is pressed, after the popup
                    // closes. The month comes as DatePicker gives it, counted from zero, so
                    // January is 0.
                    mListener.onDateChanged(mDatePicker, mDatePicker.getYear(), mDatePicker.getMonth(), mDatePicker.getDayOfMonth());
                }
                break;
        }
    }

    private void initDatePicker() {
        if (mDatePicker == null) {
            // Construction stops here if the layout has no picker view, before the popup is built.
            throw new NullPointerException("OnDateChangedListener must not null!");
        }
        // Passing null means scrolling the picker fires no callback, so the listener only hears
        // about a date on confirm.
        mDatePicker.init(TimeUtils.getCurrentYear(), TimeUtils.getCurrentMonth(), TimeUtils.getCurrentDay(), null);
        // Caps the selectable date at the current moment, so future dates cannot be picked.
        mDatePicker.setMaxDate(System.currentTimeMillis());
    }

    public void show() {
        View rootView = mActivity.getWindow().getDecorView();
        // BOTTOM gravity with zero offsets places the popup along the bottom edge of the
        // activity's decor view.
        mPopupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
    }

    public void dismiss() {
        mPopupWindow.dismiss();
    }

    public void destroy() {
        // show and dismiss need mPopupWindow and mActivity, so destroy has to come after the last
        // of those calls.
        mPopupWindow = null;
        mActivity = null;
    }

    public void setOnDateChangedListener(DatePicker.OnDateChangedListener listener) {
        mListener = listener;
    }
}
