/*
 * Contract for content that can scroll back to its top.
 */
package com.vk.navigation;

public interface ScrolledToTop {

    boolean scrollToTop();

}
