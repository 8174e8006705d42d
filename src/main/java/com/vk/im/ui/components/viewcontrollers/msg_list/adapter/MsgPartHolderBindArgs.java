package com.vk.im.ui.components.viewcontrollers.msg_list.adapter;

import android.util.SparseIntArray;

import com.vk.im.engine.models.ProfilesSimpleInfo;
import com.vk.im.engine.models.attaches.Attach;
import com.vk.im.engine.models.messages.Msg;
import com.vk.im.engine.models.messages.NestedMsg;

/** What a message part is drawn from: its message (and forwarded message), its attach, and the list's state. */
public class MsgPartHolderBindArgs {
    public Msg msg;
    public NestedMsg nestedMsg;
    public Attach attach;
    public ProfilesSimpleInfo profiles;
    public MsgListAdapterCallback callback;
    public boolean isEdgeToEdge;
    public boolean hasBubble;
    public boolean isSelected;
    /** Attach local id to its upload progress (percent), and to its state (AttachSyncState's value). */
    public SparseIntArray uploadProgresses = new SparseIntArray();
    public SparseIntArray uploadStates = new SparseIntArray();
}
