/*
 * Fills the home page when VideoLoader delivers a MainModel: it stores the model, sets a new
 * MainPageHolder over its albums on pageLayout and focuses the first cell. Both outcomes hide the
 * progress bar.
 */
package com.prilero.fitselected.activity;

import android.view.View;

import com.prilero.fitselected.data.VideoLoader;
import com.prilero.fitselected.model.MainModel;

/** 首页数据加载完成：填充栏目 */
public class MainLoadCallback implements VideoLoader.Callback<MainModel> {

    private MainActivity activity;

    public MainLoadCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded(MainModel data) {
        activity.mainModel = data;
        activity.pageAdapter = new MainPageHolder(activity, data.albums);
        activity.pageLayout.setAdapter(activity.pageAdapter);
        // Only when the adapter produced a child, so an empty album list leaves focus unchanged.
        if (activity.pageLayout.getChildCount() > 0) activity.pageLayout.getChildAt(0).requestFocus();
        activity.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onFailed() {
        activity.progressBar.setVisibility(View.GONE);
    }
}
