// Stand-in for the bigkoo options picker: a plain dialog with three linked NumberPickers (first,
// second and third level); "确定" calls back with the three picked positions.
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    private final Context mContext;
    private ArrayList<String> mOptions1 = new ArrayList<>();
    private ArrayList<ArrayList<String>> mOptions2 = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> mOptions3 = new ArrayList<>();
    private String mTitle;
    private boolean[] mCyclic = {false, false, false};
    private OnOptionsSelectListener mListener;
    private int mSelect1, mSelect2, mSelect3;

    public OptionsPickerView(Context context) {
        mContext = context;
    }

    /**
     * The second list holds the second-level options of each first-level option, the third those
     * of each second-level option, so the pickers are always linked.
     */
    public void setPicker(ArrayList<String> options1, ArrayList<ArrayList<String>> options2,
                          ArrayList<ArrayList<ArrayList<String>>> options3, boolean linkage) {
        // The linkage argument is never read, so the lists are always treated as linked; in the
        // library, false leaves the second and third wheels independent of the first.
        mOptions1 = options1;
        mOptions2 = options2;
        mOptions3 = options3;
        mSelect1 = mSelect2 = mSelect3 = 0;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        mCyclic = new boolean[]{cyclic1, cyclic2, cyclic3};
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        mListener = listener;
    }

    public void show() {
        final NumberPicker p1 = picker(0);
        final NumberPicker p2 = picker(1);
        final NumberPicker p3 = picker(2);
        fill(p1, mOptions1, mSelect1);
        fill(p2, level2(p1.getValue()), mSelect2);
        fill(p3, level3(p1.getValue(), p2.getValue()), mSelect3);
        p1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fill(p2, level2(newVal), 0);
                fill(p3, level3(newVal, 0), 0);
            }
        });
        p2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fill(p3, level3(p1.getValue(), newVal), 0);
            }
        });

        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        layout.addView(p1, lp);
        layout.addView(p2, new LinearLayout.LayoutParams(lp));
        layout.addView(p3, new LinearLayout.LayoutParams(lp));

        new AlertDialog.Builder(mContext)
                .setTitle(mTitle)
                .setView(layout)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mOptions1 == null || mOptions1.isEmpty()) {
                            return;
                        }
                        mSelect1 = p1.getValue();
                        mSelect2 = p2.getValue();
                        mSelect3 = p3.getValue();
                        if (mListener != null) {
                            mListener.onOptionsSelect(mSelect1, mSelect2, mSelect3);
                        }
                    }
                })
                .show();
    }

    private NumberPicker picker(int level) {
        NumberPicker picker = new NumberPicker(mContext);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        picker.setTag(level);
        return picker;
    }

    private List<String> level2(int first) {
        return mOptions2 != null && first < mOptions2.size() ? mOptions2.get(first) : null;
    }

    private List<String> level3(int first, int second) {
        if (mOptions3 == null || first >= mOptions3.size() || second >= mOptions3.get(first).size()) {
            return null;
        }
        return mOptions3.get(first).get(second);
    }

    private void fill(NumberPicker picker, List<String> items, int select) {
        int n = items == null ? 0 : items.size();
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(Math.max(0, n - 1));
        picker.setDisplayedValues(n > 0 ? items.toArray(new String[n]) : new String[]{""});
        picker.setValue(select < n ? select : 0);
        picker.setWrapSelectorWheel(mCyclic[(Integer) picker.getTag()]);
    }
}
