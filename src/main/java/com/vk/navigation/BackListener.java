package com.vk.navigation;

/**
 * Lets a fragment intercept back presses; see onBackPressed for the return contract.
 */
public interface BackListener {

    /**
     * Handle fragment's backPressed event
     *
     * @return true, if you want to handle this event or false if not
     */
    boolean onBackPressed();

}
