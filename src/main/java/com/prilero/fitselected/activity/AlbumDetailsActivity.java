/*
 * Shows one album. The launching Intent supplies its position, type, name and key, and VideoLoader
 * loads the album for that type and position into an AlbumLoadCallback that also gets the progress
 * bar. The goods strip is rebound each time the screen resumes. The activity is registered with
 * the event bus only between onResume and onPause, so download-status events reach
 * onVideoDownloadStatusChange only while it is in the foreground. The background bitmap is loaded
 * in onStart and released in onStop, so it is not held while the screen is hidden.
 */
package com.prilero.fitselected.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.prilero.fitselected.AlbumItemListener;
import com.prilero.fitselected.event.EventRegistry;
import com.prilero.fitselected.data.VideoLoader;
import com.prilero.fitselected.model.DownloadInfo;
import com.prilero.fitselected.model.ItemList;
import com.prilero.fitselected.model.RecommendItem;
import com.prilero.fitselected.util.ImageOptions;
import com.prilero.fitselected.util.PackageUtils;
import com.prilero.fitselected.view.WukongHorizontalLinearLayout;
import com.lanbezo.yogadaren.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class AlbumDetailsActivity extends Activity {

    String albumKey;
    String position;
    WukongHorizontalLinearLayout goodsLayout;
    boolean resumed;
    ArrayList recommendItems = new ArrayList();
    /**
     * The callback is given the activity so album item events can reach its fields.
     */
    AlbumItemListener listener = new AlbumItemCallback(this) ;
    private ViewGroup rootView;
    private String type;
    ItemList items = new ItemList();


    /* ******************************** Activity ******************************** */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_details);
        Intent args = getIntent();
        position = args.getStringExtra("pos");
        type = args.getStringExtra("type");
        String albumName = args.getStringExtra("name");
        // An Intent without a type falls back to "sxss" before the load call uses it.
        if (TextUtils.isEmpty(type)) type = "sxss";
        albumKey = args.getStringExtra("key");

        rootView = (ViewGroup) findViewById(R.id.activity);

        TextView albumNameText = (TextView) findViewById(R.id.album_details_name);
        albumNameText.setText(albumName);
        goodsLayout = (WukongHorizontalLinearLayout) findViewById(R.id.wukongLayout);

        RelativeLayout progressBar = (RelativeLayout) findViewById(R.id.wukongProgressBar);
        // The load starts after the views are looked up, because the callback receives the
        // progress bar found just above.
        VideoLoader.getInstance().loadAlbum(this, type, position,
                new AlbumLoadCallback(this,progressBar));
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        resumed = false;
        EventRegistry.getInstance().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        if (goodsLayout != null) {
            goodsLayout.bindItems();
        }
        // Registration comes last in onResume and is paired with the unregister in onPause, so
        // events are not delivered while paused.
        resumed = true;
        EventRegistry.getInstance().register(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Bitmap bgBitmap = ImageOptions.loadBitmap(this, R.drawable.album_bg);
        rootView.setBackgroundDrawable(new BitmapDrawable(bgBitmap));
    }

    @Override
    protected void onStop() {
        super.onStop();
        ImageOptions.releaseBackground(rootView);
    }


    /* ******************************** Helper ******************************** */

    final void addRecommendItem(ArrayList lst) {
        // Builds a recommendation entry whose title depends on whether the app named by
        // package_name is installed. The entry goes to the front of lst only when lst already has
        // items; a null or empty list is left unchanged.
        RecommendItem item = new RecommendItem();
        if (PackageUtils.isInstalled(this, getString(R.string.package_name)))
            item.title = getString(R.string.tuijian_title_open);
        else {
            item.title = getString(R.string.tuijian_title);
        }
        // A drawable URI makes the image loader read the picture from local resources instead of
        // downloading it.
        item.picUrl = "drawable://2130837532";
        item.id = "0";
        item.description = "";
        if (lst != null && lst.size() > 0)
            lst.add(0, item);
    }

    /* ******************************** Video Download ******************************** */

    @Subscribe
    public void onVideoDownloadStatusChange(DownloadInfo info) {
        // Null events are ignored. Only status 0 with a non-empty video id triggers a rebind, and
        // every other status falls to default and does nothing.
        if (info == null) return;
        int status = info.status;
        String id = info.videoId;
        switch (status) {
            case 0:
                if (TextUtils.isEmpty(id)) break;
                // Events for other album positions are skipped; for example, info.pos "3" while
                // position is "5" leaves the strip as it is.
                if (TextUtils.equals(info.pos, position) && goodsLayout != null) {
                    goodsLayout.bindItems();
                }
                break;
            default:
                break;
        }
    }

}
