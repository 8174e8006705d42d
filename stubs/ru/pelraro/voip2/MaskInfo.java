package ru.pelraro.voip2;

/**
 * Stand-in for the VoIP engine's mask record (the native VoIP engine is not rebuilt here): a
 * mask folder found by EnumerateMasks.
 */
public class MaskInfo {
    public final String path;

    MaskInfo(String path) {
        this.path = path;
    }
}
