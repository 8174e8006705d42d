/*
 * Carries one long poll report as a pair of the chat's dialog id and the member made admin. Both
 * fields are final and are read through dialogId() and member(); toString prints both.
 */
package com.vk.im.engine.models.events;

import com.vk.im.engine.models.Member;

/**
 * The long poll reported that a chat's member was made its admin.
 */
public final class DialogAdminAddLpEvent implements LpEvent {
    private final int dialogId;
    private final Member member;

    public DialogAdminAddLpEvent(int dialogId, Member member) {
        this.dialogId = dialogId;
        this.member = member;
    }

    public int dialogId() {
        return dialogId;
    }

    public Member member() {
        return member;
    }

    @Override
    public String toString() {
        return "DialogAdminAddLpEvent(dialogId=" + dialogId + ", member=" + member + ")";
    }
}
