/*
 * Checks, under Robolectric on a 1280x720 mdpi screen, how the app's custom views lay out, order
 * their drawing, scroll to focus and read attributes. Each test starts from the bare Activity made
 * in setUp and builds its views in code with the item() and grid() helpers. It then either
 * attaches them to the activity and advances the main looper's clock with idle(), or calls measure
 * and layout itself. Drawing order is checked as a string of child indices, one digit per draw
 * slot.
 */
package com.prilero.fitselected.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.prilero.fitselected.R;
import com.prilero.fitselected.adapter.GridItemProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Layout, drawing-order, scroll and attribute rules of the views; the design width 1280 gives scale 1. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-mdpi")
public class ViewRulesTest {
    private Activity activity;

    @Before
    public void setUp() {
        // setup() runs the activity through create, start and resume, so content views set later
        // are attached to a live window.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private View item() {
        View view = new View(activity);
        // A plain View is not focusable by default; without this, the requestFocus calls in the
        // focus and zoom tests would not land on the item.
        view.setFocusable(true);
        return view;
    }

    private static void assertBounds(View v, int l, int t, int r, int b) {
        // Rect equality compares all four edges, so a failure prints the expected and actual boxes
        // whole.
        assertEquals(new Rect(l, t, r, b), new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom()));
    }

    private static void idle(int ms) {
        // Runs every main-looper task due within the next ms milliseconds, such as layout passes
        // and animation frames.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private WukongGridLayout grid(int count) {
        WukongGridLayout grid = new WukongGridLayout(activity);
        // Every position gets a fresh focusable item, and bind and refresh do nothing, so only the
        // count shapes the layout.
        grid.setAdapter(new GridItemProvider() {
            public int getItemCount() { return count; }
            public View getView(int position, ViewGroup parent, View convertView) { return item(); }
            public void bindView(int position, View view) { }
            public void refreshView(int position, View view) { }
        });
        return grid;
    }

    @Test
    public void mainPageLaysSpansOutColumnByColumnAndScrollsToFocus() {
        MainPageLayout page = new MainPageLayout(activity);
        page.setAdapter(new PagedLayout.Adapter() {
            public int getCount() { return 14; }
            public View getView(int position, View convertView, ViewGroup parent) { return item(); }
        });
        activity.setContentView(page, new ViewGroup.LayoutParams(500, 300));
        idle(10);
        // unit cell 100: column 0 = tiles 0 (2 rows) and 1, columns 1-2 = tile 2 (2x2) over 3 and 4
        assertBounds(page.getChildAt(0), 0, 0, 100, 200);
        assertBounds(page.getChildAt(1), 0, 200, 100, 300);
        assertBounds(page.getChildAt(2), 100, 0, 300, 200);
        assertBounds(page.getChildAt(3), 100, 200, 200, 300);
        assertBounds(page.getChildAt(4), 200, 200, 300, 300);
        assertBounds(page.getChildAt(13), 700, 0, 800, 200);
        // Tile 13 ends at x 800 and the page is 500 wide, so the expected scroll 300 brings its
        // right edge exactly to the page's edge; focusing tile 1 at x 0 scrolls back to 0.
        page.getChildAt(13).requestFocus();
        assertEquals(300, page.getScrollX());
        page.getChildAt(1).requestFocus();
        assertEquals(0, page.getScrollX());
    }

    @Test
    public void gridMeasuresTwelveItemsFourByThree() {
        WukongGridLayout grid = grid(12);
        grid.setGapLength(10);
        grid.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 400, 300);
        // 400x300 split 4 by 3 gives 100x100 cells with each item inset by half the gap: item 0 at
        // 5..95, item 4 starting row 1 at y 105, and item 11 in column 3, row 2 at 305..395 and
        // 205..295.
        assertBounds(grid.getChildAt(0), 5, 5, 95, 95);
        assertBounds(grid.getChildAt(4), 5, 105, 95, 195);
        assertBounds(grid.getChildAt(11), 305, 205, 395, 295);
    }

    private static String order(ViewGroup layout, int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            // getChildDrawingOrder(count, i) names the child drawn in slot i; one digit per child
            // is enough for counts below ten.
            sb.append(layout instanceof WukongGridLayout ? ((WukongGridLayout) layout).getChildDrawingOrder(count, i)
                    : ((WukongHorizontalLinearLayout) layout).getChildDrawingOrder(count, i));
        }
        return sb.toString();
    }

    @Test
    public void focusedItemsAreDrawnLast() {
        WukongGridLayout grid = grid(4);
        assertEquals("0123", order(grid, 4));
        grid.requestChildFocus(grid.getChildAt(1), grid.getChildAt(1));
        // Focusing child 1 moves it to the last slot, while the others keep their order.
        assertEquals("0231", order(grid, 4));

        WukongHorizontalLinearLayout linear = new WukongHorizontalLinearLayout(activity);
        for (int i = 0; i < 5; i++) {
            linear.addView(item());
        }
        linear.requestChildFocus(linear.getChildAt(1), linear.getChildAt(1));
        assertEquals("02341", order(linear, 5));
        // the item losing focus is drawn just below the new one
        linear.requestChildFocus(linear.getChildAt(3), linear.getChildAt(3));
        // After child 3 takes focus, 0, 2 and 4 keep their order, then 1, then 3.
        assertEquals("02413", order(linear, 5));
    }

    @Test
    public void focusZoomsAnItemInAndLosingItZoomsBack() {
        WukongGridLayout grid = grid(12);
        activity.setContentView(grid);
        idle(10);
        View first = grid.getChildAt(0);
        first.requestFocus();
        // 500 ms gives the focus animation time to finish before the scale is read.
        idle(500);
        assertEquals(1.16f, first.getScaleX(), 0.001f);
        // The grid's own zoomed field is expected to stay false while a single item is scaled.
        assertFalse(grid.zoomed);
        grid.getChildAt(1).requestFocus();
        idle(500);
        assertEquals(1f, first.getScaleX(), 0.001f);
        assertEquals(1.16f, grid.getChildAt(1).getScaleY(), 0.001f);
    }

    @Test
    public void relativeLayoutMadeInCodeTakesFocusAndDraws() {
        WukongRelativeLayout layout = new WukongRelativeLayout(activity);
        assertTrue(layout.isFocusable());
        assertFalse(layout.willNotDraw());
        // Built without an attribute set, the layout is still expected to be focusable, to draw,
        // and to have a left padding of 1.
        assertEquals(1, layout.getPaddingLeft());
    }

    @Test
    public void overScrollGoesPastTheItemUpToTheContentEdge() {
        HorizontalOverScrollView scrollView = new HorizontalOverScrollView(activity);
        // With fading edges off, ScrollView's delta does not include a fading-edge length, so the
        // numbers below are plain.
        scrollView.setHorizontalFadingEdgeEnabled(false);
        View content = new View(activity);
        content.setMinimumWidth(1000);
        scrollView.addView(content);
        scrollView.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        scrollView.layout(0, 0, 300, 100);
        // The viewport is 0..300: a rect at 350..450 is 150 past it, plus 64 more; a rect at the
        // content's end needs exactly 1000 - 300 = 700, with no extra beyond the content; a
        // visible rect needs 0.
        assertEquals(150 + 64, scrollView.computeScrollDeltaToGetChildRectOnScreen(new Rect(350, 0, 450, 100)));
        assertEquals(700, scrollView.computeScrollDeltaToGetChildRectOnScreen(new Rect(900, 0, 1000, 100)));
        assertEquals(0, scrollView.computeScrollDeltaToGetChildRectOnScreen(new Rect(100, 0, 200, 100)));
        scrollView.scrollTo(500, 0);
        // The viewport is now 500..800, so the rect at 400..500 lies 100 to its left, plus the
        // same 64.
        assertEquals(-100 - 64, scrollView.computeScrollDeltaToGetChildRectOnScreen(new Rect(400, 0, 500, 100)));
    }

    @Test
    public void progressBarReadsEachSizeFromItsAttribute() {
        // Sizes are given in px on an mdpi screen, so each attribute reaches the bar as that
        // literal pixel count.
        WukongProgressBar bar = new WukongProgressBar(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.strokeWidth, "10px").addAttribute(R.attr.diameter, "100px")
                .addAttribute(R.attr.bgWidth, "6px").addAttribute(R.attr.ringDistance, "4px").build());
        List<RectF> arcs = new ArrayList<>();
        List<Float> sweeps = new ArrayList<>();
        // Records each arc's oval and sweep instead of drawing, so the geometry can be checked
        // without a bitmap.
        Canvas canvas = new Canvas() {
            @Override
            public void drawArc(RectF oval, float start, float sweep, boolean center, Paint paint) {
                arcs.add(new RectF(oval));
                sweeps.add(sweep);
            }
        };
        bar.setProgress(180);
        bar.onDraw(canvas);
        assertEquals(new RectF(5, 5, 117, 117), arcs.get(0));
        assertEquals(new RectF(7, 7, 115, 115), arcs.get(1));
        // The fourth arc spans exactly the 100px diameter, and progress 180 is expected to sweep
        // it 135 degrees.
        assertEquals(new RectF(11, 11, 111, 111), arcs.get(3));
        assertEquals(135f, sweeps.get(3), 0.001f);
    }
}
