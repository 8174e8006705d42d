/*
 * Implements FlexLayoutHost by handing the wrapped FlexLayout to FlexLayout's static getState and
 * updateLayout, passing the four sizing arguments through unchanged.
 */
package com.vk.common.view.flex;

public final class FlexLayoutDelegate implements FlexLayoutHost {
    final FlexLayout layout;

    FlexLayoutDelegate(FlexLayout flexLayout) {
        layout = flexLayout;
    }

    public FlexLayoutState getState() {
        return FlexLayout.getState(layout);
    }

    public void updateLayout(int columnWidth, int rowHeight, float verticalGap, float containerHeight) {
        FlexLayout.updateLayout(layout, columnWidth, rowHeight, verticalGap, containerHeight);
    }
}
