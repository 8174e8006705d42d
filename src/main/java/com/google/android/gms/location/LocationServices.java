/*
 * Holds the LocationServices API descriptor, its client key and its client builder, and three
 * deprecated entry points. All of them are set once during static initialization.
 * getLocationClient uses the same CLIENT_KEY that API was built with to get a zzaz from the
 * caller's apiClient.
 */
package com.google.android.gms.location;

import com.google.android.gms.common.api.a$g;
import com.google.android.gms.common.api.a_2;
import com.google.android.gms.common.internal.s;
import com.google.android.gms.internal.location.zzaf;
import com.google.android.gms.internal.location.zzaz;
import com.google.android.gms.internal.location.zzbk;
import com.google.android.gms.internal.location.zzq;

public class LocationServices {
    @Deprecated
    public static final c FusedLocationApi;
    @Deprecated
    public static final e GeofencingApi;
    @Deprecated
    public static final j SettingsApi;
    public static final a_2<Object> API;
    /**
     * Shared by API and getLocationClient, so both refer to the same key object.
     */
    private static final a$g<zzaz> CLIENT_KEY = new a$g();
    private static final a_2.a<zzaz, Object> CLIENT_BUILDER = new LocationServicesClientBuilder();

    // The API needs the client key and builder, so it is created after them.
    static {
        API = new a_2("LocationServices.API", CLIENT_BUILDER, CLIENT_KEY);
        FusedLocationApi = new zzq();
        GeofencingApi = new zzaf();
        SettingsApi = new zzbk();
    }

    public static zzaz getLocationClient(com.google.android.gms.common.api.d apiClient) {
        boolean configured = true;
        boolean hasApiClient = apiClient != null;
        s.b(hasApiClient, "GoogleApiClient parameter is required.");
        // If apiClient.a gives null for CLIENT_KEY, configured turns false and the next check
        // carries the addApi message.
        zzaz locationClient = (zzaz) apiClient.a(CLIENT_KEY);
        if (locationClient == null) {
            configured = false;
        }
        s.a(configured, "GoogleApiClient is not configured to use the LocationServices.API Api. Pass thisinto GoogleApiClient.Builder#addApi() to use this feature.");
        return locationClient;
    }
}
