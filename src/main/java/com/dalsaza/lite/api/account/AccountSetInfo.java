/*
 * Builds account.setInfo requests that change one named account setting at a time. The constructor
 * is private, so requests come only from the static factories. Each factory sets the setting name
 * and its value as a string.
 */
package com.dalsaza.lite.api.account;

import com.dalsaza.lite.api.ResultlessAPIRequest;

/**
 * api for execute account.setInfo
 */

public class AccountSetInfo extends ResultlessAPIRequest {
    private AccountSetInfo() {
        super("account.setInfo");
    }

    public static AccountSetInfo setIntro(int value) {
        AccountSetInfo r = new AccountSetInfo();
        // The integer is sent as its decimal text; for example, setIntro(12) sends name=intro and
        // value=12.
        r.param("name", "intro").param("value", String.valueOf(value));
        return r;
    }

    public static AccountSetInfo setCommunityComments(boolean value) {
        AccountSetInfo r = new AccountSetInfo();
        // Booleans are encoded as "1" for true and "0" for false, as in the factories below.
        r.param("name", "community_comments").param("value", value ? "1" : "0");
        return r;
    }

    public static AccountSetInfo setOwnPostsDefault(boolean value) {
        AccountSetInfo r = new AccountSetInfo();

        r.param("name", "own_posts_default").param("value", value ? "1" : "0");
        return r;
    }

    public static AccountSetInfo setNoWallReplies(boolean value) {
        AccountSetInfo r = new AccountSetInfo();

        r.param("name", "no_wall_replies").param("value", value ? "1" : "0");
        return r;
    }

}
