package com.vk.t;

/**
 * The calls of one API method over one network type: how many, bytes each way and total time.
 */
public class VigoApiMeasurement {
    public int count;
    public long bytesSent;
    public long bytesReceived;
    public long totalDuration;

    static VigoApiMeasurement create() {
        return new VigoApiMeasurement();
    }
}
