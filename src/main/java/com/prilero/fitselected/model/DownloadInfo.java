package com.prilero.fitselected.model;

/** A video's download state: status 0 downloaded, 1 downloading (progress 0..100), 2 not downloaded, 3 failed. */
public class DownloadInfo {
    public String title;
    public int status;
    public String downloadPath;
    /** the video id: the downloaded file is named after its hash */
    public String videoPath;
    public String videoId;
    public String pos;
    public int progress;

    public DownloadInfo(String title, int status, String downloadUrl, String videoId, String pos) {
        this.title = title;
        this.status = status;
        this.downloadPath = downloadUrl;
        this.videoPath = videoId;
        this.videoId = videoId;
        this.pos = pos;
    }
}
