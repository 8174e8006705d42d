/*
 * Error handler for a mask download. On any failure, it removes the parent's mask from the
 * controller's storage and deletes the captured file, without inspecting the Throwable.
 */
package com.vk.n;

import com.vk.core.files.FileUtils;

import io.reactivex.functions.Consumer;

import java.io.File;

class MasksController$20$1 implements Consumer<Throwable> {
    final File file;
    final MasksController$20 parent;

    MasksController$20$1(MasksController$20 masksController$20, File file) {
        this.parent = masksController$20;
        this.file = file;
    }

    @Override
    public void accept(Throwable throwable) throws Exception {
        MasksController.getStorage(this.parent.controller).removeMask(this.parent.mask);
        FileUtils.delete(this.file);
    }
}
