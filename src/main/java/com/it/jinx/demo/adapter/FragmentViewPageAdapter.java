/*
 * Feeds a fixed list of fragments to a pager through FragmentStatePagerAdapter, so page i is
 * fragmentList.get(i) and the page count is the list size.
 */
package com.it.jinx.demo.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class FragmentViewPageAdapter extends FragmentStatePagerAdapter {

    private final List<Fragment> fragmentList;

    public FragmentViewPageAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        this.fragmentList = fragmentList;
    }

    /**
     * The varargs form copies the given fragments into a new list in order; the other constructor
     * keeps the caller's list as is.
     */
    public FragmentViewPageAdapter(FragmentManager fm, Fragment... fragments){
        super(fm);
        fragmentList = new ArrayList<>();
        for (Fragment fragment : fragments) {
            fragmentList.add(fragment);
        }
    }
    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }
}
