package com.vk.dto.identity;

import org.json.JSONObject;

/**
 * The label of a contact detail ("home", "work"...): a server label has an id, a custom one has
 * only its name (id 0).
 */
public class IdentityLabel {
    private final int id;
    private final String name;

    public IdentityLabel(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public IdentityLabel(JSONObject json) {
        this(json.optInt("id"), json.optString("name"));
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isCustom() {
        return id == 0;
    }
}
