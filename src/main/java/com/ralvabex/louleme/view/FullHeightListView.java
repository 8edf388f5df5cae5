package com.ralvabex.louleme.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class FullHeightListView extends ListView {

    public FullHeightListView(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        setFadingEdgeLength(0);
    }


    @Override
    protected void onMeasure(int paramInt1, int paramInt2) {
        // Replaces the parent's height spec so all rows are measured and the full content height
        // is reported.
        paramInt2 = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(paramInt1, paramInt2);
    }
}
