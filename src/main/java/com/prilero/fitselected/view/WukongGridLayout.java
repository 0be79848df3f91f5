/*
 * Lays out adapter-made item views as a wrapping grid and draws a focus frame around the focused
 * item. onMeasure sizes every child to a quarter of the width and a third of the height, less the
 * gap. layoutGrid then flows them left to right, starting a new row when the next item will not
 * fit. requestChildFocus records which child has focus, and that index drives both the frame in
 * drawChild and getChildDrawingOrder, which paints the focused child last so its zoom overlaps
 * neighbours. The adapter fills, binds or refreshes children by position.
 */
package com.prilero.fitselected.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.prilero.fitselected.adapter.GridItemProvider;
import com.lanbezo.lc.ScreenAdapter;
import com.lanbezo.yogadaren.R;

public class WukongGridLayout extends ViewGroup {

    //布局的适配器
    GridItemProvider adapter;

    //焦点框的drawable
    private Drawable focusDrawable;
    //拿到当前焦点的位置
    private int focusedIndex = -1;
    //能够包住获取焦点的Rect（R.drawable.item_focused）
    private Rect focusRect = new Rect();

    //焦点矩形的padding
    Rect focusPadding = new Rect();

    //空白的Rect
    Rect tempRect = new Rect();

    //默认缩放的图片是否已经缩放过。
    boolean zoomed = false;
    /**
     * 保留上次焦点的位置。
     */
    private int lastFocusedIndex = -1;
    /**
     * 焦点是否在item的子View中。
     */
    private boolean focusInside = false;
    /**
     * 焦点监听
     */
    public View.OnFocusChangeListener focusListener = new GridFocusListener(this);
    /**
     * item之间的两侧的gap
     */
    int halfGap;

    public WukongGridLayout(Context context) {
        this(context, null);
    }

    public WukongGridLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public WukongGridLayout(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        // Reads the gap attribute (default 0) and keeps half of it, truncated: a 25 px gap gives
        // halfGap 12.
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                com.prilero.fitselected.R.styleable.BasePageLayout);
        float gap = typedArray.getDimension(com.prilero.fitselected.R.styleable.BasePageLayout_gap, 0);
        typedArray.recycle();
        halfGap = (int) (gap / 2);
        ScreenAdapter.adaptView(this);
        // Turning off clipping lets the scaled child and the frame extend past this view and its
        // padding.
        setClipChildren(false);
        setClipToPadding(false);
        initFocusDrawable(context);
    }

    /**
     * 初始化控件的位置信息。
     */
    private void layoutGrid(int l, int t, int r, int b) {
        // Each item takes a cell of its measured size plus 2 * halfGap and sits inset by halfGap.
        // For example, 240 px items with halfGap 5 and a 1000 px content width take 250 px cells,
        // so the fifth item wraps.
        int count = getChildCount();

        int paddingLeft = getPaddingLeft();
        int paddingRight = r - l - getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = b - t - getPaddingBottom();

        int childTop = paddingTop;
        int childLeft = paddingLeft;

        for (int i = 0; i < count; i++) {
            View item = getChildAt(i);

            int measureWidth = item.getMeasuredWidth();
            int measureHeight = item.getMeasuredHeight();

            int rightX = childLeft + measureWidth + 2 * halfGap;
            int bottomY = childTop + measureHeight + 2 * halfGap;

            item.layout(childLeft + halfGap, childTop + halfGap,
                    rightX - halfGap, bottomY - halfGap);


            childLeft += (measureWidth + 2 * halfGap);

            if (i + 1 < count) {
                View next = getChildAt(i + 1);
                int nextWidth = next.getMeasuredWidth();
                int nextHeight = next.getMeasuredHeight();

                // The row advances by the height of the item just placed, the last one in its row.
                if (childLeft + nextWidth > paddingRight) {  //if換行
                    int rowHeight = measureHeight + 2 * halfGap;
                    childTop += rowHeight;
                    childLeft = paddingLeft;
                }
            }
        }
    }

    private void initFocusDrawable(Context context) {
        Resources res = context.getResources();
        focusDrawable = res.getDrawable(R.drawable.item_focused);
        // The drawable's padding is how far the frame reaches beyond the item on each side.
        focusDrawable.getPadding(focusPadding);
        // Needed so getChildDrawingOrder is consulted at all.
        setChildrenDrawingOrderEnabled(true);
    }

    /**
     * Scales the item to 1.16 over 200 ms. zoomed is set at once, before the animation runs, and
     * from then on drawChild skips the frame.
     */
    void zoomIn(final View view) {
        view.animate().scaleX(1.16f).scaleY(1.16f)
                .setListener(new GridZoomInListener(this, view))
                .setDuration(200);
        zoomed = true;
    }

    /**
     * Returns the item to normal scale over 100 ms; zoomed is not touched here.
     */
    final void zoomOut(View view) {
        view.animate().scaleX(1.0f).scaleY(1.0f)
                .setDuration(100)
                .setListener(new GridZoomOutListener(this));
    }

    /**
     * 绑定数据和界面。
     */
    public void bindItems() {
        // Creates missing children first, then binds every adapter position to the child at the
        // same index.
        if (adapter != null) {
            Log.i("log", "bind" + adapter.getItemCount() + "-" + getChildCount());
            if (adapter.getItemCount() > getChildCount()) {
                fillViews();
            }
            for (int i = 0; i < adapter.getItemCount(); i++) {
                adapter.bindView(i, getChildAt(i));
            }
        }
    }

    @Override
    public void addView(View child, int i, LayoutParams lp) {
        super.addView(child, i, lp);
        // All addView overloads of ViewGroup end here, so every child gets the shared focus
        // listener.
        child.setOnFocusChangeListener(focusListener);
    }

    /**
     * 刷新adapter的数据。
     */
    public void refreshItems() {
        // Same as bindItems but calls refreshView on each position.
        if (adapter != null) {
            if (adapter.getItemCount() > getChildCount()) {
                fillViews();
            }
            for (int i = 0; i < adapter.getItemCount(); i++) {
                adapter.refreshView(i, getChildAt(i));
            }
        }
    }

    /**
     * 填充布局。
     */
    public void fillViews() {
        if (adapter != null) {
            // Passes the current child at that index for reuse. A view already parented here is
            // kept in place; anything else is appended at the end.
            for (int i = 0; i < adapter.getItemCount(); i++) {
                View item = adapter.getView(i, this, getChildAt(i));
                if (item.getParent() != this) {
                    addView(item);
                }
            }
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // The frame is drawn just before the focused child, so the child paints on top of it, and
        // only while focus is on the item itself and it is not zoomed. Example: a 200x100 item at
        // (50,40) with 10 px frame padding gives a 232x116 scaled box offset by 16 and 8, so the
        // frame is drawn at (24,22) sized 252x136.
        if (child == getFocusedChild() && !focusInside && !zoomed) {
            child.getDrawingRect(focusRect);
            offsetDescendantRectToMyCoords(child, focusRect);
            int w = (int) (1.16f * focusRect.width());
            int h = (int) (1.16f * focusRect.height());
            int offsetX = (w - focusRect.width()) / 2;
            int offsetY = (h - focusRect.height()) / 2;
            int x = focusRect.left - focusPadding.left - offsetX;
            int y = focusRect.top - focusPadding.top - offsetY;
            w += (focusPadding.left + focusPadding.right);
            h += (focusPadding.top + focusPadding.bottom);
            canvas.save();
            canvas.translate(x, y);
            focusDrawable.setBounds(0, 0, w, h);
            focusDrawable.draw(canvas);
            canvas.restore();
        }
        return super.drawChild(canvas, child, drawingTime);
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int currentIndex) {
        // Moves the focused index to the last drawing slot and shifts the ones after it down by
        // one. With five children and index 1 focused, slots 0 to 4 draw children 0, 2, 3, 4, 1.
        if (focusedIndex == -1) {  // no item is focused
            return super.getChildDrawingOrder(childCount, currentIndex);
        }
        if (currentIndex == childCount - 1) {  //最后一个绘制focusItem.
            return focusedIndex;
        }
        if (currentIndex >= focusedIndex) {  //位于右边的view都往左边移动。
            return currentIndex + 1;
        }
        return currentIndex;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutGrid(l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getChildCount();
        // The content area is split into a 4 by 3 grid. Width 1200 and height 600 with halfGap 10
        // measure every child at exactly 280 by 180, whatever its own layout params say.
        int height = MeasureSpec.getSize(heightMeasureSpec)
                - getPaddingTop() - getPaddingBottom();
        int width = MeasureSpec.getSize(widthMeasureSpec)
                - getPaddingLeft() - getPaddingRight();
        //每个块的宽高
        int h = height / 3;
        int w = width / 4;
        // Sets this view's own size from the incoming specs before the children are measured.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            int ah = MeasureSpec.makeMeasureSpec(h - 2 * halfGap,
                    MeasureSpec.EXACTLY);
            int aw = MeasureSpec.makeMeasureSpec(w - 2 * halfGap,
                    MeasureSpec.EXACTLY);
            view.measure(aw, ah);
        }
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        lastFocusedIndex = focusedIndex;
        focusedIndex = indexOfChild(child);
        // True when focus sits on a view nested inside the item rather than on the item itself;
        // drawChild then omits the frame.
        focusInside = (child != focused);
    }

    /**
     * 设置adapter!!!
     */
    public void setAdapter(GridItemProvider adapter) {
        // Fills children at once; a null adapter is stored and leaves the layout unchanged.
        this.adapter = adapter;
        fillViews();
    }

    /**
     * 设置item间的间距
     */
    public void setGapLength(int gapLength) {
        // Only stores the value; it is used from the next measure and layout pass.
        halfGap = gapLength / 2;
    }
}
