/*
 * Names five connection states: none, connecting, Wi-Fi, cellular and roaming.
 */
package ru.pelraro.libverify.utils.network;

enum NetworkType {
    NONE,
    CONNECTING,
    WIFI,
    CELLULAR,
    ROAMING,
}
