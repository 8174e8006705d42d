package com.vk.identity.items;

/**
 * A row of the contact-details edit list; its view type is a layout id or a spacer type (0, 2).
 */
public class IdentityAdapterItem {
    private final int viewType;

    public IdentityAdapterItem(int viewType) {
        this.viewType = viewType;
    }

    public int getViewType() {
        return viewType;
    }
}
