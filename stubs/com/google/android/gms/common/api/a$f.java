package com.google.android.gms.common.api;

/**
 * Stand-in for Play services' API client connection (Play services is a host, not rebuilt here); the copies
 * only name it as what a client builder returns.
 */
public interface a$f extends a$b {
    default void dump(String prefix, java.io.FileDescriptor fd, java.io.PrintWriter writer, String[] args) {
    }
}
