/*
 * Immutable LpEvent carrying a dialog id and a conversation message id. Two events are equal
 * exactly when both ids match. hashCode combines the same two fields, so equal events hash alike,
 * and toString prints both.
 */
package com.vk.im.engine.models.events;

public final class DialogPinnedMsgAttachLpEvent implements LpEvent {

    private final int dialogId;

    private final int cnvMsgId;

    public DialogPinnedMsgAttachLpEvent(int dialogId, int cnvMsgId) {
        this.dialogId = dialogId;
        this.cnvMsgId = cnvMsgId;
    }

    public final int getDialogId() {
        return this.dialogId;
    }

    public final int getCnvMsgId() {
        return this.cnvMsgId;
    }

    public boolean equals(Object other) {
        // Identity returns true at once. Otherwise the argument must be this class and match both
        // ids; null fails instanceof and falls through to false.
        if(this != other) {
            if(other instanceof DialogPinnedMsgAttachLpEvent) {
                DialogPinnedMsgAttachLpEvent event = (DialogPinnedMsgAttachLpEvent)other;
                boolean sameDialog;
                if(this.dialogId == event.dialogId) {
                    sameDialog = true;
                } else {
                    sameDialog = false;
                }

                if(sameDialog) {
                    boolean sameMsg;
                    if(this.cnvMsgId == event.cnvMsgId) {
                        sameMsg = true;
                    } else {
                        sameMsg = false;
                    }

                    if(sameMsg) {
                        return true;
                    }
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public int hashCode() {
        // For example, dialogId 2 and cnvMsgId 5 give 2*31+5 = 67. Large ids wrap silently under
        // int arithmetic.
        return this.dialogId * 31 + this.cnvMsgId;
    }

    public String toString() {
        int dialogId = this.dialogId;
        int cnvMsgId = this.cnvMsgId;
        StringBuilder sb = new StringBuilder();
        sb.append("DialogPinnedMsgAttachLpEvent(");
        sb.append("dialogId=");
        sb.append(Integer.valueOf(dialogId));
        sb.append(", ");
        sb.append("cnvMsgId=");
        sb.append(Integer.valueOf(cnvMsgId));
        sb.append(")");
        return sb.toString();
    }
}
