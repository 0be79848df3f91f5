package com.prilero.fitselected.service;

import android.os.Binder;

/** What DownloadVideoService hands to those who bind it: the service itself. */
public class DownloadBinder extends Binder {
    private final DownloadVideoService service;

    public DownloadBinder(DownloadVideoService service) {
        this.service = service;
    }

    public DownloadVideoService getService() {
        return service;
    }
}
