package com.wukongtv.net;

/**
 * Stand-in for the Wukong SDK's request callback (served by no registry here). NetClient calls one of the two
 * methods on the main thread.
 */
public interface StreamListener {
    void onSuccess(String response);

    void onFailure(Throwable error);
}
