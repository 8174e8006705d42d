/*
 * Package-private enum of three kinds, PROFILE, GROUP and APP, used within com.vk.stats.
 */
package com.vk.stats;

enum Type {
    PROFILE,
    GROUP,
    APP
}
