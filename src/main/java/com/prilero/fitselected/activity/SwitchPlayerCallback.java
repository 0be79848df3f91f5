package com.prilero.fitselected.activity;

/** The pause dialog of the other style: the same choices. */
class SwitchPlayerCallback extends PlayerDialogCallback {
    SwitchPlayerCallback(PlayerActivity activity) {
        super(activity);
    }
}
