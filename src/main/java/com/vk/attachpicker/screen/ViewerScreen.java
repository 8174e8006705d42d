package com.vk.attachpicker.screen;

/**
 * The picker's full-size viewer of picked entries; expanded while it covers the gallery.
 */
public class ViewerScreen {
    private boolean expanded;

    public boolean isExpanded() {
        return expanded;
    }
}
