/*
 * Adjusts how far a horizontal scroll container moves when a child asks to be shown. The delta is
 * computed as usual, padded by overScrollDistance, then clamped so the scroll never passes either
 * end of the content. Sizes and layout params go through ScreenAdapter.
 */
package com.prilero.fitselected.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import com.lanbezo.lc.ScreenAdapter;

/**
 * 继承HorizontalScrollView，聚焦滚动时在可见区域之外额外多滚动 overScrollDistance 像素
 */
public class HorizontalOverScrollView extends HorizontalScrollView {

    /**
     * Extra pixels added past the edge; 64 until setOverScrollDistance replaces it.
     */
    private int overScrollDistance = 64;

    public HorizontalOverScrollView(Context context) {
        this(context, null);
    }

    public HorizontalOverScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalOverScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ScreenAdapter.adaptView(this);
    }

    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect r) {
        if (this.getChildCount() == 0) {
            return 0;
        }
        int width = this.getWidth();
        int screenLeft = this.getScrollX();
        int screenRight = screenLeft + width;
        int fadingEdge = this.getHorizontalFadingEdgeLength();

        // Fading edges are kept clear only when the rect is not at the content's start or end.
        if (r.left > 0) {
            screenLeft += fadingEdge;
        }

        if (r.right < this.getChildAt(0).getWidth()) {
            screenRight -= fadingEdge;
        }

        int scrollXDelta = 0;
        // Rect sticks out on the right. For example, width 1000, scrollX 0, no fading edge and r
        // from 950 to 1150 give 150 + 64 = 214, capped by the content still to the right of the
        // view.
        if (r.right > screenRight && r.left > screenLeft) {
            // A rect wider than the view is aligned by its left edge so its start stays visible.
            if (r.width() > width) {
                scrollXDelta += (r.left - screenLeft);
            } else {
                scrollXDelta += (r.right - screenRight);
            }
            scrollXDelta += overScrollDistance;
            scrollXDelta = Math.min(scrollXDelta,
                    this.getChildAt(0).getRight() - screenRight);
            return scrollXDelta;
        } else if (r.left < screenLeft && r.right < screenRight) {
            if (r.width() > width) {
                scrollXDelta -= (screenRight - r.right);
            } else {
                scrollXDelta -= (screenLeft - r.left);
            }
            scrollXDelta -= overScrollDistance;
            scrollXDelta = Math.max(scrollXDelta, -this.getScrollX());
            return scrollXDelta;
        }
        // Fully visible rects, or ones overhanging both sides, need no scroll.
        return 0;
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        LayoutParams layoutParams = super.generateLayoutParams(attrs);
        ScreenAdapter.adaptLayoutParams(layoutParams);
        return layoutParams;
    }

    public void setOverScrollDistance(int distance) {
        overScrollDistance = distance;
    }

}
