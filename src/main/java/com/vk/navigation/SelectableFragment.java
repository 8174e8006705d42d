package com.vk.navigation;

/**
 * This interface definitely tells that fragment might handle 'selected' event
 */
public interface SelectableFragment {

    /**
     * Handler for the 'selected' event; it takes no arguments and returns nothing.
     */
    void onSelected();

}
