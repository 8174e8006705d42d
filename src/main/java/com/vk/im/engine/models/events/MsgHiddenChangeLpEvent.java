/*
 * Immutable LpEvent stating whether a message in a dialog is hidden. Equality requires the same
 * dialog id, message id and hidden flag, checked in that order. hashCode folds the same three
 * fields, so equal events always hash alike.
 */
package com.vk.im.engine.models.events;

public final class MsgHiddenChangeLpEvent implements LpEvent {

    private final int dialogId;

    private final int msgVkId;

    private final boolean isHidden;

    public MsgHiddenChangeLpEvent(int dialogId, int msgVkId, boolean isHidden) {
        this.dialogId = dialogId;
        this.msgVkId = msgVkId;
        this.isHidden = isHidden;
    }

    public final int getDialogId() {
        return this.dialogId;
    }

    public final int getMsgVkId() {
        return this.msgVkId;
    }

    public final boolean isHidden() {
        return this.isHidden;
    }

    public boolean equals(Object other) {
        if(this != other) {
            // A null or differently typed argument fails instanceof and falls through to false.
            if(other instanceof MsgHiddenChangeLpEvent) {
                MsgHiddenChangeLpEvent event = (MsgHiddenChangeLpEvent)other;
                boolean sameDialog;
                if(this.dialogId == event.dialogId) {
                    sameDialog = true;
                } else {
                    sameDialog = false;
                }

                if(sameDialog) {
                    boolean sameMsg;
                    if(this.msgVkId == event.msgVkId) {
                        sameMsg = true;
                    } else {
                        sameMsg = false;
                    }

                    if(sameMsg) {
                        boolean sameHidden;
                        if(this.isHidden == event.isHidden) {
                            sameHidden = true;
                        } else {
                            sameHidden = false;
                        }

                        if(sameHidden) {
                            return true;
                        }
                    }
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public int hashCode() {
        // The result is ((dialogId*31 + msgVkId)*31 + hidden). For example, dialogId 1, msgVkId 2
        // and hidden true give (31+2)*31+1 = 1024.
        int result = this.dialogId * 31 + this.msgVkId;
        boolean hidden = this.isHidden;
        int hiddenHash = hidden ? 1 : 0;
        // hiddenHash is already 0 or 1 at this point, so this branch never changes its value.
        if(hiddenHash != 0) {
            hiddenHash = 1;
        }

        return result * 31 + hiddenHash;
    }

    public String toString() {
        int dialogId = this.dialogId;
        int msgVkId = this.msgVkId;
        // Produces text such as MsgHiddenChangeLpEvent(dialogId=1, msgVkId=2, isHidden=true).
        boolean isHidden = this.isHidden;
        StringBuilder sb = new StringBuilder();
        sb.append("MsgHiddenChangeLpEvent(");
        sb.append("dialogId=");
        sb.append(Integer.valueOf(dialogId));
        sb.append(", ");
        sb.append("msgVkId=");
        sb.append(Integer.valueOf(msgVkId));
        sb.append(", ");
        sb.append("isHidden=");
        sb.append(Boolean.valueOf(isHidden));
        sb.append(")");
        return sb.toString();
    }
}
