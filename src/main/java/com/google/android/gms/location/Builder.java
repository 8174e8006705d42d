/*
 * Collects geofences, an initial-trigger mask and a tag, then builds a GeofencingRequest from
 * them. Each setter returns the same builder so calls can be chained, and build comes last.
 */
package com.google.android.gms.location;

import com.google.android.gms.common.internal.s;
import com.google.android.gms.internal.location.zzbh;

import java.util.ArrayList;
import java.util.List;

public final class Builder {
    private final List<zzbh> geofences = new ArrayList();
    private int initialTrigger = 5;
    private String tag = "";

    public final Builder setInitialTrigger(int triggers) {
        // Keeps only the low three bits, so 13 (binary 1101) becomes 5 and 8 becomes 0.
        this.initialTrigger = triggers & 7;
        return this;
    }

    public final Builder addGeofence(Geofence geofence) {
        s.a((Object) geofence, "geofence can't be null.");
        // The cast on the next line relies on this instanceof test.
        s.b(geofence instanceof zzbh, "Geofence must be created using Geofence.Builder.");
        this.geofences.add((zzbh) geofence);
        return this;
    }

    public final Builder addGeofences(List<Geofence> geofences) {
        // A null or empty list adds nothing, null entries are skipped, and every other entry goes
        // through addGeofence with its checks.
        if (!(geofences == null || geofences.isEmpty())) {
            for (Geofence geofence : geofences) {
                if (geofence != null) {
                    addGeofence(geofence);
                }
            }
        }
        return this;
    }

    public final GeofencingRequest build() {
        s.b(!this.geofences.isEmpty(), "No geofence has been added to this request.");
        return new GeofencingRequest(this.geofences, this.initialTrigger, this.tag);
    }
}
