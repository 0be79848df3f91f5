/*
 * Opens the page for a clicked home-page album, taken from the clicked view's tag.
 */
package com.prilero.fitselected.activity;

import android.view.View;

import com.prilero.fitselected.model.MainModel;

/** 点击栏目：有更多视频的打开更多页，否则打开专辑详情页 */
public class MainClickListener implements View.OnClickListener {

    private MainActivity activity;

    public MainClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The tag is the MainModel.Album that MainPageHolder.getView stores on each cell; hasMore
        // "1" picks MoreDetailsActivity, and any other value, null included, picks
        // AlbumDetailsActivity.
        MainModel.Album album = (MainModel.Album) v.getTag();
        activity.openDetail(album.pos, album.type, album.name, album.hasMore,
                "1".equals(album.hasMore) ? MoreDetailsActivity.class : AlbumDetailsActivity.class);
    }
}
