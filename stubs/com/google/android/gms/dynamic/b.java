package com.google.android.gms.dynamic;

import android.os.IInterface;

/**
 * Stand-in for Play services' object wrapper type (Play services is a host, not rebuilt here): an object handed across the
 * binder.
 */
public interface b extends IInterface {
}
