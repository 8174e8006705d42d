/*
 * Keeps a list of composing entries for each dialog id and answers lookups on it: whether a dialog
 * has a key, which type to show, and whether a given member has an entry. replaceComposings swaps
 * the map's whole content in one call.
 */
package com.vk.im.ui.components.dialogs_list.vc_impl;

import android.support.v4.util.ArrayMap;

import com.vk.im.engine.models.MemberType;
import com.vk.im.engine.models.typing.ComposingType;
import com.vk.im.engine.models.typing.MsgComposing;

import java.util.List;
import java.util.Map;

public class StateComposing {
   public Map<Integer, List<MsgComposing>> composings = new ArrayMap<>();

    /**
     * Scans the dialog's list in order and returns the first entry whose member matches both type
     * and id, or null when there is no list or no match.
     */
    public MsgComposing findComposing(int dialogId, MemberType memberType, int memberId) {
        List<MsgComposing> composings = this.composings.get(dialogId);
        if (composings != null) {
            if (composings.size() > 0) {
                for (int i = 0; i < composings.size(); ++i) {
                    MsgComposing composing = (MsgComposing)composings.get(i);
                    if (composing.getMember().isMember(memberType, memberId)) {
                        return composing;
                    }
                }
            }
        }

        return null;
    }

    public void clearComposings() {
        this.composings.clear();
    }

    public void replaceComposings(Map<Integer, List<MsgComposing>> newComposings) {
        this.clearComposings();
        // Only the map entries are copied; the lists are the same objects as in the caller's map.
        this.composings.putAll(newComposings);
    }

    /**
     * True for any present key, even one mapped to an empty list, whereas getComposingType returns
     * null for an empty list.
     */
    public boolean hasComposingsFor(int dialogId) {
        return this.composings.containsKey(dialogId);
    }

    public ComposingType getComposingType(int dialogId) {
        List<MsgComposing> composings = this.composings.get(dialogId);
        if (composings == null) {
            return null;
        } else if (composings.isEmpty()) {
            return null;
        } else {
            // A single entry gives its own type; two or more entries yield TEXT whatever their
            // types.
            return composings.size() == 1 ? ((MsgComposing)composings.get(0)).getType() : ComposingType.TEXT;
        }
    }

    public boolean hasComposing(int dialogId, MemberType memberType, int memberId) {
        return this.findComposing(dialogId, memberType, memberId) != null;
    }

    public String toString() {
        StringBuilder builder = (new StringBuilder()).append("StateComposing{composings=");
        Map composingsMap = this.composings;
        char closingBrace = 125;
        return builder.append(composingsMap).append(closingBrace).toString();
    }
}
