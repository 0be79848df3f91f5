/*
 * Pages the More screen's items twelve to a page in a ViewPager and updates MoreDetailsActivity's
 * page number and arrows as the page changes. Each page is a new WukongGridLayout bound to the
 * items of its own slice; pageCount must already be computed from allItems.
 */
package com.prilero.fitselected.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.prilero.fitselected.adapter.AlbumAdapter;
import com.prilero.fitselected.view.WukongGridLayout;

/** 更多页的分页：每页12项（4x3），翻页时更新页码和箭头 */
public class MoreDataLoader extends PagerAdapter implements ViewPager.OnPageChangeListener {

    private MoreDetailsActivity activity;

    public MoreDataLoader(MoreDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.pageCount;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The slice runs from position*12 up to the smaller of the list size and (position+1)*12:
        // with 30 items, position 2 gets items 24 to 29.
        int end = Math.min(activity.allItems.size(), (position + 1) * 12);
        WukongGridLayout page = new WukongGridLayout(activity);
        // subList is a view on allItems, so allItems must not change in size while pages are
        // shown.
        page.setAdapter(new AlbumAdapter(activity, activity.allItems.subList(position * 12, end),
                new AlbumItemCallback(activity), activity.pos));
        page.bindItems();
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The page view itself is the key object, which isViewFromObject matches by identity.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void onPageSelected(int position) {
        // currentPage counts from 1: position 0 is page 1.
        activity.currentPage = position + 1;
        activity.updatePageIndicator();
        // The left arrow shows from page 2 on and the right arrow until the last page; with one
        // page both are hidden.
        activity.leftArrow.setVisibility(activity.currentPage > 1 ? View.VISIBLE : View.GONE);
        activity.rightArrow.setVisibility(activity.currentPage < activity.pageCount ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
