/*
 * Runs video downloads as a bound Android service. downloadVideo records the title under the video
 * path, derives a temp file and a final file from that path, reads a stored "fileSpace" value and
 * hands all of it to a DownloadTask. That task receives the HTTP GET response from one static
 * AsyncHttpClient. Clients bind to get the binder and can register a DownloadCallback, and onBind
 * and onUnbind raise and lower bindCount.
 */
package com.prilero.fitselected.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.ResponseHandlerInterface;
import com.prilero.fitselected.model.DownloadInfo;
import com.prilero.fitselected.util.AppStorage;
import com.prilero.fitselected.util.DownloadCallback;

import java.io.File;
import java.util.HashMap;

public class DownloadVideoService extends Service {
    /**
     * Static, so every instance of the service shares one client; startDownload reapplies its
     * settings before each request.
     */
    private static AsyncHttpClient downloader = new AsyncHttpClient();
    private final IBinder binder = new DownloadBinder(this);
    DownloadCallback callback;
    int bindCount = 0;
    /**
     * Maps video path to title; downloading the same path again replaces the earlier title.
     */
    HashMap videoTitles = new HashMap();
    SharedPreferences preferences;

    /**
     * Issues an asynchronous GET with a 20000 ms (20 s) timeout that follows redirects. The result
     * goes only to responseHandler, and the method returns before the download finishes.
     */
    public void startDownload(String path, ResponseHandlerInterface responseHandler) {
        downloader.setTimeout(20000);
        downloader.setEnableRedirects(true, true);
        downloader.get(path, responseHandler);
    }

    public void downloadVideo(DownloadInfo info) {
        String title = info.title;
        String downloadPath = info.downloadPath;
        String videoPath = info.videoPath;
        videoTitles.put(videoPath, title);

        // Both files are named from the absolute hash code of videoPath, so a given path always
        // maps to the same pair, differing only in suffix. For the single hash value
        // Integer.MIN_VALUE, Math.abs leaves it negative and the name starts with a minus sign.
        File tempFile = AppStorage.getFile("downloadedVideo", Math.abs(videoPath.hashCode()) + ".ttjs.temp", this);
        File saveFile = AppStorage.getFile("downloadedVideo", Math.abs(videoPath.hashCode()) + ".mp4", this);

        preferences = getSharedPreferences("config", Context.MODE_PRIVATE);
        // Falls back to 0 when "config" holds no "fileSpace" entry.
        long fileSpace = preferences.getLong("fileSpace", 0);

        // The task is itself the response handler, so it receives the downloaded data along with
        // both target files.
        DownloadTask task = new DownloadTask(this, tempFile, info, saveFile, fileSpace,videoPath);
        startDownload(downloadPath, task);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        bindCount--;
        return super.onUnbind(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        bindCount++;
        return binder;
    }

    public void setCallback(DownloadCallback callback) {
        this.callback = callback;
    }
}
