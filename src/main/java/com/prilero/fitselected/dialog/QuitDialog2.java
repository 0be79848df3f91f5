package com.prilero.fitselected.dialog;

import android.app.Activity;

import com.lanbezo.yogadaren.R;

/** Back while playing: quit, or stay. */
public class QuitDialog2 extends PlayerDialog {
    public QuitDialog2(Activity activity) {
        super(activity, R.style.player_dialog, R.string.player_quit_msg);
    }
}
