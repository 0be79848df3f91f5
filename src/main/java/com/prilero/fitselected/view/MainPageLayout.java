/*
 * Supplies the cell spans for a PagedLayout. The first thirteen positions read fixed row and
 * column spans from two tables, and later ones fall back to defaults.
 */
package com.prilero.fitselected.view;

import android.content.Context;
import android.util.AttributeSet;

public class MainPageLayout extends PagedLayout {
    /**
     * Indexed by child position; both tables have thirteen entries.
     */
    private static final int[] rowSpans = new int[] {2, 1, 2, 1, 1, 2, 1, 2, 1, 2, 1, 2, 1};
    private static final int[] columnSpans = new int[] {1, 1, 2, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1};

    public MainPageLayout(Context context) {
        super(context);
    }

    public MainPageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MainPageLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public int getColumnSpan(int position) {
        return position < columnSpans.length ? columnSpans[position] : 1;
    }
    @Override
    public int getRowSpan(int position) {
        // Past the table, even positions span one row and odd ones two: position 13 gives 2, 14
        // gives 1.
        return position < rowSpans.length ? rowSpans[position] : (position % 2 == 0 ? 1 : 2);
    }
}
