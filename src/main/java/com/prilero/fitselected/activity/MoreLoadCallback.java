/*
 * Fills MoreDetailsActivity when VideoLoader delivers the item list: it replaces allItems,
 * recomputes the page count, then builds a MoreDataLoader that acts as both pager adapter and page
 * listener. Both outcomes hide the progress layout.
 */
package com.prilero.fitselected.activity;

import android.view.View;

import com.prilero.fitselected.data.VideoLoader;
import com.prilero.fitselected.model.ItemList;

/** 更多页数据加载完成：分页显示 */
public class MoreLoadCallback implements VideoLoader.Callback<ItemList> {

    private MoreDetailsActivity activity;

    public MoreLoadCallback(MoreDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded(ItemList data) {
        activity.dataList = data;
        activity.allItems.clear();
        activity.allItems.addAll(data.items);
        // Must run before the adapter is set, since getCount reads pageCount.
        activity.computePageCount();
        activity.loader = new MoreDataLoader(activity);
        activity.viewPager.setAdapter(activity.loader);
        activity.viewPager.setOnPageChangeListener(activity.loader);
        // Called by hand because setting the listener does not report the first page; this shows
        // page 1 and its arrows.
        activity.loader.onPageSelected(0);
        activity.progressLayout.setVisibility(View.GONE);
    }

    @Override
    public void onFailed() {
        activity.progressLayout.setVisibility(View.GONE);
    }
}
