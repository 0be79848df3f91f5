/*
 * Builds a dialog from the dialog_player layout with a message, confirm and cancel buttons, and an
 * optional picture. Each button dismisses the dialog, then tells the listener: confirm as
 * onConfirm, the other as onCancel. Back, or touching outside where allowed, cancels the dialog
 * and also reaches onCancel. Subclasses change the message, the labels and which views show.
 */
package com.prilero.fitselected.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.lanbezo.yogadaren.R;

/** The pause dialog (quit, or play on); the player's other dialogs are built on it. */
public class PlayerDialog extends Dialog implements View.OnClickListener, DialogInterface.OnCancelListener {
    /**
     * Must be set before the dialog can be answered; every click and cancel calls it without a
     * null check.
     */
    private PlayerListener listener;

    public PlayerDialog(Activity activity) {
        this(activity, R.style.player_dialog, R.string.player_paused);
    }

    /**
     * Package-private, so only dialogs in this package choose their own theme and message.
     */
    PlayerDialog(Context context, int theme, int message) {
        super(context, theme);
        setContentView(R.layout.dialog_player);
        ((TextView) findViewById(R.id.dialog_message)).setText(message);
        findViewById(R.id.dialog_confirm).setOnClickListener(this);
        findViewById(R.id.dialog_cancel).setOnClickListener(this);
        setOnCancelListener(this);
    }

    /** The style of config dialog_style_switch "on": with the QR picture. */
    final void showPicture() {
        findViewById(R.id.dialog_pic).setVisibility(View.VISIBLE);
    }

    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    public void display() {
        show();
    }

    public void close() {
        dismiss();
    }

    @Override
    public void onClick(View v) {
        // dismiss does not fire the cancel listener, so a click leads to exactly one listener
        // call.
        dismiss();
        if (v.getId() == R.id.dialog_confirm) {
            listener.onConfirm();
        } else {
            listener.onCancel();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        listener.onCancel();
    }
}
