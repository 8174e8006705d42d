package com.dalsaza.lite;

/**
 * The counters the menu's rows show, set by AccountGetCounters each time the menu shows: the
 * discover counter (cleared once the server has marked the discover badge viewed) and the photo
 * tags to confirm.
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
