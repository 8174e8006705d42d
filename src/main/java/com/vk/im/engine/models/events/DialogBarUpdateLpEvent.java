package com.vk.im.engine.models.events;

/** The long poll server says that the bar of the dialog changed (set or hidden). */
public final class DialogBarUpdateLpEvent implements LpEvent {

    private final int dialogId;

    public DialogBarUpdateLpEvent(int dialogId) {
        this.dialogId = dialogId;
    }

    public int dialogId() {
        return dialogId;
    }
}
