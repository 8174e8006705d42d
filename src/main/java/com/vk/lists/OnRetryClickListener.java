/*
 * Callback given to the footer error view to handle a retry request.
 */
package com.vk.lists;

public interface OnRetryClickListener
{
    public void onRetry();
}
