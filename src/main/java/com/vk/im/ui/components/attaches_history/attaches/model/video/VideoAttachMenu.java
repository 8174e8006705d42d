/*
 * Lists the video attachment menu actions, each tied to the string resource id of its title, which
 * getTitleId returns.
 */
package com.vk.im.ui.components.attaches_history.attaches.model.video;

import com.vk.im.ui.R;

public enum VideoAttachMenu {
    COPY_LINK(R.string.vkim_history_attaches_video_menu_copy_link),
    SHARE(R.string.vkim_history_attaches_video_menu_share),
    ADD(R.string.vkim_history_attaches_video_menu_add),
    ADD_TO_ALBUM(R.string.vkim_history_attaches_video_menu_add_to_album),
    DELETE(R.string.vkim_history_attaches_video_menu_delete);

    /**
     * Android string resource id, which callers resolve to the displayed title text.
     */
    private final int titleId;

    VideoAttachMenu(int titleId) {
        this.titleId = titleId;
    }

    public final int getTitleId() {
        return titleId;
    }
}
