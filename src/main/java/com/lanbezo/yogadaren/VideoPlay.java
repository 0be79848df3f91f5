/*
 * Shows the stock VideoView from the videoview layout with the platform MediaController and plays
 * the URI from the intent's "url" extra as soon as the activity is created.
 */
package com.lanbezo.yogadaren;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

/** Plays the video whose address YogaActivity hands on as the "url" extra. */
public class VideoPlay extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.videoview);
        VideoView video = (VideoView) findViewById(R.id.video);
        video.setMediaController(new MediaController(this));
        video.setVideoURI(Uri.parse(getIntent().getStringExtra("url")));
        video.requestFocus();
        // VideoView holds the start request until the video is prepared.
        video.start();
    }
}
