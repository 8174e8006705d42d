package com.google.android.gms.safetynet;

/**
 * Stand-in for Play services' SafetyNet API (Play services is a host, not rebuilt here); the copies and the
 * app only name it and its attestation response {@link a}.
 */
public interface c {
    /** The attestation response that a SafetyNet check hands its success listener. */
    class a {
    }
}
