package com.dorsara.libstream;

/**
 * Declaration order, INITIALIZED through DISCONNECTED, fixes ordinal() and compareTo.
 */
public enum CONNECTION_STATE {
    INITIALIZED,
    CONNECTED,
    SETUP,
    RECORD,
    DISCONNECTED
}
