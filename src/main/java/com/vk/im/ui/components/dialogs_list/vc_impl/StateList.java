/*
 * Holds the dialogs list screen's data: active filter, a state code, current member, loaded
 * dialogs, profile info, latest messages and texts, marked and pinned dialog sets, and a requests
 * count. reset returns to the main filter and state 1 by emptying the current containers. update
 * replaces every field except state with the objects from a DialogsListInfo.
 */
package com.vk.im.ui.components.dialogs_list.vc_impl;

import android.util.SparseArray;
import android.util.SparseBooleanArray;

import com.vk.im.engine.models.Member;
import com.vk.im.engine.models.ProfilesSimpleInfo;
import com.vk.im.engine.models.dialogs.Dialog;
import com.vk.im.engine.models.dialogs.DialogsFilter;
import com.vk.im.engine.models.messages.Msg;
import com.vk.im.ui.components.dialogs_list.vc_models.DialogsListInfo;

import java.util.ArrayList;
import java.util.List;

class StateList {
    public DialogsFilter filter;
    public int state;
    public Member currentMember;
    public List<Dialog> history;
    public boolean isShowLoadMore;
    public ProfilesSimpleInfo members;
    public SparseArray<Msg> latestMsg;
    public SparseArray<CharSequence> latestTexts;
    public SparseBooleanArray markedDialogs;
    public SparseBooleanArray pinnedDialogs;
    public int requestsCount;

    public StateList() {
        this.filter = DialogsFilter.MAIN;
        this.state = 1;
        this.currentMember = Member.empty();
        this.history = new ArrayList();
        this.isShowLoadMore = false;
        this.members = new ProfilesSimpleInfo();
        this.latestMsg = new SparseArray<>();
        this.latestTexts = new SparseArray<>();
        this.markedDialogs = new SparseBooleanArray();
        this.pinnedDialogs = new SparseBooleanArray();
        this.requestsCount = 0;
    }

    public void reset() {
        this.state = 1;
        this.filter = DialogsFilter.MAIN;
        this.currentMember = Member.empty();
        // These clears act on whatever containers the fields hold now; after update those are the
        // DialogsListInfo's own objects, so any other holder of them sees them emptied too.
        this.history.clear();
        this.isShowLoadMore = false;
        this.members.clear();
        this.latestMsg.clear();
        this.latestTexts.clear();
        this.markedDialogs.clear();
        this.pinnedDialogs.clear();
        this.requestsCount = 0;
    }

    /**
     * Leaves state unchanged.
     */
    public void update(DialogsListInfo listInfo) {
        this.filter = listInfo.filter;
        this.currentMember = listInfo.currentMember;
        // Assigns references, not copies, so later changes to the listInfo collections show up
        // here.
        this.history = listInfo.history;
        this.isShowLoadMore = listInfo.isShowLoadMore;
        this.members = listInfo.members;
        this.latestMsg = listInfo.latestMsg;
        this.latestTexts = listInfo.latestTexts;
        this.markedDialogs = listInfo.markedDialogs;
        this.pinnedDialogs = listInfo.pinnedDialogs;
        this.requestsCount = listInfo.requestsCount;
    }

    public String toString() {
        // latestTexts, markedDialogs and pinnedDialogs are left out of the output.
        StringBuilder builder = (new StringBuilder()).append("StateList{filter=").append(this.filter).append(", state=").append(this.state).append(", currentMember=").append(this.currentMember).append(", history=").append(this.history).append(", isShowLoadMore=").append(this.isShowLoadMore).append(", members=").append(this.members).append(", latestMsg=").append(this.latestMsg).append(", requestsCount=").append(this.requestsCount);
        char closingBrace = 125;
        return builder.append(closingBrace).toString();
    }
}
