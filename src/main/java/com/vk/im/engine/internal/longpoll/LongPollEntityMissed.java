/*
 * Accumulates the ids of dialogs, messages, users, emails and groups, plus a friends-online flag.
 * isEmpty is true only when all five sets are empty and the flag is false. clear resets every set
 * and the flag, so one instance can be refilled and reused.
 */
package com.vk.im.engine.internal.longpoll;

import com.vk.im.engine.utils.collection.IntArraySet;
import com.vk.im.engine.utils.collection.IntSet;

public class LongPollEntityMissed {
    /**
     * dialogIds and messageIds are exposed as IntArraySet, while the other three are exposed only
     * as IntSet, although all five are created as IntArraySet.
     */
    public final IntArraySet dialogIds = new IntArraySet();
    public final IntArraySet messageIds = new IntArraySet();
    public final IntSet userIds = new IntArraySet();
    public final IntSet emailIds = new IntArraySet();
    public final IntSet groupIds = new IntArraySet();
    /**
     * Counts as content on its own: a true flag with all sets empty still makes isEmpty return
     * false.
     */
    public boolean friendsOnlines = false;

    public LongPollEntityMissed() {
    }

    public boolean isEmpty() {
        return this.dialogIds.isEmpty() && this.messageIds.isEmpty() && this.userIds.isEmpty() && this.emailIds.isEmpty() && this.groupIds.isEmpty() && !this.friendsOnlines;
    }

    public void clear() {
        this.dialogIds.clear();
        this.messageIds.clear();
        this.userIds.clear();
        this.emailIds.clear();
        this.groupIds.clear();
        this.friendsOnlines = false;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("LongPollEntityMissed{");
        sb.append("dialogIds=").append(this.dialogIds);
        sb.append(", messageIds=").append(this.messageIds);
        sb.append(", userIds=").append(this.userIds);
        sb.append(", emailIds=").append(this.emailIds);
        sb.append(", groupIds=").append(this.groupIds);
        sb.append(", friendsOnlines=").append(this.friendsOnlines);
        sb.append('}');
        return sb.toString();
    }
}
