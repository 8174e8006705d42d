package com.google.android.gms.safetynet;

/**
 * Stand-in for Play services' SafetyNet internal API (Play services is a host, not rebuilt here); the copies
 * only name it as the type of a static API object.
 */
public interface l {
}
