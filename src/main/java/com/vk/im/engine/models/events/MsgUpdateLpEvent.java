/*
 * Immutable LpEvent naming one updated message by id. equals compares only that id and hashCode
 * returns it, so two events for the same message are interchangeable in sets and maps.
 */
package com.vk.im.engine.models.events;

public final class MsgUpdateLpEvent implements LpEvent {

    private final int msgVkId;

    public MsgUpdateLpEvent(int msgVkId) {
        this.msgVkId = msgVkId;
    }

    public final int getMsgVkId() {
        return this.msgVkId;
    }

    public boolean equals(Object other) {
        if(this != other) {
            if(other instanceof MsgUpdateLpEvent) {
                MsgUpdateLpEvent event = (MsgUpdateLpEvent)other;
                boolean sameMsg;
                if(this.msgVkId == event.msgVkId) {
                    sameMsg = true;
                } else {
                    sameMsg = false;
                }

                if(sameMsg) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public int hashCode() {
        // The raw id serves as the hash, so distinct ids always hash differently; id 42 hashes to
        // 42.
        return this.msgVkId;
    }

    public String toString() {
        int msgVkId = this.msgVkId;
        StringBuilder sb = new StringBuilder();
        sb.append("MsgUpdateLpEvent(");
        sb.append("msgVkId=");
        sb.append(Integer.valueOf(msgVkId));
        sb.append(")");
        return sb.toString();
    }
}
