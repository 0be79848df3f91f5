/*
 * Lays out adapter-made item views in one horizontal row of fixed-width slots, sized so a parent
 * HorizontalOverScrollView can scroll through them. onMeasure makes this view itemWidth per child
 * plus side padding wide, and each child a slot less the gap; layoutItems places them in order.
 * requestChildFocus keeps the current and previous focused index. reorderChildIndex uses these to
 * paint the previous and then the current focused child after all others, and drawChild uses the
 * current one to frame the focused item when showFocusDrawable allows. The adapter creates at most
 * seventeen children.
 */
package com.prilero.fitselected.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.prilero.fitselected.adapter.LinearItemProvider;
import com.lanbezo.lc.ScreenAdapter;
import com.lanbezo.yogadaren.R;

public class WukongHorizontalLinearLayout extends ViewGroup {
    LinearItemProvider adapter;
    int halfGap;
    boolean zoomed = false;
    private int focusedIndex = -1;
    private int lastFocusedIndex = -1;
    private boolean focusInside = false;
    private Drawable focusDrawable;
    private Rect focusRect = new Rect();
    Rect focusPadding = new Rect();
    Rect gapRect = new Rect();
    /**
     * Unadapted default; the two-argument constructor replaces it from the itemWidth attribute.
     */
    private int itemWidth = 256;    // 每一项的宽度
    private int sidePadding = 0;    // 左右两侧的padding
    private boolean showFocusDrawable = true;

    public OnFocusChangeListener focusListener = new LinearFocusListener(this);

    public WukongHorizontalLinearLayout(Context context) {
        this(context, null);
    }

    /**
     * Calls the three-argument constructor, which already reads gap and sets up the view, then
     * reads the attributes again. Only this path reads itemWidth, sidePadding and
     * showFocusDrawable. The one-argument constructor passes through here with null attrs and gets
     * the defaults run through ScreenAdapter.adaptPx, while a direct three-argument call keeps the
     * raw field defaults.
     */
    public WukongHorizontalLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

        TypedArray ta = context.obtainStyledAttributes(attrs, com.prilero.fitselected.R.styleable.BasePageLayout);
        float gap = ta.getDimension(com.prilero.fitselected.R.styleable.BasePageLayout_gap, 0);
        gap = ScreenAdapter.adaptDimension(gap);
        itemWidth = ScreenAdapter.adaptPx((int) ta.getDimension(
                com.prilero.fitselected.R.styleable.BasePageLayout_itemWidth, itemWidth));
        sidePadding = ScreenAdapter.adaptPx((int) ta.getDimension(
                com.prilero.fitselected.R.styleable.BasePageLayout_sidePadding, 0));
        showFocusDrawable = ta.getBoolean(com.prilero.fitselected.R.styleable.BasePageLayout_showFocusDrawable, true);
        ta.recycle();
        // Half of the screen-adapted gap, truncated to whole pixels.
        halfGap = (int) (gap / 2);
        ScreenAdapter.adaptView(this);
        setClipChildren(false);
        setClipToPadding(false);
        initFocusDrawable(context);
    }

    public WukongHorizontalLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray ta = context.obtainStyledAttributes(attrs, com.prilero.fitselected.R.styleable.BasePageLayout);
        float gap = ta.getDimension(com.prilero.fitselected.R.styleable.BasePageLayout_gap, 0);
        gap = ScreenAdapter.adaptDimension(gap);
        ta.recycle();

        halfGap = (int) (gap / 2);
        ScreenAdapter.adaptView(this);
        setClipChildren(false);
        setClipToPadding(false);
        initFocusDrawable(context);
    }

    /**
     * With one focus this matches the grid layout's order. With two, the current one draws last,
     * the previous one just before it, and the rest keep their order. Six children with current 4
     * and previous 1 give slots 0 to 5 drawing 0, 2, 3, 5, 1, 4.
     */
    private int reorderChildIndex(int childCount, int index) {
        if (focusedIndex == -1) {  // no item is focused
            return super.getChildDrawingOrder(childCount, index);
        }

        // A repeated focus on the same index is also treated as a single focus.
        if (lastFocusedIndex == -1 || lastFocusedIndex == focusedIndex) {
            //只有一个焦点
            if (index == childCount - 1) {
                return focusedIndex;
            }
            if (index >= focusedIndex) {
                return index + 1;
            }
            return index;
        }
        //两个焦点的情况
        int firstIndex = Math.min(focusedIndex, lastFocusedIndex);
        int secondIndex = Math.max(focusedIndex, lastFocusedIndex);
        if (index == childCount - 1) {  //最后一个绘制focusItem.
            return focusedIndex;
        }
        if (index == childCount - 2) {
            return lastFocusedIndex;
        }
        // The pre-decrement lowers the threshold by one because two end slots are taken; from
        // there, indices skip both focused children.
        if (index >= --secondIndex) {  //位于secondIndex右边的view都往左边移动
            return index + 2;
        }
        if (index >= firstIndex) {
            return index + 1;
        }
        return index;
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int index) {
        return reorderChildIndex(childCount, index);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutItems(l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without an adapter the view measures like a plain ViewGroup.
        if (adapter == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int count = getChildCount();

        int height = MeasureSpec.getSize(heightMeasureSpec);
        int width = itemWidth;
        // Replaces any padding on each pass: sidePadding left and right, none top and bottom.
        this.setPadding(sidePadding, 0, sidePadding, 0);
        // Width is forced to itemWidth * count + 2 * sidePadding; for example, 5 items of 256 with
        // 40 px side padding give 1360. Height follows the incoming spec.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width * count + 2 * sidePadding, MeasureSpec
                .EXACTLY), heightMeasureSpec);
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            // Children get the full spec height and one slot width, each less 2 * halfGap: with
            // halfGap 8, a 256 slot yields a 240 px child.
            int totalWH = height - 2 * halfGap;
            int totalWW = width - 2 * halfGap;
            int ah = MeasureSpec.makeMeasureSpec(totalWH, MeasureSpec.EXACTLY);
            int aw = MeasureSpec.makeMeasureSpec(totalWW, MeasureSpec.EXACTLY);
            view.measure(aw, ah);
        }
        //控制是否能过拖拽太远..
        ViewParent parent = getParent();
        // Sets the parent's extra focus-scroll distance to sidePadding plus 10 adapted pixels; any
        // other parent is left alone.
        if (parent instanceof HorizontalOverScrollView) {
            HorizontalOverScrollView scrollView = (HorizontalOverScrollView) parent;
            scrollView.setOverScrollDistance(sidePadding + ScreenAdapter.adaptPx(10));
        }
    }

    /**
     * Slots run from the left padding with each child inset by halfGap, and the next slot starts
     * one pixel after the previous slot's right edge. With sidePadding 40, halfGap 8 and 240 px
     * children, the first child spans 48 to 288 and the second slot starts at 297.
     */
    private void layoutItems(int l, int t, int r, int b) {
        int childCount = getChildCount();
        int paddingLeft = getPaddingLeft();
        int paddingRight = r - l - getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = b - t - getPaddingBottom();

        int childLeft = paddingLeft;
        int last = childLeft;
        int gap = halfGap * 2;

        for (int i = 0; i < childCount; i++) {
            View item = getChildAt(i);
            int measureWidth = item.getMeasuredWidth();
            int measureHeight = item.getMeasuredHeight();
            int rightX = childLeft + measureWidth + gap;

            item.layout(childLeft + halfGap, paddingTop + halfGap,
                    rightX - halfGap, paddingTop + measureHeight + gap - halfGap);
            if (rightX > last) {
                last = rightX;
            }

            if (i + 1 < childCount) {
                childLeft = last + 1;
            }
        }
    }

    public void fillViews() {
        if (adapter != null) {
            for (int i = 0; i < adapter.getItemCount(); i++) {
                // Only positions 0 to 16 get a view; later items have no child.
                if (i < 17) {
                    View item = adapter.getView(i, this, getChildAt(i));
                    if (item.getParent() != this) {
                        addView(item);
                    }
                }
            }
        }
    }

    public void bindItems() {
        if (adapter != null) {
            // Creates missing children, then binds each adapter position to the child at that
            // index.
            if (adapter.getItemCount() > getChildCount()) {
                fillViews();
            }
            for (int i = 0; i < adapter.getItemCount(); i++) {
                adapter.bindView(i, getChildAt(i));
            }
        }
    }

    @Override
    public void addView(View child, int index, LayoutParams params) {
        super.addView(child, index, params);
        // All addView overloads route here, so each child gets the shared focus listener.
        child.setOnFocusChangeListener(focusListener);
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        lastFocusedIndex = focusedIndex;
        focusedIndex = indexOfChild(child);
        // True when focus is on a view inside the item; drawChild then draws no frame.
        focusInside = child != focused;
    }

    public void setAdapter(LinearItemProvider adapter) {
        // A null adapter is ignored and the current one kept.
        if (adapter != null) {
            this.adapter = adapter;
            fillViews();
        }
    }

    private void initFocusDrawable(Context context) {
        Resources res = context.getResources();
        focusDrawable = res.getDrawable(R.drawable.item_focused);
        focusDrawable.getPadding(focusPadding);
        setChildrenDrawingOrderEnabled(true);
    }

    /**
     * animate() exists from API level 12; the annotation only informs lint and adds no runtime
     * check. zoomed is set before the 200 ms scale to 1.16 finishes, which stops drawChild from
     * framing the item.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    void zoomIn(final View view) {
        view.animate().scaleX(1.16f).scaleY(1.16f).setDuration(200)
                .setListener(new LinearZoomInListener(this, view));
        zoomed = true;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    final void zoomOut(View view) {
        view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(100)
                .setListener(new LinearZoomOutListener(this, view));
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        LayoutParams layoutParams = super.generateLayoutParams(attrs);
        ScreenAdapter.adaptLayoutParams(layoutParams);
        return layoutParams;
    }

    /**
     * Stored only; applies from the next measure and layout.
     */
    public void setGapLength(int gapLength) {
        halfGap = gapLength / 2;
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // Same frame geometry as the grid layout: the frame matches the item scaled by 1.16 plus
        // the drawable's padding on each side.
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

            // The flag only skips the frame; the child itself is still drawn normally.
            if (showFocusDrawable) {
                canvas.save();
                canvas.translate(x, y);
                focusDrawable.setBounds(0, 0, w, h);
                focusDrawable.draw(canvas);
                canvas.restore();
            }
        }
        return super.drawChild(canvas, child, drawingTime);
    }
}
