package com.dalsaza.lite;

/**
 * The counters the menu's rows show, set by AccountGetCounters each time the menu shows: the
 * discover counter (cleared once the server has marked the discover badge viewed; a count asked for
 * before that is dropped) and the photo tags to confirm.
 */
public final class MenuCountersState {
    private static volatile int discoverCounter;
    private static int discoverChanges;
    /** Tags of the user on photos that wait for confirmation. */
    private static volatile int tagsCount;

    private MenuCountersState() {
    }

    public static int getDiscoverCounter() {
        return discoverCounter;
    }

    public static synchronized void setDiscoverCounter(int count) {
        discoverCounter = count;
        discoverChanges++;
    }

    /** How often the discover counter was set so far. */
    public static synchronized int getDiscoverChanges() {
        return discoverChanges;
    }

    /**
     * Sets the discover counter unless it was set since changes was read (getDiscoverChanges): a count asked
     * for before the badge was marked viewed is stale.
     */
    public static synchronized void setDiscoverCounter(int count, int changes) {
        if (changes == discoverChanges) {
            setDiscoverCounter(count);
        }
    }

    public static int getTagsCount() {
        return tagsCount;
    }

    public static void setTagsCount(int count) {
        tagsCount = count;
    }
}
