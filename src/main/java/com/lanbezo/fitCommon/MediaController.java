/*
 * Shows the playback position and duration as one line of text at the bottom of the view it is
 * anchored to, read from the MediaPlayerControl it is given. The text is filled in only when show
 * or display is called and is not refreshed while visible, so callers call show again to update
 * it.
 */
package com.lanbezo.fitCommon;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.prilero.fitselected.util.TimeFormatter;

/** A small bar at the bottom of the anchor view showing the position and the duration. */
public class MediaController extends TextView {
    private MediaPlayerControl player;

    public MediaController(Context context) {
        super(context);
        // Translucent black behind white text keeps the times readable over the video.
        setBackgroundColor(0x99000000);
        setTextColor(Color.WHITE);
        setTextSize(20);
        setGravity(Gravity.CENTER);
        setVisibility(GONE);
    }

    public void setMediaPlayer(MediaPlayerControl player) {
        this.player = player;
    }

    public void setAnchorView(View view) {
        // Attaches itself only once and only to a ViewGroup; the bottom gravity takes effect when
        // that parent is a FrameLayout.
        if (getParent() == null && view instanceof ViewGroup) {
            ((ViewGroup) view).addView(this, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    public void show() {
        // Without a player the old text, empty at first, is shown.
        if (player != null) {
            setText(TimeFormatter.format(player.getCurrentPosition()) + " / " + TimeFormatter.format(player.getDuration()));
        }
        setVisibility(VISIBLE);
    }

    public void display() {
        show();
    }

    public void hide() {
        setVisibility(GONE);
    }
}
