/*
 * Marks list entries that report an integer item type.
 */
package com.vk.im.ui.views.a;

public interface ListItem {
    int getItemType();
}
