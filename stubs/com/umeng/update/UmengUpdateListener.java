package com.umeng.update;

/**
 * Stand-in for Umeng update's listener (served by no registry here). updateStatus 0 means a newer version.
 */
public interface UmengUpdateListener {
    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
