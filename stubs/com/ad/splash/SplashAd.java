package com.ad.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Stand-in for the ad SDK's splash ad (the real SDK is served by no registry here): no ad is fetched.
 * show(activity) lays the default image over the activity's content; the splash ends after 3 s or on
 * close(), and then tells its {@link SplashAdListener} (method onAdClosed()) once.
 */
public class SplashAd {
    private static final long SHOW_TIME = 3000;
    private static int defaultImage;
    private static SplashAdListener listener;
    private static ImageView adView;
    private static Handler handler;

    private static final Runnable closeRunnable = new Runnable() {
        @Override
        public void run() {
            close();
        }
    };

    public static void setDefaultImage(int resId) {
        defaultImage = resId;
    }

    public static void setListener(SplashAdListener adListener) {
        listener = adListener;
    }

    public static void show(Activity activity) {
        remove();
        adView = new ImageView(activity);
        adView.setScaleType(ImageView.ScaleType.FIT_XY);
        if (defaultImage != 0) {
            adView.setImageResource(defaultImage);
        }
        activity.addContentView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(closeRunnable, SHOW_TIME);
    }

    public static void close() {
        if (!remove()) {
            return;
        }
        SplashAdListener closed = listener;
        listener = null;
        if (closed != null) {
            closed.onAdClosed();
        }
    }

    private static boolean remove() {
        if (adView == null) {
            return false;
        }
        handler.removeCallbacks(closeRunnable);
        ViewGroup parent = (ViewGroup) adView.getParent();
        if (parent != null) {
            parent.removeView(adView);
        }
        adView = null;
        return true;
    }
}
