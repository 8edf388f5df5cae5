/*
 * Shows the evaluation center as two swipeable tabs, one for owner evaluations and one for master
 * evaluations. An EvaluatePagerAdapter is attached to the pager, and the tab strip is linked to
 * that pager. The static start method launches the activity from any Context.
 */
package com.ralvabex.louleme.ui.my.evaluate;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.ralvabex.louleme.R;
import com.ralvabex.louleme.ui.base.BaseActivity;
import com.ralvabex.louleme.view.PagerSlidingTabStrip;

public class EvaluateActivity extends BaseActivity {

    @BindView(R.id.pts_evaluate)
    PagerSlidingTabStrip ptsEvaluate;

    @BindView(R.id.vp_evaluate)
    ViewPager vpEvaluate;

    public static void start(Context context) {
        Intent intent = new Intent(context, EvaluateActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate);
        setTitle("评价中心");

        setDisplayHomeAsUp("我");

        // The adapter is set before setViewPager, so the strip can read the pages and their titles
        // when it is linked.
        vpEvaluate.setAdapter(new EvaluatePagerAdapter(getSupportFragmentManager()));
        ptsEvaluate.setViewPager(vpEvaluate);
    }
}
