package com.prilero.fitselected.util;

import com.prilero.fitselected.model.DownloadInfo;

/** Told of each change of a download's status (DownloadVideoService.setCallback). */
public interface DownloadCallback {
    void onDownloadStatusChange(DownloadInfo info);
}
