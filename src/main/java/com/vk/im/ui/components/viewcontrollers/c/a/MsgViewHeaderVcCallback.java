/*
 * Receives the header's four click events: header, menu, search and title.
 */
package com.vk.im.ui.components.viewcontrollers.c.a;

public interface MsgViewHeaderVcCallback {

    void onHeaderClick();

    void onMenuClick();

    void onSearchClick();

    void onTitleClick();

}
