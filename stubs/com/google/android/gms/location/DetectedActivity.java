package com.google.android.gms.location;

/**
 * Stand-in for Play services' detected activity (Play services is a host, not rebuilt here): the
 * activity type and confidence that {@link DetectedActivityCreator} reads.
 */
public class DetectedActivity {
    private final int type;
    private final int confidence;

    public DetectedActivity(int type, int confidence) {
        this.type = type;
        this.confidence = confidence;
    }
}
