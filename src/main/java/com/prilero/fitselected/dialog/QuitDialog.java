package com.prilero.fitselected.dialog;

import android.app.Activity;

/** The quit dialog with the QR picture. */
public class QuitDialog extends QuitDialog2 {
    public QuitDialog(Activity activity) {
        super(activity);
        showPicture();
    }
}
