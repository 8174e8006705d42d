/*
 * Cover upload event of kind 2 that carries the JSON data passed to its constructor.
 */
package com.vk.webapp;

import org.json.JSONObject;

public final class CoverUploadEventBus$Completed extends CoverUploadEvent {
    private final JSONObject data;

    public CoverUploadEventBus$Completed(JSONObject data) {
        super(2);
        this.data = data;
    }

    public final JSONObject getData() {
        return this.data;
    }
}
