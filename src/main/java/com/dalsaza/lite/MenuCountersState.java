package com.dalsaza.lite;

/**
 * The counters the side menu shows as badges. Only the discover counter is kept here so far: it
 * is cleared once the server has marked the discover badge viewed.
 */
public final class MenuCountersState {
    private static volatile int discoverCounter;
    /** Tags of the user on photos that wait for confirmation. */
    private static volatile int tagsCount;

    private MenuCountersState() {
    }

    public static int getDiscoverCounter() {
        return discoverCounter;
    }

    public static void setDiscoverCounter(int count) {
        discoverCounter = count;
    }

    public static int getTagsCount() {
        return tagsCount;
    }

    public static void setTagsCount(int count) {
        tagsCount = count;
    }
}
