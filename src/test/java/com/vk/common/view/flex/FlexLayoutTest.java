package com.vk.common.view.flex;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FlexLayoutTest {

    private static View child(FlexLayout layout, int width, int height) {
        View view = new View(layout.getContext());
        view.setMinimumWidth(width);
        view.setMinimumHeight(height);
        layout.addView(view);
        return view;
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    @Test
    public void itemsGetRectanglesByCountAndRatioWithGapsBetween() {
        FlexLayout layout = new FlexLayout(RuntimeEnvironment.getApplication());
        View tall = child(layout, 100, 200);
        View second = child(layout, 0, 0);
        View third = child(layout, 0, 0);
        layout.getHost().updateLayout(0, 0, 10f, 0f);
        layout(layout);
        // A tall first item takes the left column at full height, the other two share the right one.
        assertEquals(300, layout.getMeasuredHeight());
        assertEquals(140, tall.getWidth());
        assertEquals(300, tall.getHeight());
        assertEquals(150, second.getLeft());
        assertEquals(140, second.getHeight());
        assertEquals(150, third.getTop());

        // In a 200 px row the three are scaled as one, by 2/3: the items keep filling the container.
        layout.getHost().updateLayout(0, 200, 10f, 0f);
        layout(layout);
        assertEquals(133, layout.getMeasuredHeight());
        assertEquals(133, tall.getHeight());
        assertEquals(67, third.getTop());

        // Ten squares: rows of 2, 3, 3, 2 lowered to fit the 300 px box; an eleventh is not shown.
        tall.setMinimumWidth(0);
        tall.setMinimumHeight(0);
        for (int i = 3; i < 10; i++) child(layout, 0, 0);
        View eleventh = child(layout, 0, 0);
        layout.getHost().updateLayout(0, 0, 0f, 0f);
        layout(layout);
        assertEquals(300, layout.getMeasuredHeight());
        assertEquals(210, layout.getChildAt(9).getTop());
        assertEquals(150, layout.getChildAt(9).getWidth());
        assertEquals(100, layout.getChildAt(4).getWidth());
        assertEquals(0, eleventh.getWidth());
    }
}
