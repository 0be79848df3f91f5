/*
 * A dialog offering to download a slow video. It uses the shared dialog with the download-offer
 * message and download/no labels, lets the caller choose the cancel behaviour, and keeps the
 * DownloadInfo for the listener to read.
 */
package com.prilero.fitselected.dialog;

import android.app.Activity;
import android.widget.TextView;

import com.lanbezo.yogadaren.R;
import com.prilero.fitselected.model.DownloadInfo;

/** The offer to download a video that buffers slowly. */
public class PlayerLoader extends PlayerDialog {
    /** the video offered */
    public final DownloadInfo info;

    public PlayerLoader(Activity activity, boolean cancelable, boolean cancelOnTouchOutside, DownloadInfo info) {
        super(activity, R.style.player_dialog, R.string.player_download_offer);
        ((TextView) findViewById(R.id.dialog_confirm)).setText(R.string.player_download);
        ((TextView) findViewById(R.id.dialog_cancel)).setText(R.string.player_no);
        // With cancelable false, back does nothing, so onCancel then comes only from the no
        // button.
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelOnTouchOutside);
        this.info = info;
    }
}
