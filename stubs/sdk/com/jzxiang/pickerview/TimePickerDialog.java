// Stand-in for the jzxiang time picker: a plain dialog fragment with a DatePicker and a 24-hour
// TimePicker; "确定" calls back with the picked time in milliseconds, kept between the minimum and
// the maximum.
package com.jzxiang.pickerview;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TimePicker;

import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import java.util.Calendar;

public class TimePickerDialog extends DialogFragment {

    private OnDateSetListener mCallBack;
    private String mTitle;
    private long mMin;
    private long mMax = Long.MAX_VALUE;
    private long mCurrent = System.currentTimeMillis();

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final DatePicker datePicker = new DatePicker(getActivity());
        final TimePicker timePicker = new TimePicker(getActivity());
        timePicker.setIs24HourView(true);
        if (mMin > 0) {
            datePicker.setMinDate(mMin);
        }
        if (mMax != Long.MAX_VALUE) {
            datePicker.setMaxDate(mMax);
        }
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(mCurrent);
        datePicker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        timePicker.setCurrentHour(c.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(c.get(Calendar.MINUTE));

        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(datePicker);
        layout.addView(timePicker);
        ScrollView scroll = new ScrollView(getActivity());
        scroll.addView(layout);

        return new AlertDialog.Builder(getActivity())
                .setTitle(mTitle)
                .setView(scroll)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Calendar picked = Calendar.getInstance();
                        picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                                timePicker.getCurrentHour(), timePicker.getCurrentMinute(), 0);
                        picked.set(Calendar.MILLISECOND, 0);
                        long millis = Math.min(mMax, Math.max(mMin, picked.getTimeInMillis()));
                        if (mCallBack != null) {
                            mCallBack.onDateSet(TimePickerDialog.this, millis);
                        }
                    }
                })
                .create();
    }

    public static class Builder {

        private final TimePickerDialog mDialog = new TimePickerDialog();

        public Builder setCallBack(OnDateSetListener callBack) {
            mDialog.mCallBack = callBack;
            return this;
        }

        /**
         * The date and time pickers do not wrap around, so this changes nothing.
         */
        public Builder setCyclic(boolean cyclic) {
            // The library's wheels wrap around when cyclic; this stub drops the flag either way.
            return this;
        }

        public Builder setTitleStringId(String title) {
            mDialog.mTitle = title;
            return this;
        }

        public Builder setMinMillseconds(long millseconds) {
            mDialog.mMin = millseconds;
            return this;
        }

        public Builder setMaxMillseconds(long millseconds) {
            mDialog.mMax = millseconds;
            return this;
        }

        public Builder setCurrentMillseconds(long millseconds) {
            mDialog.mCurrent = millseconds;
            return this;
        }

        /**
         * Only Type.ALL (date and time) is offered.
         */
        public Builder setType(Type type) {
            // The library shows only the wheels the type names, such as year-month-day alone; this
            // stub always shows both pickers, whatever type is passed.
            return this;
        }

        public TimePickerDialog build() {
            return mDialog;
        }
    }
}
