package com.vk.t;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Network-quality metrics: the Wi-Fi networks around, strongest first, and the bytes and time
 * of each API call, summed per network type and method until taken.
 */
public class Vigo {

    private final VigoSyncStack<VigoApiEvent> apiEvents = new VigoSyncStack<>(new VigoApiEvent());

    /** The last Wi-Fi scan, sorted by signal level, strongest first. */
    public List<ScanResult> getWifiScan(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        List<ScanResult> results = wifi != null && wifi.getScanResults() != null ? new ArrayList<>(wifi.getScanResults()) : new ArrayList<>();
        Collections.sort(results, new Vigo$1(this));
        return results;
    }

    /** Adds one API call to the measurement being gathered. */
    public void trackApiCall(byte networkType, String method, int bytesSent, int bytesReceived, long durationMs) {
        apiEvents.update(new Vigo$4(this, networkType, method, bytesSent, bytesReceived, durationMs));
    }

    /** Hands over the gathered measurements and starts a new set. */
    public VigoApiEvent takeApiEvent() {
        return apiEvents.swap(new VigoApiEvent());
    }
}
