/*
 * Adapts the home page's album list to PagedLayout cells: each position becomes a focusable image
 * view titled with the album name, tagged with its album and sharing the activity's click
 * listener.
 */
package com.prilero.fitselected.activity;

import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.prilero.fitselected.model.MainModel;
import com.prilero.fitselected.view.CenterWukongImageView;
import com.prilero.fitselected.view.PagedLayout;
import com.prilero.fitselected.view.WukongImageView;

import java.util.List;

/** 首页的栏目格子 */
public class MainPageHolder extends PagedLayout.Adapter {

    private MainActivity activity;
    private List<MainModel.Album> albums;

    public MainPageHolder(MainActivity activity, List<MainModel.Album> albums) {
        this.activity = activity;
        this.albums = albums;
    }

    @Override
    public int getCount() {
        return albums.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MainModel.Album album = albums.get(position);
        // A recycled view is reused as is, so any convertView given here must be a
        // WukongImageView; new cells are CenterWukongImageView.
        WukongImageView view = convertView != null
                ? (WukongImageView) convertView : new CenterWukongImageView(activity, null);
        view.setFocusable(true);
        // MainClickListener reads this tag back to learn which album was clicked.
        view.setTag(album);
        view.setTitle(album.name);
        view.setOnClickListener(activity.clickListener);
        // Called on every bind, recycled cells included, so each cell shows the picture of its
        // current album.
        ImageLoader.getInstance().displayImage(album.picUrl, view.getPicView(), activity.imageOptions);
        return view;
    }
}
