package com.vk.sharing.target;

/** One recipient of the share sheet: a user the item can be sent to (b is the name shown). */
public final class Target {
    public final int id;
    public final String b;

    public Target(int id, String name) {
        this.id = id;
        this.b = name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Target && ((Target) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
