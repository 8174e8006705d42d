package com.google.android.gms.common.api;

/**
 * Stand-in for Play services' client key (Play services is a host, not rebuilt here): the key one API's
 * client is found under in an API client.
 */
public final class a$g<C extends a$f> extends a$c<C> {
}
