/*
 * A file-download HTTP handler for one video. Each step updates the shared DownloadInfo and passes
 * it to the service's callback, if one is set. A finished or failed download also removes its path
 * from the service's videoTitles.
 */
package com.prilero.fitselected.service;

import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.prilero.fitselected.model.DownloadInfo;

import java.io.File;

import cz.msebera.android.httpclient.Header;

/**
 * One video's download into its temp file, renamed to the .mp4 when complete; progress (status 1),
 * done (0) and failed (3) go to the service's DownloadCallback.
 */
public class DownloadTask extends FileAsyncHttpResponseHandler {
    private final DownloadVideoService service;
    private final DownloadInfo info;
    private final File saveFile;
    private final String videoPath;

    public DownloadTask(DownloadVideoService service, File tempFile, DownloadInfo info, File saveFile,
                        long fileSpace, String videoPath) {
        super(tempFile);
        this.service = service;
        this.info = info;
        this.saveFile = saveFile;
        this.videoPath = videoPath;
    }

    @Override
    public void onProgress(long bytesWritten, long totalSize) {
        // Percent of the total: 3,500,000 of 7,000,000 bytes gives 50. An unknown total of 0 or
        // less reports 0. The long product is taken before dividing, so precision is kept without
        // overflow.
        int progress = totalSize > 0 ? (int) (bytesWritten * 100 / totalSize) : 0;
        // Sends only when the status first becomes 1 or the percentage changes, not on every
        // chunk.
        if (info.status != 1 || progress != info.progress) {
            info.status = 1;
            info.progress = progress;
            send();
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, File file) {
        // A rename that fails counts as a failed download (3), not done.
        info.status = file.renameTo(saveFile) ? 0 : 3;
        send();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
        // The partial temp file is removed before failure is reported.
        file.delete();
        info.status = 3;
        send();
    }

    private void send() {
        if (info.status != 1) {
            // Any status other than 1 ends the download, so its entry is removed.
            service.videoTitles.remove(videoPath);
        }
        if (service.callback != null) {
            service.callback.onDownloadStatusChange(info);
        }
    }
}
