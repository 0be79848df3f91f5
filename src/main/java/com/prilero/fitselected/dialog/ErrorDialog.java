/*
 * The error dialog: the shared player dialog with the player_error message and its cancel button
 * hidden, leaving only confirm.
 */
package com.prilero.fitselected.dialog;

import android.content.Context;
import android.view.View;

import com.lanbezo.yogadaren.R;

/** The video can't play: one button, quit. */
public class ErrorDialog extends PlayerDialog {
    public ErrorDialog(Context context, int theme) {
        super(context, theme, R.string.player_error);
        findViewById(R.id.dialog_cancel).setVisibility(View.GONE);
    }
}
