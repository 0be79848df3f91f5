/*
 * Callback handed a KeyEvent; each implementer decides what the event means.
 */
package com.prilero.fitselected.view;

import android.view.KeyEvent;

public interface KeyEventListener {
    void onKeyEvent(KeyEvent event);
}
