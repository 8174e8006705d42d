package com.vk.navigation;

/**
 * Argument keys that navigators write and the opened screens read.
 */
public final class NavigatorKeys {
    public static final String ID = "id";
    public static final String TITLE = "title";
    public static final String INDEX = "index";
    public static final String LAYOUT = "layout";
    public static final String GROUP_ID = "group_id";
    public static final String QUERY = "query";

    private NavigatorKeys() {
    }
}
