/*
 * Three empty-state values, mapped to cases 1 to 3 by FaveAllEmptyStateSwitchMap.
 */
package com.vk.fave.views;

public enum FaveAllEmptyState {
    NONE,
    EMPTY,
    EMPTY_TAG
}
