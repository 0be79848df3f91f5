package com.ad.splash;

/**
 * Stand-in for the ad SDK's splash listener (the real SDK is served by no registry here).
 * SplashAd calls onAdClosed() once when the splash ends (after its time, or on close()).
 */
public interface SplashAdListener {
    void onAdClosed();
}
