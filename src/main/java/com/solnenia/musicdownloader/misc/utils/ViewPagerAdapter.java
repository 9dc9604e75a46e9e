/*
 * Pages a fixed list of ready-made views in a ViewPager. instantiateItem adds the view at a
 * position to the container and returns that view as its page key; isViewFromObject matches the
 * key by identity; destroyItem removes the view again.
 */
package com.solnenia.musicdownloader.misc.utils;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {

    /**
     * The list is held by reference, so getCount follows its size; after changing it, PagerAdapter
     * requires notifyDataSetChanged.
     */
    List<View> views;

    public ViewPagerAdapter(List<View> pages) {
        views = pages;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(views.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public int getCount() {
        return views.size();
    }
}
