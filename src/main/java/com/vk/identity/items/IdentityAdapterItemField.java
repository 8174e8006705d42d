package com.vk.identity.items;

/**
 * An edit-list row for one field of a contact detail: its key, its title, its layout and the text typed in it.
 */
public class IdentityAdapterItemField extends IdentityAdapterItem {
    private final String key;
    private final String title;
    private String value = "";

    public IdentityAdapterItemField(String key, String title, int viewType) {
        super(viewType);
        this.key = key;
        this.title = title;
    }

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
