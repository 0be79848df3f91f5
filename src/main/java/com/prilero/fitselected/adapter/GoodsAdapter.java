/*
 * Supplies recommended goods tiles to a horizontal linear layout. setGoods swaps in the list,
 * getView builds a focusable centre-style tile, and bindView sets its title, picture and tag. A
 * click opens GoodDetailsActivity with the item's source, source picture and picture URL as
 * extras.
 */
package com.prilero.fitselected.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prilero.fitselected.activity.GoodDetailsActivity;
import com.prilero.fitselected.model.RecommendItem;
import com.prilero.fitselected.util.ImageOptions;
import com.prilero.fitselected.view.CenterWukongImageView;
import com.lanbezo.yogadaren.R;

import java.util.ArrayList;
import java.util.List;

/** 推荐商品列表，点击打开商品详情 */
public class GoodsAdapter implements LinearItemProvider, View.OnClickListener {

    private Activity activity;
    /**
     * Starts empty so the layout can ask for a count before any answer has arrived.
     */
    private List<RecommendItem> goods = new ArrayList<RecommendItem>();
    private DisplayImageOptions options = ImageOptions.displayOptions(R.drawable.placeholder);

    public GoodsAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Keeps the given list by reference. The layout must still be rebound to show it, as
     * QuitVideoStreamListener does with bindItems.
     */
    public void setGoods(List<RecommendItem> goods) {
        this.goods = goods;
    }

    @Override
    public int getItemCount() {
        return goods.size();
    }

    @Override
    public View getView(int position, ViewGroup parent, View convertView) {
        // A reused view comes back unchanged; bindView then overwrites its tag, title and picture.
        if (convertView != null) return convertView;
        CenterWukongImageView view = new CenterWukongImageView(activity, null);
        view.setFocusable(true);
        view.setOnClickListener(this);
        return view;
    }

    @Override
    public void bindView(int position, View convertView) {
        RecommendItem item = goods.get(position);
        CenterWukongImageView view = (CenterWukongImageView) convertView;
        view.setTag(item);
        view.setTitle(item.title);
        ImageLoader.getInstance().displayImage(item.picUrl, view.getPicView(), options);
    }

    @Override
    public void onClick(View v) {
        // Reads the item bindView stored, so a click follows whichever goods the tile currently
        // shows.
        RecommendItem item = (RecommendItem) v.getTag();
        Intent intent = new Intent(activity, GoodDetailsActivity.class);
        intent.putExtra("source", item.source);
        intent.putExtra("source_pic", item.sourcePic);
        intent.putExtra("good_pic", item.picUrl);
        activity.startActivity(intent);
    }
}
