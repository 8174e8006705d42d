/*
 * Holds audio encoder settings with defaults, and derives a bitrate from sample rate, channel
 * count and a per-profile divisor, snapped to the nearest entry of a fixed bitrate list.
 */
package com.dorsara.libstream;

public class AudioConfig {
    public int profile = 5;
    public int channels = 1;
    public int sampleRate = 44100;
    /**
     * Field initializers run in textual order, so this uses 44100 and 1; note it passes profile 2
     * (divisor 15), not the field value 5: 44100*16*1/15 = 47040, which rounds to 48000.
     */
    public int bitrate = computeBitrate(sampleRate, channels, 2);

    private static int getBitrateFactor(int profile) {
        switch (profile) {
            case 2:
                return 15;
            case 5:
                return 17;
            default:
                return 16;
        }
    }

    public static int computeBitrate(int sampleRate, int channelCount, int profile) {
        // Integer arithmetic truncates: 48000 Hz stereo with profile 5 gives 48000*16*2/17 =
        // 90352, and the nearest list entry is 96000.
        return roundToValidBitrate(sampleRate * 16 * channelCount / getBitrateFactor(profile));
    }

    // Picks the closest standard bitrate; on a tie the higher one wins.
    private static int roundToValidBitrate(int aacBitrate) {
        final int[] FREQ_BITRATE = {8000, 16000, 18000, 20000, 24000, 32000, 40000, 48000, 56000, 64000, 80000, 96000, 112000, 128000, 160000, 192000, 256000, 320000};
        int closestIndex = 0;
        // Scans every entry against the best so far, so inputs below 8000 give 8000 and inputs
        // above 320000 give 320000.
        for (int i = 1; i < FREQ_BITRATE.length; i++) {
            if (Math.abs(FREQ_BITRATE[i] - aacBitrate) <= Math.abs(FREQ_BITRATE[closestIndex] - aacBitrate)) {
                closestIndex = i;
            }
        }
        return FREQ_BITRATE[closestIndex];
    }

}
