package com.vk.n;

import com.vk.core.network.RxFileDownloader;
import com.vk.core.network.RxFileDownloader$Status;
import com.vk.dto.masks.Mask;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.io.File;
import java.util.concurrent.Callable;

/**
 * One mask's download (MasksController.download): the mask goes into the storage, its file is
 * downloaded; a failed download takes it out again and deletes the file.
 */
class MasksController$20 implements Callable<ObservableSource<RxFileDownloader$Status>> {
    final MasksController controller;
    final Mask mask;

    MasksController$20(MasksController controller, Mask mask) {
        this.controller = controller;
        this.mask = mask;
    }

    @Override
    public ObservableSource<RxFileDownloader$Status> call() {
        File file = MasksController.getMaskFile(mask);
        MasksStorage storage = MasksController.getStorage(controller);
        storage.putMask(mask, storage.getEngineModelVersion());
        Observable<RxFileDownloader$Status> download = RxFileDownloader.download(mask.getUrl(), file);
        return download.doOnError(new MasksController$20$1(this, file))
                .doOnEach(new MasksController$20$4(this))
                .doOnDispose(new MasksController$20$3(this));
    }
}
