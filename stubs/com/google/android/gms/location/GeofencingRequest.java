package com.google.android.gms.location;

import com.google.android.gms.internal.location.zzbh;

import java.util.List;

/**
 * Stand-in for Play services' geofencing request (Play services is a host, not rebuilt here): the
 * geofences, initial trigger and tag that {@link GeofencingRequestCreator} reads.
 */
public class GeofencingRequest {
    private final List<zzbh> geofences;
    private final int initialTrigger;
    private final String tag;

    public GeofencingRequest(List<zzbh> geofences, int initialTrigger, String tag) {
        this.geofences = geofences;
        this.initialTrigger = initialTrigger;
        this.tag = tag;
    }
}
