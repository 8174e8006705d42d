/*
 * Starts from the given account's hints, which setHints may replace, and saves nothing until
 * commit passes them to VKAccountManager.saveHints.
 */
package com.vk.auth.api;

import com.dalsaza.lite.auth.VKAccountManager;

/**
 * Changes to the signed-in account, saved together by commit.
 */
public class VKAccountEditor {
    private VKAccountManager.Hints hints;

    public VKAccountEditor(VKAccountManager.Account account) {
        this.hints = account.getHints();
    }

    /**
     * Returns this so the call can chain into commit.
     */
    public VKAccountEditor setHints(VKAccountManager.Hints hints) {
        this.hints = hints;
        return this;
    }

    public void commit() {
        VKAccountManager.saveHints(hints);
    }
}
