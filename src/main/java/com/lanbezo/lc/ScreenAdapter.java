/*
 * Holds one scale factor shared by all its static methods, set by init from the display width;
 * padding, layout sizes, margins, pixel values and text sizes are multiplied by it.
 */
package com.lanbezo.lc;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * 把按1280x720设计的尺寸换算到实际屏幕。
 */
public class ScreenAdapter {
    private static final int DESIGN_WIDTH = 1280;
    /**
     * Stays 1 until init runs, so earlier calls return sizes unchanged.
     */
    private static float scale = 1f;

    public static void init(Context context) {
        // Only the width counts, so heights scale by the same factor: a 1920x1080 screen gives
        // 1.5.
        scale = context.getResources().getDisplayMetrics().widthPixels / (float) DESIGN_WIDTH;
    }

    public static void adaptView(View view) {
        view.setPadding(scalePixels(view.getPaddingLeft()), scalePixels(view.getPaddingTop()),
                scalePixels(view.getPaddingRight()), scalePixels(view.getPaddingBottom()));
    }

    public static void adaptLayoutParams(ViewGroup.LayoutParams params) {
        // Only positive sizes scale, so MATCH_PARENT (-1), WRAP_CONTENT (-2) and 0 keep their
        // meaning; params change in place, so adapting the same params twice scales them twice.
        if (params.width > 0) {
            params.width = scalePixels(params.width);
        }
        if (params.height > 0) {
            params.height = scalePixels(params.height);
        }
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
            margins.setMargins(scalePixels(margins.leftMargin), scalePixels(margins.topMargin),
                    scalePixels(margins.rightMargin), scalePixels(margins.bottomMargin));
        }
    }

    public static int scalePixels(int px) {
        // Rounds to the nearest pixel: 7 at scale 1.5 is 10.5, which becomes 11.
        return Math.round(px * scale);
    }

    public static int adaptPx(int px) {
        return scalePixels(px);
    }

    public static float scaleDimension(float dimension) {
        return dimension * scale;
    }

    public static float adaptDimension(float dimension) {
        return scaleDimension(dimension);
    }
}
