package com.google.android.gms.internal.location;

/**
 * Stand-in for Play services' SettingsApi implementation (Play services is a host, not rebuilt here); it has no
 * calls of its own here.
 */
public class zzbk implements com.google.android.gms.location.j {
}
