/*
 * Three states: in progress, failed or succeeded.
 */
package com.vk.poll.views;

public enum Status {
    PROGRESS,
    FAIL,
    SUCCESS
}
