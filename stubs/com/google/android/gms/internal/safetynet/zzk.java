package com.google.android.gms.internal.safetynet;

/**
 * Stand-in for Play services' SafetyNet API implementation (Play services is a host, not rebuilt here); it
 * has no calls of its own here.
 */
public class zzk implements com.google.android.gms.safetynet.c {
}
