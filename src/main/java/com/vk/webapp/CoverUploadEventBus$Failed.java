/*
 * Cover upload event of kind 3, with no payload.
 */
package com.vk.webapp;

public final class CoverUploadEventBus$Failed extends CoverUploadEvent {
    public CoverUploadEventBus$Failed() {
        super(3);
    }
}
