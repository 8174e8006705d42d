package com.dalsaza.lite.live.views.chat.items;

/**
 * Implemented by chat row views. ChatRecyclerAdapter calls release from its d override before
 * calling super.d.
 */
public interface Releasable {
    void release();
}
