/*
 * Wraps one Otto Bus for the whole app. register and unregister pass straight through. post
 * delivers at once when called on the main thread, and otherwise queues the delivery on a
 * main-looper Handler.
 */
package com.prilero.fitselected.event;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/** The app's one event bus: posts reach the @Subscribe methods on the main thread. */
public class EventRegistry {
    private static final EventRegistry INSTANCE = new EventRegistry();
    /**
     * ANY turns off the bus's own thread check, since post already moves delivery to the main
     * thread.
     */
    private final Bus bus = new Bus(ThreadEnforcer.ANY);

    public static EventRegistry getInstance() {
        return INSTANCE;
    }

    public void register(Object subscriber) {
        bus.register(subscriber);
    }

    public void unregister(Object subscriber) {
        bus.unregister(subscriber);
    }

    public void post(final Object event) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            bus.post(event);
        } else {
            // From another thread, delivery is asynchronous: post returns before any subscriber
            // runs.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    bus.post(event);
                }
            });
        }
    }
}
