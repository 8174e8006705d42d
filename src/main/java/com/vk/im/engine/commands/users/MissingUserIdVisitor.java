/*
 * Adds to missingIds every visited user id that has no entry in the users SparseArray, so walking
 * an id collection gathers the ids that lack a user.
 */
package com.vk.im.engine.commands.users;

import android.util.SparseArray;

import com.vk.core.extensions.SparseArrayExt;
import com.vk.im.engine.utils.collection.IntArraySet;
import com.vk.im.engine.utils.collection.IntCollectionVisitor;

final class MissingUserIdVisitor implements IntCollectionVisitor {
    final IntArraySet missingIds;
    final SparseArray users;

    MissingUserIdVisitor(SparseArray users, IntArraySet missingIds) {
        this.users = users;
        this.missingIds = missingIds;
    }

    @Override
    public final void visit(int uid) {
        // With users holding 5 and 7, visiting 5, 6 and 7 adds only 6.
        if (!SparseArrayExt.contains(this.users, uid)) {
            this.missingIds.add(uid);
        }
    }
}
