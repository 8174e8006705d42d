/*
 * Recording kinds returned by getRecordingType; the recorders shown report ORIGINAL or LOOP.
 */
package com.vk.media.recorder;

public enum RecordingType {
    ORIGINAL,
    LOOP,
    LIVE
}
