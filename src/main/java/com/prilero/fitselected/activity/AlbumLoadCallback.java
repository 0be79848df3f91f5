/*
 * Receives the album list from VideoLoader and fills AlbumDetailsActivity: it keeps the data,
 * rebuilds recommendItems with the recommended app added, sets a new AlbumAdapter on goodsLayout
 * and focuses the first cell. Either outcome hides the progress bar.
 */
package com.prilero.fitselected.activity;

import android.view.View;
import android.widget.RelativeLayout;

import com.prilero.fitselected.adapter.AlbumAdapter;
import com.prilero.fitselected.data.VideoLoader;
import com.prilero.fitselected.model.ItemList;

/** 专辑数据加载完成：推荐应用放在首位，填充列表 */
public class AlbumLoadCallback implements VideoLoader.Callback<ItemList> {

    private AlbumDetailsActivity activity;
    private RelativeLayout progressBar;

    public AlbumLoadCallback(AlbumDetailsActivity activity, RelativeLayout progressBar) {
        this.activity = activity;
        this.progressBar = progressBar;
    }

    @Override
    public void onLoaded(ItemList data) {
        activity.items = data;
        // Cleared first so a reload replaces the items rather than appending to them.
        activity.recommendItems.clear();
        activity.recommendItems.addAll(data.items);
        activity.addRecommendItem(activity.recommendItems);
        activity.goodsLayout.setAdapter(new AlbumAdapter(activity, activity.recommendItems,
                activity.listener, activity.position));
        activity.goodsLayout.bindItems();
        // Focus moves only if bindItems produced a cell, so an empty album leaves focus where it
        // was.
        if (activity.goodsLayout.getChildCount() > 0) activity.goodsLayout.getChildAt(0).requestFocus();
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onFailed() {
        // On failure the list keeps whatever it showed before.
        progressBar.setVisibility(View.GONE);
    }
}
