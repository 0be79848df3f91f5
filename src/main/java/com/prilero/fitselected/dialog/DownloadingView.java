/*
 * A TextView notice for download progress: white text on a translucent black box. display adds it
 * to the activity's content frame at the top right, and close removes it again. updateProgress
 * fills the player_downloading format with the percentage.
 */
package com.prilero.fitselected.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanbezo.yogadaren.R;

/** A notice at the top right of the player: the download's progress. */
public class DownloadingView extends TextView {
    public DownloadingView(Activity activity) {
        super(activity);
        setTextColor(Color.WHITE);
        setBackgroundColor(0xCC000000);
        setTextSize(22);
        setPadding(24, 12, 24, 12);
        // Sets the 0 percent text at once, so the notice never appears empty.
        updateProgress(0);
    }

    public void updateProgress(int progress) {
        setText(getResources().getString(R.string.player_downloading, progress));
    }

    public void display() {
        // getContext() is the Activity passed to the constructor, so the cast holds. display must
        // not be called again before close, because adding a view that already has a parent
        // throws.
        ViewGroup content = (ViewGroup) ((Activity) getContext()).findViewById(android.R.id.content);
        content.addView(this, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
    }

    public void close() {
        // Closing a notice that is not shown does nothing, so close may be called more than once.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
