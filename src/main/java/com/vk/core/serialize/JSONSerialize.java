package com.vk.core.serialize;

import org.json.JSONObject;

/**
 * An object that writes itself as JSON.
 */
public interface JSONSerialize {
    JSONObject toJson();
}
