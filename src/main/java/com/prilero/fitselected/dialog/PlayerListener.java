package com.prilero.fitselected.dialog;

/** A player dialog's answer: its action (quit, download) taken, or declined (its button, or back). */
public interface PlayerListener {
    void onConfirm();

    void onCancel();
}
