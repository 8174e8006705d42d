package com.dalsaza.lite.api;

import java.util.HashMap;
import java.util.Map;

/**
 * A profile page's data beyond the user card; ExtendedCommunityProfile is its community form.
 */
public class ExtendedUserProfile {
    /** The page's counters (photos, videos, addresses...) by name. */
    protected final Map<String, Integer> counters = new HashMap<>();
}
