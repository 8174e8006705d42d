/*
 * onMeasure measures each shown child unconstrained to get its aspect ratio and asks the strategy
 * for that count for rectangles. It then measures every child again with exact specs and keeps the
 * result, which onLayout reads, so onLayout relies on a measure pass having run first. Owners
 * reach the layout through getHost and change its sizes through the host's updateLayout, which
 * requests a new pass.
 */
package com.vk.common.view.flex;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.vk.common.view.flex.strategy.FlexLayoutStrategy;

import java.util.List;

/**
 * Lays its children (up to FlexLayoutStrategy.maxItemCount; the rest are not shown) out as a grid
 * of attachments: each child's aspect ratio comes from its own measured size, the strategy for the
 * child count places them in a box as wide as the layout (or columnWidth) and as tall as it (or
 * rowHeight), and verticalGap is left between neighbours. The container is at least
 * containerHeight tall.
 */
public class FlexLayout extends ViewGroup {
    private final FlexLayoutStrategy strategy = new FlexLayoutStrategy();
    private final FlexLayoutHost host = new FlexLayoutDelegate(this);
    private FlexLayoutState state;
    private int columnWidth;
    private int rowHeight;
    private float verticalGap;
    private float containerHeight;
    private SizeEntities1 result;

    public FlexLayout(Context context) {
        super(context);
    }

    public FlexLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlexLayoutHost getHost() {
        return host;
    }

    public void setState(FlexLayoutState state) {
        this.state = state;
    }

    static FlexLayoutState getState(FlexLayout layout) {
        return layout.state;
    }

    static void updateLayout(FlexLayout layout, int columnWidth, int rowHeight, float verticalGap, float containerHeight) {
        layout.columnWidth = columnWidth;
        layout.rowHeight = rowHeight;
        layout.verticalGap = verticalGap;
        layout.containerHeight = containerHeight;
        layout.requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // A column width of zero or less sets no limit, so the parent's width is used.
        if (columnWidth > 0) {
            width = Math.min(width, columnWidth);
        }
        int count = Math.min(getChildCount(), strategy.getMaxItemCount());
        float[] ratios = new float[count];
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // A child that reports no size counts as square (ratio 1); a child of 300 by 200 px
            // gives 1.5.
            ratios[i] = w > 0 && h > 0 ? (float) w / h : 1f;
        }
        // Without a row height the box is as tall as it is wide, so a 600 px wide layout gets a
        // 600 by 600 box.
        result = strategy.getStrategy(count).layout(new SizeEntities(width, rowHeight > 0 ? rowHeight : width, ratios));
        List<SizeEntities3> rects = result.getChildrenCoordinates();
        int gap = Math.round(verticalGap);
        for (int i = 0; i < getChildCount(); i++) {
            int w = 0;
            int h = 0;
            if (i < count) {
                SizeEntities3 r = rects.get(i);
                // The gap is taken only from sides that do not touch the container's right or
                // bottom edge, so the outer items stay flush. In a 400 px wide container, a
                // rectangle at x 0 and 200 wide loses the gap, while one at x 200 and 200 wide
                // keeps its full 200.
                w = r.getX() + r.getWidth() < result.getContainerWidth() ? r.getWidth() - gap : r.getWidth();
                h = r.getY() + r.getHeight() < result.getContainerHeight() ? r.getHeight() - gap : r.getHeight();
            }
            // Children past the strategy's count are measured to zero size, which hides them.
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(Math.max(w, 0), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(h, 0), MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(result.getContainerWidth(), Math.max(result.getContainerHeight(), Math.round(containerHeight)));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        List<SizeEntities3> rects = result.getChildrenCoordinates();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int x = i < rects.size() ? rects.get(i).getX() : 0;
            int y = i < rects.size() ? rects.get(i).getY() : 0;
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
        }
    }
}
