package com.prilero.fitselected.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.Calendar;

public class ImageOptions {
    private static final String[] WEEK_NAMES = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    /** The name of a Calendar.DAY_OF_WEEK, null out of range. */
    public static String weekName(int dayOfWeek) {
        if (dayOfWeek < Calendar.SUNDAY || dayOfWeek > Calendar.SATURDAY) return null;
        return WEEK_NAMES[dayOfWeek - Calendar.SUNDAY];
    }

    /** A background picture, at 16 bits a pixel. */
    public static Bitmap loadBitmap(Context context, int resId) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        return BitmapFactory.decodeResource(context.getResources(), resId, opts);
    }

    /** Drops the view's background and frees its bitmap. */
    public static void releaseBackground(View view) {
        Drawable bg = view.getBackground();
        view.setBackgroundDrawable(null);
        if (bg instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) bg).getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) bitmap.recycle();
        }
    }

    /** Options that show the placeholder while loading, for no URL and on failure. */
    public static DisplayImageOptions displayOptions(int placeholderRes) {
        return new DisplayImageOptions.Builder().showImageOnLoading(placeholderRes)
                .showImageForEmptyUri(placeholderRes).showImageOnFail(placeholderRes)
                .cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    public static DisplayImageOptions create(int placeholderRes) {
        return displayOptions(placeholderRes);
    }
}
