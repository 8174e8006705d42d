/*
 * Reply bar contract that extends BaseContract and exposes its companion singleton as DEFAULT.
 */
package com.vk.wall.replybar;

import com.vk.o.BaseContract;

public interface ReplyBarContract extends BaseContract {

    static final ReplyBarContract$Companion DEFAULT = ReplyBarContract$Companion.INSTANCE;
}
