package com.vk.t;

import android.util.Pair;

import java.util.HashMap;
import java.util.Map;

/**
 * API call measurements keyed by (network type, method name).
 */
public class VigoApiEvent {
    public final Map<Pair<Byte, String>, VigoApiMeasurement> measurements = new HashMap<>();
}
