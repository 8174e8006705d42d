/*
 * A single-method source of a last visible position.
 */
package com.vk.lists;

public interface LastVisiblePositionProvider {
    int getLastVisiblePosition();
}
