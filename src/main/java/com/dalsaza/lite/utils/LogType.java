/*
 * Enum of five single-letter constants whose ordinals run 0 to 4 in declaration order.
 */
package com.dalsaza.lite.utils;

public enum LogType {
    v,
    d,
    i,
    w,
    e
}
