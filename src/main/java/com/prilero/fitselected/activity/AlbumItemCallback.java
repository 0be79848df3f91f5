/*
 * Turns a click on an album item into a launch: the item with id "0" opens the app named by
 * package_name through PauseInstallListener.openApp, and every other item starts PlayerActivity
 * with its stream, id, title, calorie, pos and download status as extras.
 */
package com.prilero.fitselected.activity;

import android.app.Activity;
import android.content.Intent;

import com.prilero.fitselected.AlbumItemListener;
import com.prilero.fitselected.adapter.AlbumAdapter;
import com.prilero.fitselected.model.RecommendItem;
import com.lanbezo.yogadaren.R;

/** 视频项打开播放器，推荐应用项打开该应用 */
public class AlbumItemCallback implements AlbumItemListener {

    private Activity activity;

    public AlbumItemCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(RecommendItem item, String pos) {
        if ("0".equals(item.id)) {
            // With a null URL, the click does nothing when that app isn't installed.
            PauseInstallListener.openApp(activity, activity.getString(R.string.package_name), null);
            return;
        }
        Intent intent = new Intent(activity, PlayerActivity.class);
        // These keys match the ones BasePlayerActivity.setupPlayer reads for the stream URL and
        // title.
        intent.putExtra("com.wukongtv.player.stream_api", item.streamApi);
        intent.putExtra("com.wukongtv.player.videoid", item.id);
        intent.putExtra("com.wukongtv.player.stream_title", item.title);
        intent.putExtra("com.wukongtc.player.calorie", item.calorie);
        intent.putExtra("pos", pos);
        // 0 when AlbumAdapter finds the video downloaded, otherwise 2.
        intent.putExtra("videoStatus", AlbumAdapter.isDownloaded(activity, item.id) ? 0 : 2);
        activity.startActivity(intent);
    }
}
