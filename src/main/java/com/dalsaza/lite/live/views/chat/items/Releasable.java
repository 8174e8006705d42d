package com.dalsaza.lite.live.views.chat.items;

/**
 * Implemented by chat row views. ChatRecyclerAdapter calls release from its onViewRecycled
 * override before calling super.onViewRecycled.
 */
public interface Releasable {
    void release();
}
