package com.prilero.fitselected.activity;

/** The quit dialog of the other style: the same choices. */
class QuitDialogCallback extends QuitDialog2Callback {
    QuitDialogCallback(PlayerActivity activity) {
        super(activity);
    }
}
