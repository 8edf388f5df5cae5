/*
 * GridView that measures to the full height of all its rows instead of scrolling. Fading edges are
 * turned off in both constructors.
 */
package com.ralvabex.louleme.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class FullHeightGridView extends GridView {
    public FullHeightGridView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.setFadingEdgeLength(0);
    }

    public FullHeightGridView(Context context) {
        super(context);
        this.setFadingEdgeLength(0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 fits in the 30 bits that MeasureSpec keeps for size. With
        // AT_MOST, the grid may take as much height as its rows need.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
