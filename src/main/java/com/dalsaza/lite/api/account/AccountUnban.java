/*
 * Unblocks one user through account.unban and passes the user id as owner_id.
 */
package com.dalsaza.lite.api.account;

import com.dalsaza.lite.api.ResultlessAPIRequest;

/**
 * Unblocks a user (account.unban).
 */
public class AccountUnban extends ResultlessAPIRequest {
    public AccountUnban(int userId) {
        super("account.unban");
        param("owner_id", userId);
    }
}
