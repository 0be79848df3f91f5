/*
 * Serves the pause screen in two roles: as a StreamListener it parses the response into goods and
 * an optional app, fills the goods list and shows the app's picture, and as that picture's click
 * listener it opens the app or its download page. openApp is shared with AlbumItemCallback.
 */
package com.prilero.fitselected.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.prilero.fitselected.data.VideoLoader;
import com.prilero.fitselected.util.PackageUtils;
import com.wukongtv.net.StreamListener;

/** 暂停页的商品和推荐应用；点击应用图片打开或下载该应用 */
public class PauseInstallListener implements StreamListener, View.OnClickListener {

    private PauseActivity activity;

    public PauseInstallListener(PauseActivity activity) {
        this.activity = activity;
    }

    /** 已安装则打开，否则打开下载地址 */
    static void openApp(Context context, String packageName, String url) {
        Intent intent = null;
        if (PackageUtils.isInstalled(context, packageName)) {
            // getLaunchIntentForPackage returns null for an app with no launcher activity, and
            // then nothing starts.
            intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        } else if (!TextUtils.isEmpty(url)) {
            // A null or empty URL leaves intent null, so an app that is neither installed nor
            // downloadable makes the click do nothing.
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        }
        if (intent != null) context.startActivity(intent);
    }

    @Override
    public void onSuccess(String response) {
        activity.appList = VideoLoader.parseAppItems(response);
        activity.goodsAdapter.setGoods(activity.appList.goods);
        activity.goodsList.bindItems();
        // The goods area is hidden when there are no goods; the list is still bound first, then
        // with no items.
        if (activity.appList.goods.isEmpty()) activity.scrollView.setVisibility(View.GONE);
        // Without an app the icon is hidden and gets no click listener, so onClick only runs when
        // appList.app is set.
        if (activity.appList.app == null) {
            activity.appIcon.setVisibility(View.GONE);
            return;
        }
        ImageLoader.getInstance().displayImage(activity.appList.app.picUrl, activity.appIcon, activity.displayOptions);
        activity.appIcon.setOnClickListener(this);
    }

    @Override
    public void onFailure(Throwable error) {
    }

    @Override
    public void onClick(View v) {
        openApp(activity, activity.appList.app.packageName, activity.appList.app.downloadUrl);
    }
}
