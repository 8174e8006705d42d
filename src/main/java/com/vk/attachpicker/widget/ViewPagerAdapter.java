/*
 * Adapts a ViewPager to pages that are plain views. Subclasses build each page in createView, the
 * page view itself serves as the pager's key object, and the view is removed from the pager when
 * its page is destroyed.
 */
package com.vk.attachpicker.widget;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

public abstract class ViewPagerAdapter extends PagerAdapter {
    public abstract View createView(int position, ViewPager container);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The cast requires this adapter to be attached to a ViewPager, not just any ViewGroup.
        ViewPager viewPager = (ViewPager) container;
        View view = createView(position, viewPager);
        viewPager.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

}
