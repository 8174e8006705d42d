package ru.pelraro.voip2;

/**
 * Stand-in for the VoIP engine's device record (the native VoIP engine is not rebuilt here): a
 * device's uid and name.
 */
public class DeviceInfo {
    public final String _devUid;
    public final String _devName;

    DeviceInfo(String uid, String name) {
        _devUid = uid;
        _devName = name;
    }
}
