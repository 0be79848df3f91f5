/*
 * A TextView whose setAutoTextSize takes a design-pixel size and applies it scaled by
 * ScreenAdapter.
 */
package com.lanbezo.lc;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class AutoTextView extends TextView {

    public AutoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 按设计尺寸（像素）设置字号 */
    public void setAutoTextSize(float size) {
        // The pixel unit avoids a second density scaling; at 1920 px wide, 24 becomes 36 px.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenAdapter.scaleDimension(size));
    }
}
