package com.prilero.fitselected.dialog;

import android.app.Activity;

/** The pause dialog with the QR picture. */
public class SwitchPlayer extends PlayerDialog {
    public SwitchPlayer(Activity activity) {
        super(activity);
        showPicture();
    }
}
