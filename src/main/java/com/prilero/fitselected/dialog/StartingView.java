package com.prilero.fitselected.dialog;

import android.app.Activity;

import com.lanbezo.yogadaren.R;

/** The notice that the downloaded file now plays. */
public class StartingView extends DownloadingView {
    public StartingView(Activity activity) {
        super(activity);
        setText(R.string.player_starting);
    }
}
