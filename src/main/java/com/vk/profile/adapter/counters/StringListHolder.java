/*
 * Wraps a list of strings given at construction and hands back that same list reference from its
 * getter.
 */
package com.vk.profile.adapter.counters;

import java.util.List;

public final class StringListHolder {
    private final List<String> values;

    public StringListHolder(List<String> values) {
        this.values = values;
    }

    public final List<String> getValues() {
        return this.values;
    }
}
