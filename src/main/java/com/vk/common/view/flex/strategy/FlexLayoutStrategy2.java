package com.vk.common.view.flex.strategy;

import com.vk.common.view.flex.SizeEntities1;
import com.vk.common.view.flex.SizeEntities3;

import kotlin.math.MathKt;

public final class FlexLayoutStrategy2 {

    public static final void scale(float scaleFactor, SizeEntities1 container) {
        scaleEntities(scaleFactor, container);
    }

    /**
     * Requires at least one child, since get(0) throws on an empty list. Every size and
     * coordinate is scaled by the same factor, the container's too.
     */
    private static final void scaleEntities(float scaleFactor, SizeEntities1 container) {
        // The first item keeps its x coordinate and y, only its width and height are scaled
        SizeEntities3 featuredItem = ((SizeEntities3)container.getChildrenCoordinates().get(0));
        featuredItem.setWidth(MathKt.roundToInt(featuredItem.getWidth() * scaleFactor));
        featuredItem.setHeight(MathKt.roundToInt(featuredItem.getHeight() * scaleFactor));

        // Scale other items
        int itemsSize = container.getChildrenCoordinates().size();

        // With a factor of 1.5, an item at x 100 with width 200 becomes x 150 and width 300, each
        // value passed through a_2.a.
        for (int i = 1; i < itemsSize; i++)  {
            SizeEntities3 item = ((SizeEntities3)container.getChildrenCoordinates().get(i));

            // Scale x and y coordinates, width and height by the same factor
            item.setX(MathKt.roundToInt(item.getX() * scaleFactor));
            item.setY(MathKt.roundToInt(item.getY() * scaleFactor));
            item.setWidth(MathKt.roundToInt(item.getWidth() * scaleFactor));
            item.setHeight(MathKt.roundToInt(item.getHeight() * scaleFactor));
        }

        container.setContainerWidth(MathKt.roundToInt(container.getContainerWidth() * scaleFactor));
        container.setContainerHeight(MathKt.roundToInt(container.getContainerHeight() * scaleFactor));
    }
}
