/*
 * Supplies album video tiles to both the horizontal linear layout and the grid layout. getView
 * builds a focusable tile once, and bindView fills it from the item at that position. A click
 * passes the item kept in the tile's tag, with this adapter's pos, to the listener. An item whose
 * id is "0" gets a centre-style tile and is never marked downloaded.
 */
package com.prilero.fitselected.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prilero.fitselected.AlbumItemListener;
import com.prilero.fitselected.model.RecommendItem;
import com.prilero.fitselected.util.DiskSpaceUtils;
import com.prilero.fitselected.util.ImageOptions;
import com.prilero.fitselected.view.CenterWukongImageView;
import com.prilero.fitselected.view.RightWukongImageView;
import com.prilero.fitselected.view.WukongImageView;
import com.lanbezo.yogadaren.R;

import java.io.File;
import java.util.List;

/** 专辑视频列表（详情页一行，更多页每页一格） */
public class AlbumAdapter implements LinearItemProvider, GridItemProvider, View.OnClickListener {

    private Context context;
    private List<RecommendItem> items;
    private AlbumItemListener listener;
    /**
     * Passed unchanged with every onItemClick call.
     */
    private String pos;
    private DisplayImageOptions options = ImageOptions.displayOptions(R.drawable.placeholder);

    public AlbumAdapter(Context context, List<RecommendItem> items, AlbumItemListener listener, String pos) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.pos = pos;
    }

    /**
     * Looks for a file at DiskSpaceUtils' video path for Math.abs of the id's hashCode. A file
     * saved under any other name reads as not downloaded.
     */
    public static boolean isDownloaded(Context context, String videoId) {
        return new File(DiskSpaceUtils.getInstance().getVideoPath(Math.abs(videoId.hashCode()), context)).exists();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public View getView(int position, ViewGroup parent, View convertView) {
        // A reused view is returned as is. The tile style is chosen only at creation, so a
        // recycled tile keeps the style of the item it was first made for.
        if (convertView != null) return convertView;
        WukongImageView view = "0".equals(items.get(position).id)
                ? new CenterWukongImageView(context, null) : new RightWukongImageView(context, null);
        view.setFocusable(true);
        view.setOnClickListener(this);
        return view;
    }

    @Override
    public void bindView(int position, View convertView) {
        RecommendItem item = items.get(position);
        WukongImageView view = (WukongImageView) convertView;
        // The tag carries the item to onClick, so clicks need no position lookup.
        view.setTag(item);
        view.setTitle(item.title);
        view.setIndex(item.index);
        // The disk is checked on every bind, so rebinding after a download finishes shows the new
        // mark.
        view.setDownloaded(!"0".equals(item.id) && isDownloaded(context, item.id));
        ImageLoader.getInstance().displayImage(item.picUrl, view.getPicView(), options);
    }

    @Override
    public void refreshView(int position, View convertView) {
        // A refresh is a full rebind, including the disk check and the picture reload.
        bindView(position, convertView);
    }

    @Override
    public void onClick(View v) {
        listener.onItemClick((RecommendItem) v.getTag(), pos);
    }
}
