package com.prilero.fitselected.activity;

import com.prilero.fitselected.dialog.PlayerListener;
import com.prilero.fitselected.util.DiskSpaceUtils;

/** The download offer: taken, the video is handed to the download service. */
class PlayerCallback implements PlayerListener {
    private final PlayerActivity activity;

    PlayerCallback(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        DiskSpaceUtils.getInstance().download(activity.playerLoader.info);
    }

    @Override
    public void onCancel() {
    }
}
