package com.prilero.fitselected.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.prilero.fitselected.event.EventRegistry;
import com.prilero.fitselected.model.DownloadInfo;
import com.prilero.fitselected.service.DownloadBinder;
import com.prilero.fitselected.service.DownloadVideoService;

import java.io.File;

/**
 * The downloaded videos' disk: its space, the files' paths, and the download service, bound while
 * a player shows; the service's download events go on through EventRegistry.
 */
public class DiskSpaceUtils implements ServiceConnection, DownloadCallback {
    private static final DiskSpaceUtils INSTANCE = new DiskSpaceUtils();
    private DownloadVideoService service;

    public static DiskSpaceUtils getInstance() {
        return INSTANCE;
    }

    /** The free bytes on the disk of dir. */
    public long getSpace(File dir) {
        return dir.getUsableSpace();
    }

    /** The downloaded file of the video whose id has this hash. */
    public String getVideoPath(int hash, Context context) {
        return AppStorage.getFile("downloadedVideo", hash + ".mp4", context).getAbsolutePath();
    }

    public void register(Context context) {
        context.bindService(new Intent(context, DownloadVideoService.class), this, Context.BIND_AUTO_CREATE);
    }

    public void unregister(Context context) {
        context.unbindService(this);
        service = null;
    }

    /** Hands the video to the bound service, which downloads it. */
    public void download(DownloadInfo info) {
        if (service != null) {
            service.downloadVideo(info);
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        if (binder instanceof DownloadBinder) {
            service = ((DownloadBinder) binder).getService();
            service.setCallback(this);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        service = null;
    }

    @Override
    public void onDownloadStatusChange(DownloadInfo info) {
        EventRegistry.getInstance().post(info);
    }
}
