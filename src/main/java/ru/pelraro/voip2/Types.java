package ru.pelraro.voip2;

public class Types {

    public static final String BLUETOOTH_DEVICE_NAME = "bluetooth headset";
    public static final String PREVIEW_RENDER_NAME = "@preview";
    public static final String MASKARAD_RENDER_NAME = "@maskarad";
    public static final String DEFAULT_DEVICE_MIC = "default mic";
    public static final String DEFAULT_DEVICE_SPK = "default spk";


    /**
     * Codes are explicit ints rather than ordinals; get() and equal() work on these codes.
     */
    public enum WindowThemeType implements Comparable<WindowThemeType> {
        WindowTheme_One(0),
        WindowTheme_Two(0+1),
        WindowTheme_Three(0+2),
        WindowTheme_Four(0+3),
        /**
         * Total's code, 4, equals the number of constants declared before it.
         */
        WindowTheme_Total(0+4);

        private final int _value;

        WindowThemeType(int val) {
            _value = val;
        }

        /**
         * Compares the stored code with a raw int, e.g. WindowTheme_Three.equal(2) is true.
         */
        public boolean equal(int value) {
            return _value == value;
        }

        public int get() {
            return _value;
        }
    }

    /**
     * Codes run from 0 to 8 in declaration order; the Destroyed_ codes, 3 to 8, each name a
     * different cause.
     */
    public enum SnapRecordingStatus implements  Comparable<SnapRecordingStatus>{
        SnapRecording_Started(0),
        SnapRecording_ChunkReady(0+1),
        SnapRecording_Ready(0+2),
        SnapRecording_Destroyed_ByUser(0+3),
        SnapRecording_Destroyed_NoSession(0+4),
        SnapRecording_Destroyed_SessionClosed(0+5),
        SnapRecording_Destroyed_CreateError(0+6),
        SnapRecording_Destroyed_CameraFailed(0+7),
        SnapRecording_Destroyed_Error(0+8);

        private final int _value;

        private SnapRecordingStatus(int val) {
            _value = val;
        }

        public boolean equal(int value) {
            return _value == value;
        }

        public int get() {
            return _value;
        }
    }

    /**
     * Copies the six camera flags into a new VideoDeviceCapability; every call returns a fresh
     * object.
     */
    static Voip2.VideoDeviceCapability createCaptureCapability(boolean canFlash, boolean flashOn,boolean flashAuto,
                                                         boolean canTorch,boolean torchOn,boolean torchAuto){
        Voip2.VideoDeviceCapability vidDeviceFlags = new Voip2.VideoDeviceCapability();
        vidDeviceFlags.canFlash = canFlash;
        vidDeviceFlags.flashOn = flashOn;
        vidDeviceFlags.flashAuto = flashAuto;
        vidDeviceFlags.canTorch = canTorch;
        vidDeviceFlags.torchOn = torchOn;
        vidDeviceFlags.torchAuto = torchAuto;
        return vidDeviceFlags;
    }

    /**
     * Codes are grouped in blocks of ten by prefix, e.g. MRIM uses 10 to 12 and OSCAR 20 to 22, so
     * they do not match ordinals.
     */
    public enum VoipOutgoingMsg implements  Comparable<VoipOutgoingMsg> {
        WIM_Outgoing_allocate(0),
        WIM_Outgoing_webrtc(0+1),
        MRIM_Outgoing_SessionAllocate(10),
        MRIM_Outgoing_UdpMedia(10+1),
        MRIM_Outgoing_UdpMediaAck(10+2),
        OSCAR_Outgoing_SessionAllocate(20),
        OSCAR_Outgoing_SessionAllocatePstn(20+1),
        OSCAR_Outgoing_WebRtc(20+2),
        Native_Outgoing_msg(30);

        private int _value;

        private VoipOutgoingMsg(int val) {
            _value = val;
        }

        public boolean equal(int value) {
            return _value == value;
        }

        public int get() {
            return _value;
        }
    }

    /**
     * Codes 0 to 5 follow declaration order; the three Stopped codes differ only in cause.
     */
    public enum DeviceStatus implements Comparable<DeviceStatus> {
        DeviceStatus_Started(0),
        DeviceStatus_Resumed(0+1),
        DeviceStatus_Paused(0+2),
        DeviceStatus_Stopped(0+3),
        DeviceStatus_Stopped_ByVoip(0+4),
        DeviceStatus_Stopped_StartFail(0+5);

        private final int _value;
        DeviceStatus(int val) {
            _value = val;
        }

        public boolean equal(int value) {
            return _value == value;
        }

        public int get() {
            return _value;
        }
    }
}
