/*
 * Subclasses give each position's row and column span, and setAdapter fills the children.
 * onMeasure takes the cell side from the height, runs placeItems to fill the columns and rows
 * arrays, and sizes each child. onLayout then reads those arrays, so it needs a measure pass over
 * the same children first. requestChildFocus scrolls horizontally, and the shared halfGap insets
 * every cell.
 */
package com.prilero.fitselected.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 按行列跨度排列item：3行的正方形单元格，一列一列地填充，横向滚动使焦点item可见。
 */
public abstract class PagedLayout extends ViewGroup {
    private static final int ROWS = 3;
    private int halfGap;
    private int unit;
    private int[] columns = new int[0];
    private int[] rows = new int[0];

    public PagedLayout(Context context) {
        this(context, null);
    }

    public PagedLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagedLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray ta = context.obtainStyledAttributes(attrs, com.prilero.fitselected.R.styleable.BasePageLayout);
        // Each cell is inset by half the gap on every side, so two neighbouring items end up one
        // full gap apart.
        halfGap = (int) (ta.getDimension(com.prilero.fitselected.R.styleable.BasePageLayout_gap, 0) / 2);
        ta.recycle();
        // Lets children draw outside their own bounds instead of being cut at the layout's edge.
        setClipChildren(false);
    }

    public abstract int getColumnSpan(int position);

    public abstract int getRowSpan(int position);

    public void setAdapter(Adapter adapter) {
        // The old children are dropped and each view is requested with a null convertView, so the
        // adapter builds every view anew.
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(adapter.getView(i, null, this));
        }
    }

    /** 每个item放在能放下它的最靠左的位置，同一列从上往下 */
    private int placeItems() {
        int count = getChildCount();
        columns = new int[count];
        rows = new int[count];
        // next[r] is the first free column in row r, and all rows start free at column 0.
        int[] next = new int[ROWS];
        int width = 0;
        for (int i = 0; i < count; i++) {
            int rowSpan = getRowSpan(i);
            // MAX_VALUE makes the first start row that fits always win. Spans must lie between 1
            // and ROWS: with 0 the index r + rowSpan - 1 is -1 at r 0.
            int column = Integer.MAX_VALUE;
            for (int r = 0; r + rowSpan <= ROWS; r++) {
                int c = Math.max(next[r], next[r + rowSpan - 1]);
                // Strict less-than keeps the topmost row on a tie. Example: a 2x2 item gets column
                // 0, row 0 and sets next to [2,2,0]; a 1x1 item then gets row 2, column 0; another
                // 1x1 gets row 2, column 1.
                if (c < column) {
                    column = c;
                    rows[i] = r;
                }
            }
            columns[i] = column;
            for (int r = rows[i]; r < rows[i] + rowSpan; r++) {
                next[r] = column + getColumnSpan(i);
            }
            // The content width in cells is the furthest column end over all items: 2 in the
            // example above.
            width = Math.max(width, column + getColumnSpan(i));
        }
        return width;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Cells are square with their side taken from the height, and integer division drops the
        // remainder. Example: height 630 with padding 15 top and bottom gives 200.
        unit = (height - getPaddingTop() - getPaddingBottom()) / ROWS;
        // placeItems has to run here, because onLayout reads the columns and rows it fills.
        int width = placeItems() * unit + getPaddingLeft() + getPaddingRight();
        for (int i = 0; i < getChildCount(); i++) {
            // Each child is exactly its span in cells less one full gap. Example: a 2x1 span with
            // unit 200 and halfGap 10 measures 380 by 180.
            getChildAt(i).measure(
                    MeasureSpec.makeMeasureSpec(getColumnSpan(i) * unit - 2 * halfGap, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getRowSpan(i) * unit - 2 * halfGap, MeasureSpec.EXACTLY));
        }
        // The height is always the spec's size, while the width is resolved against its spec.
        // Under EXACTLY the parent's width wins and the rest is reached by scrolling.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Position is padding plus cell index times unit plus the half gap, matching the size
            // given in onMeasure.
            int left = getPaddingLeft() + columns[i] * unit + halfGap;
            int top = getPaddingTop() + rows[i] * unit + halfGap;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        // left is the scroll that shows the child's left edge with its half gap and padding. right
        // is the scroll that puts its right edge plus half gap and padding at the view's right
        // edge.
        int left = child.getLeft() - halfGap - getPaddingLeft();
        int right = child.getRight() + halfGap + getPaddingRight() - getWidth();
        // Scrolls only as far as needed and jumps without animation. Example: width 1000, no
        // padding, halfGap 10, child 1210 to 1590, scrollX 0 gives right 600, so it scrolls to
        // 600.
        if (left < getScrollX()) {
            scrollTo(left, 0);
        } else if (right > getScrollX()) {
            scrollTo(right, 0);
        }
    }

    /** 提供item的view */
    public abstract static class Adapter {
        public abstract int getCount();

        public abstract View getView(int position, View convertView, ViewGroup parent);
    }
}
