/*
 * Supplies the two evaluation tabs. Position 0 is the owner list and position 1 is the master
 * list, each with a matching title. getCount fixes the number of pages at two.
 */
package com.ralvabex.louleme.ui.my.evaluate;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class EvaluatePagerAdapter extends FragmentPagerAdapter {


    public EvaluatePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Positions other than 0 and 1 leave this null. getCount keeps the pager from asking for
        // them.
        Fragment ret = null;
        switch (position) {
            case 0:
                ret = OwnerEvaluateFragment.newInstance();
                break;
            case 1:
                ret = MasterEvaluateFragment.newInstance();
                break;
        }

        return ret;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return "业主评价";
            case 1:
                return "师傅评价";
            default:
                // Any position past the two known tabs falls back to the base title.
                return super.getPageTitle(position);
        }
    }

    @Override
    public int getCount() {
        return 2;
    }
}
