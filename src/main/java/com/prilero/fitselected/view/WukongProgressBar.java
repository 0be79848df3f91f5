/*
 * Draws a round gauge on a filled background disc: a thin white ring, a faded track arc and a
 * colored progress arc. All the arcs are 270 degrees wide and start at 135 degrees, so the opening
 * sits at the bottom. The constructor reads four sizes, and initPaints then builds the paints and
 * the three rectangles once. onDraw only reads that state, and setProgress stores a new value and
 * asks for a redraw.
 */
package com.prilero.fitselected.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.lanbezo.lc.ScreenAdapter;
import com.lanbezo.yogadaren.R;

public class WukongProgressBar extends View {
    private Paint progressPaint, ringPaint, bgPaint;
    private int progress;
    private RectF progressRect;
    private RectF ringRect;
    private RectF bgRect;

    private float strokeWidth; // 画笔宽度
    private float diameter; // 进度圆直径
    private float distance; // 画进度实心圆时外切圆到实心圆的距离
    private float bgWidth; // 背景扩大后和进度圆的距离
    private int defaultColor, processColor;

    public WukongProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs,
                com.prilero.fitselected.R.styleable.WukongProgressBar);

        // Each size is read through its generated styleable index. A missing attribute gives 0
        // before scaling.
        strokeWidth = a.getDimension(com.prilero.fitselected.R.styleable.WukongProgressBar_strokeWidth, 0);
        strokeWidth = ScreenAdapter.scaleDimension(strokeWidth);

        diameter = a.getDimension(com.prilero.fitselected.R.styleable.WukongProgressBar_diameter, 0);
        diameter = ScreenAdapter.scaleDimension(diameter);

        distance = a.getDimension(com.prilero.fitselected.R.styleable.WukongProgressBar_ringDistance, 0);
        distance = ScreenAdapter.scaleDimension(distance);

        bgWidth = a.getDimension(com.prilero.fitselected.R.styleable.WukongProgressBar_bgWidth, 0);
        bgWidth = ScreenAdapter.scaleDimension(bgWidth);
        a.recycle();

        Log.v("mandy", "mWidth :" + strokeWidth + "mDiameter :" + diameter
                + " mDistance:" + distance + "mBgwidth :" + bgWidth);
        // The paints and rectangles are built from the four scaled sizes, so this call must come
        // after they are read.
        initPaints();

    }

    private void initPaints() {
        defaultColor = getResources().getColor(R.color.defaultColor);
        processColor = getResources().getColor(R.color.processColor);

        progressPaint = new Paint();
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setAntiAlias(true);
        // The arcs use half the configured stroke width, while the padding below is computed from
        // the full width.
        progressPaint.setStrokeWidth(strokeWidth * 0.5f);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(defaultColor);

        bgPaint = new Paint();
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setAntiAlias(true);
        bgPaint.setStrokeCap(Paint.Cap.ROUND);
        bgPaint.setColor(getResources().getColor(R.color.wukongprogressbarbg));// 背景颜色

        ringPaint = new Paint();
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setAntiAlias(true);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
        // This width is a fixed 2 pixels and does not go through ScreenAdapter.
        ringPaint.setStrokeWidth(2);
        ringPaint.setColor(Color.WHITE);

        // Worked example: strokeWidth 10, bgWidth 6, diameter 100 give padding 5, arcStart 11 and
        // arcEnd 111. The progress arcs then sit in the square 11..111 and the background disc in 5..117.
        // Each int cast truncates fractions.
        int padding = (int) (strokeWidth / 2F);
        int arcStart = (int) (padding + bgWidth);
        int arcEnd = (int) (arcStart + diameter);
        progressRect = new RectF(arcStart, arcStart, arcEnd, arcEnd);
        // The ring square grows outward by distance on every side; with distance 4 the example
        // square becomes 7..115.
        ringRect = new RectF(arcStart - distance, arcStart - distance, arcEnd + distance,
                arcEnd + distance);
        bgRect = new RectF(padding, padding, arcEnd + bgWidth, arcEnd + bgWidth);

        progress = 0;

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 背景
        canvas.drawArc(bgRect, 0, 360, false, bgPaint);

        canvas.drawArc(ringRect, 135, 270, false, ringPaint);

        Paint paint = progressPaint;
        // 底圆
        if (progress < 360) {
            paint.setColor(defaultColor);
            paint.setAlpha(127);
            canvas.drawArc(progressRect, 135, 270, false, paint);

        }

        // 进度圆

        if (progress != 0) {
            // Progress is on a 0..360 scale mapped onto the 270-degree arc, so 180 sweeps 135
            // degrees. No clamping is applied, so the sweep scales linearly with whatever value is
            // stored.
            float sweepAngle = 270f * progress / 360f;
            paint.setAlpha(255);
            paint.setColor(processColor);
            canvas.drawArc(progressRect, 135, sweepAngle, false, paint);
        }

    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        // No other state changes; the redraw picks up the new value in onDraw.
        invalidate();

    }

}
