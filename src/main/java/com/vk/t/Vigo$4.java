/*
 * Updater that adds one API call's measurement to an event. It looks up the bucket keyed by the
 * captured type and name, creating it if absent. It then increments the bucket's count and adds
 * the bytes sent, bytes received and duration, while a null event returns null.
 */
package com.vk.t;

import android.util.Pair;

class Vigo$4 implements VigoSyncStack$Updater<VigoApiEvent>
{
    final /* synthetic */ byte type;
    final /* synthetic */ String name;
    final /* synthetic */ int sent;
    final /* synthetic */ int received;
    final /* synthetic */ long duration;
    final /* synthetic */ Vigo vigo;

    Vigo$4(Vigo vigo, byte type, String name, int sent, int received, long duration) {
        this.vigo = vigo;
        this.type = type;
        this.name = name;
        this.sent = sent;
        this.received = received;
        this.duration = duration;
    }

    @Override
    public VigoApiEvent update(VigoApiEvent event) {
        if (event != null) {
            VigoApiMeasurement bucket;
            // Pair compares by content, so a freshly built key finds an existing bucket with the
            // same type and name.
            if (event.measurements.containsKey(new Pair(Byte.valueOf(this.type), this.name))) {
                bucket = (VigoApiMeasurement) event.measurements.get(new Pair(Byte.valueOf(this.type), this.name));
            } else {
                bucket = VigoApiMeasurement.create();
                event.measurements.put(new Pair(Byte.valueOf(this.type), this.name), bucket);
            }
            // For example, two calls on the same key sending 100 and 50 bytes leave count at 2 and
            // bytesSent at 150.
            bucket.count++;
            bucket.bytesSent += this.sent;
            bucket.bytesReceived += this.received;
            bucket.totalDuration += this.duration;
            return event;
        }
        return null;
    }
}
