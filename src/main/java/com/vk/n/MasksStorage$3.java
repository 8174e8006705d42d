package com.vk.n;

import com.vk.dto.masks.Mask;
import com.vk.core.files.FileUtils;

/**
 * Deletes the file of a mask that left the storage.
 */
class MasksStorage$3 implements Runnable {
    final MasksStorage storage;
    final Mask mask;

    MasksStorage$3(MasksStorage storage, Mask mask) {
        this.storage = storage;
        this.mask = mask;
    }

    @Override
    public void run() {
        FileUtils.delete(MasksController.getMaskFile(mask));
    }
}
