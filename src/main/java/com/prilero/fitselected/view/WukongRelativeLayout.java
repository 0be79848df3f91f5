/*
 * Builds a focusable, clickable layout that draws a rectangular outline over its edge while it
 * holds focus. onFocusChanged records the focus flag, onDraw reads it on the next pass, and
 * setBorderCorlor swaps the outline color.
 */
package com.prilero.fitselected.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.lanbezo.lc.AutoRelativeLayout;
import com.lanbezo.lc.ScreenAdapter;

/**
 * 获得焦点时绘制描边的RelativeLayout
 */
public class WukongRelativeLayout extends AutoRelativeLayout {

    private boolean focused = false;


    // 描边画笔
    Paint borderPaint = new Paint();


    public WukongRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The stroke is centered on the view edge, so about one of its 2 scaled pixels falls
        // inside. Children are drawn after onDraw, and this 1-pixel inset keeps them from covering
        // that part.
        int padding = ScreenAdapter.scalePixels(1);
        setPadding(padding,padding,padding,padding);
        init();
    }

    public WukongRelativeLayout(Context context) {
        super(context);

        int padding = ScreenAdapter.scalePixels(1);
        setPadding(padding,padding,padding,padding);
        init();
    }

    public WukongRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        int padding = ScreenAdapter.scalePixels(1);
        setPadding(padding,padding,padding,padding);
        init();
    }

    private void init() {
        setFocusable(true);
        setClickable(true);
        // A ViewGroup normally skips its own onDraw, so without this the outline would never
        // appear.
        setWillNotDraw(false);// 让ViewGroup执行onDraw

        borderPaint.setColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        if (focused) {

            // The width is rescaled on every focused draw rather than once in init.
            int borderWidth = ScreenAdapter.scalePixels(2);
            borderPaint.setStrokeWidth(borderWidth);
            borderPaint.setStyle(Paint.Style.STROKE);
            // 描边
            canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), borderPaint);
        }


    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // The flag is only stored; it takes effect on the next onDraw.
        focused = gainFocus;

    }

    public void setBorderCorlor(int color){
        if(borderPaint != null){
            borderPaint.setColor(color);
            // The new color is drawn on the next pass even if focus has not changed.
            invalidate();
        }
    }

}
