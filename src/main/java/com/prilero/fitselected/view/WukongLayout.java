/*
 * Wraps an AutoRelativeLayout so that a listener hears each key release passing through it, while
 * normal dispatch still runs.
 */
package com.prilero.fitselected.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import com.lanbezo.lc.AutoRelativeLayout;

public class WukongLayout extends AutoRelativeLayout {
    private KeyEventListener keyListener;

    public WukongLayout(Context context) {
        super(context);
    }

    public WukongLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WukongLayout(Context context, AttributeSet attrs, int
            defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (keyListener != null) {
            // Only ACTION_UP events reach the listener, before the view tree handles them. The
            // listener cannot stop dispatch, and the returned result is super's.
            if (event.getAction() == KeyEvent.ACTION_UP) {
                keyListener.onKeyEvent(event);
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Passing null stops the notifications.
     */
    public void setOnKeyDownListen(KeyEventListener listen){this.keyListener = listen;}
}
