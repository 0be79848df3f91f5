/*
 * Fills the quit page from a recommendation answer. The parsed goods go to the adapter and list. A
 * missing app hides its picture; otherwise the picture loads and becomes clickable, handing the
 * app's package and download URL to PauseInstallListener.openApp.
 */
package com.prilero.fitselected.activity;

import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.prilero.fitselected.data.VideoLoader;
import com.wukongtv.net.StreamListener;

/** 退出页的推荐商品和应用 */
public class QuitVideoStreamListener implements StreamListener, View.OnClickListener {

    private QuitVideoActivity activity;

    public QuitVideoStreamListener(QuitVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        activity.goodsModel = VideoLoader.parseAppItems(response);
        activity.goodsAdapter.setGoods(activity.goodsModel.goods);
        activity.goodsList.bindItems();
        // Empty goods hide the whole scroll view, while the app picture is still handled below.
        if (activity.goodsModel.goods.isEmpty()) activity.goodsScrollView.setVisibility(View.GONE);
        // The early return skips setting the click listener, so onClick only runs when
        // goodsModel.app is non-null.
        if (activity.goodsModel.app == null) {
            activity.appImage.setVisibility(View.GONE);
            return;
        }
        ImageLoader.getInstance().displayImage(activity.goodsModel.app.picUrl, activity.appImage, activity.appImageOptions);
        activity.appImage.setOnClickListener(this);
    }

    /**
     * A failed request leaves the page as it was laid out.
     */
    @Override
    public void onFailure(Throwable error) {
    }

    @Override
    public void onClick(View v) {
        PauseInstallListener.openApp(activity, activity.goodsModel.app.packageName, activity.goodsModel.app.downloadUrl);
    }
}
