/*
 * Serves a fixed list of ready-made Views to a ViewPager, where page i is the View at index i.
 * Each page is added to the container when created and removed when destroyed.
 */
package com.it.jinx.demo.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class LaunchViewPagerAdapter extends PagerAdapter {
    private ArrayList<View> viewLists ;

    public LaunchViewPagerAdapter(){
        super();
        
    }

    public LaunchViewPagerAdapter(ArrayList<View> viewLists){
        this.viewLists = viewLists;
    }

    @Override
    public int getCount() {
        return viewLists.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the View itself as the page key, so an identity check is enough
        // here.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(viewLists.get(position));
        return viewLists.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes by index rather than by the passed object; both refer to the same View from
        // viewLists.
        container.removeView(viewLists.get(position));
    }
}
