package com.google.android.gms.location.places;

/**
 * Stand-in for Play services' place report (Play services is a host, not rebuilt here): the
 * version, place id, tag and source that {@link PlaceReportCreator} reads.
 */
public class PlaceReport {
    private final int version;
    private final String placeId;
    private final String tag;
    private final String source;

    public PlaceReport(int version, String placeId, String tag, String source) {
        this.version = version;
        this.placeId = placeId;
        this.tag = tag;
        this.source = source;
    }
}
