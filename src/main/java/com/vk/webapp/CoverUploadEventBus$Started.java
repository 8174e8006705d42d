/*
 * Cover upload event of kind 1, with no payload.
 */
package com.vk.webapp;

public final class CoverUploadEventBus$Started extends CoverUploadEvent {
    public CoverUploadEventBus$Started() {
        super(1);
    }
}
