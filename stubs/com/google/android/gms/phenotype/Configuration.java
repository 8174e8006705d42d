package com.google.android.gms.phenotype;

/**
 * Stand-in for Play services' flag configuration (Play services is a host, not rebuilt here): its id, flags
 * and names to delete, in the field order {@link b} reads.
 */
public class Configuration {
    private final int id;
    private final zzi[] flags;
    private final String[] deleteNames;

    public Configuration(int id, zzi[] flags, String[] deleteNames) {
        this.id = id;
        this.flags = flags;
        this.deleteNames = deleteNames;
    }
}
