package com.vk.lists;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A list screen with its full-screen states (loading, error, empty) and a footer for the next
 * page; a PaginationHelper drives it.
 */
public abstract class AbstractPaginatedView extends FrameLayout implements PaginationHelper.PaginationView {

    public enum LayoutType {
        LINEAR, GRID, STAGGERED_GRID
    }

    /** Chooses how the list lays out its items; build() applies it. */
    public class LayoutBuilder {
        final LayoutType type;
        int spanCount = 2;

        LayoutBuilder(LayoutType type) {
            this.type = type;
        }

        public LayoutBuilder setSpanCount(int spanCount) {
            this.spanCount = spanCount;
            return this;
        }

        public void build() {
            applyLayout(this);
        }
    }

    protected PaginationHelper helper;

    public AbstractPaginatedView(Context context) {
        super(context);
    }

    public AbstractPaginatedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LayoutBuilder createLayoutBuilder(LayoutType type) {
        return new LayoutBuilder(type);
    }

    public LayoutBuilder setLayoutType(LayoutType type) {
        return createLayoutBuilder(type);
    }

    protected abstract void applyLayout(LayoutBuilder builder);

    /** The view shown in the content's place; the others are hidden. */
    protected abstract void showOnly(View view);

    @Override
    public void bind(PaginationHelper helper) {
        this.helper = helper;
    }

    public PaginationHelper getHelper() {
        return helper;
    }
}
