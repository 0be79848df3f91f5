/*
 * Takes the video's recommendation answer for PlayerActivity. It sets which keys may open
 * recommendations and shows the chosen item in the goodsRecmd panel. It then posts itself to the
 * activity's handler, so after the delay run asks the activity to slide the panel out.
 */
package com.prilero.fitselected.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanbezo.yogadaren.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prilero.fitselected.data.VideoLoader;
import com.prilero.fitselected.model.AppItemList;
import com.prilero.fitselected.model.RecommendItem;
import com.prilero.fitselected.util.AppConfig;
import com.wukongtv.net.StreamListener;

/** The video's recommendations: the menu and back keys open them; the panel shows the first for 10 s. */
class StreamCallback implements StreamListener, Runnable {
    private final PlayerActivity activity;

    StreamCallback(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        AppItemList list = VideoLoader.parseAppItems(response);
        // Goods count only when the server's goods switch is exactly "on" and the list has at
        // least one item. An app likewise needs appSwitch "on" and a non-null app.
        boolean goods = AppConfig.goodsSwitch.equals("on") && !list.goods.isEmpty();
        boolean app = AppConfig.appSwitch.equals("on") && list.app != null;
        activity.menuEnabled = goods;
        // The menu key needs goods, while the back key needs goods or an app. For example, an app
        // alone enables quit but not menu.
        activity.quitEnabled = goods || app;
        // With nothing to show, or no panel view, the flags are still set, but the panel stays
        // hidden and no slide-out is posted.
        if (!activity.quitEnabled || activity.goodsRecmd == null) {
            return;
        }
        // Goods take priority: with both switched on, the panel shows goods.get(0), never the app.
        RecommendItem item = goods ? list.goods.get(0) : list.app;
        ImageLoader.getInstance().displayImage(item.picUrl, (ImageView) activity.goodsRecmd.findViewById(R.id.goods_recmd_pic));
        ((TextView) activity.goodsRecmd.findViewById(R.id.goods_recmd_title)).setText(item.title);
        activity.goodsRecmd.setVisibility(View.VISIBLE);
        activity.handler.postDelayed(this, 10000);
    }

    @Override
    public void onFailure(Throwable error) {
    }

    @Override
    public void run() {
        activity.slideOutGoodsRecmd();
    }
}
