/*
 * Collects the constants and enums shared between the call engine API and its callers, plus one
 * factory for camera capability flags. Enums that carry an explicit int expose it through get and
 * compare a raw int with equal. SessionEvent instead uses its declaration position as its number,
 * and the remaining enums carry no value of their own. Renaming or reordering constants can change
 * the numbers these methods return.
 */
package ru.pelraro.voip2;

public class Types {

    /**
     * Fixed device and render names, compared as plain strings, so their exact spelling matters.
     */
    public static final String BLUETOOTH_DEVICE_NAME = "bluetooth headset";
    public static final String PREVIEW_RENDER_NAME = "@preview";
    public static final String MASKARAD_RENDER_NAME = "@maskarad";
    public static final String DEFAULT_DEVICE_MIC = "default mic";
    public static final String DEFAULT_DEVICE_SPK = "default spk";


    /**
     * Four themes numbered 0 to 3; WindowTheme_Total, at 4, equals the number of real themes.
     */
    public enum WindowThemeType implements Comparable<WindowThemeType> {
        WindowTheme_One(0),
        WindowTheme_Two(0+1),
        WindowTheme_Three(0+2),
        WindowTheme_Four(0+3),
        WindowTheme_Total(0+4);

        private final int _value;

        WindowThemeType(int val) {
            _value = val;
        }

        /**
         * Lets a raw int be checked against a constant; for example, WindowTheme_Two.equal(1) is
         * true.
         */
        public boolean equal(int value) {
            return _value == value;
        }

        public int get() {
            return _value;
        }
    }

    /**
     * Statuses 0 to 8: started, chunk ready and ready come first, then six Destroyed values, each
     * naming how a recording ended.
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
     * Copies the six flash and torch booleans into a fresh VideoDeviceCapability in argument
     * order, taking each flag as given with no checks between them.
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
     * Values come in blocks of ten per message family: 0 and 1, 10 to 12, 20 to 22, and 30 for the
     * native message, so gaps between blocks are expected.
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
     * Device states 0 to 5: started, resumed and paused, then three stopped variants, two of which
     * name a cause.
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

    /**
     * Call session events in code order: the closing codes run from remote decline to local
     * hangup, the timeouts among them; local busy (a further call declined during one) comes last.
     */
    public enum SessionEvent {
        SE_OUTGOING_STARTED_AUDIO, SE_OUTGOING_STARTED_VIDEO, SE_OUTGOING_ACCEPTED_AUDIO, SE_OUTGOING_ACCEPTED_VIDEO,
        SE_INCOMING_INVITE_AUDIO, SE_INCOMING_INVITE_VIDEO, SE_CONNECTED, SE_DISCONNECTED,
        SE_CONNECTED_EXT_AUDIO_RELAY, SE_CONNECTED_EXT_VIDEO_RELAY, SE_REMOTE_CAM_ON, SE_REMOTE_CAM_OFF,
        SE_CIPHER_ENABLED, SE_QUALITY_BAD, SE_QUALITY_AUDIO_OK, SE_QUALITY_AUDIO_VIDEO_OK,
        SE_CLOSED_BY_REMOTE_DECLINE, SE_CLOSED_BY_REMOTE_HANDLED_BY_ANOTHER_INSTANCE, SE_CLOSED_BY_REMOTE_BUSY,
        SE_CLOSED_BY_REMOTE_ERROR, SE_CLOSED_BY_TIMEOUT_NO_ACCEPT_FROM_REMOTE, SE_CLOSED_BY_TIMEOUT_NO_ACCEPT_FROM_LOCAL,
        SE_CLOSED_BY_TIMEOUT_INACTIVE, SE_CLOSED_BY_TIMEOUT_CONNECT_INIT, SE_CLOSED_BY_TIMEOUT_CONNECTION,
        SE_CLOSED_BY_TIMEOUT_RECONNECT, SE_CLOSED_BY_ERROR_INTERNAL, SE_CLOSED_BY_LOCAL_HANGUP, SE_CLOSED_BY_LOCAL_BUSY;

        /**
         * Returns the declaration position, so SE_OUTGOING_STARTED_AUDIO is 0 and
         * SE_CLOSED_BY_LOCAL_BUSY is 28; inserting or moving a constant renumbers everything after
         * it.
         */
        public int get() {
            return ordinal();
        }
    }

    /**
     * Twelve sound cues; SetSound, SetSoundFileUri and their system variants in Voip2 take one of
     * these as their type argument.
     */
    public enum SoundEvent {
        SoundEvent_IncomingInvite, SoundEvent_HangupByError, SoundEvent_HangupLocal, SoundEvent_HangupHandledByAnotherInstance,
        SoundEvent_HangupRemote, SoundEvent_Hold, SoundEvent_HangupRemoteBusy, SoundEvent_WaitingForAccept,
        SoundEvent_WaitingForAccept_Confirmed, SoundEvent_Connected, SoundEvent_Connecting, SoundEvent_Reconnecting
    }

    /**
     * The three device kinds taken by the device calls of Voip2, such as SetDevice and
     * GetDevicesNumber.
     */
    public enum DeviceType { AudioRecording, AudioPlayback, VideoCapturing }

    public enum AccountType { AccountType_Native }

    public enum VoipIncomingMsg { Native_Incoming_msg }

    public enum MaskLoadStatus { MaskLoadStatus_Loaded, MaskLoadStatus_Failed }

    public enum MouseTap { MouseTap_Single, MouseTap_Double, MouseTap_Long }

    public enum ViewArea { ViewArea_Default, ViewArea_Primary }

    public enum ProxyType { ProxyType_None, ProxyType_Http, ProxyType_Socks5 }

    /**
     * Flash and torch settings, passed together to Voip2.SetVideoDeviceParams.
     */
    public enum VideoDeviceFlashFlags { Flash_Off, Flash_On, Flash_Auto }

    public enum VideoDeviceTorchFlags { Torch_Off, Torch_On, Torch_Auto }

    public enum VoipSnapMode { SnapMode_Audio, SnapMode_Video }

    public enum AvatarType { AvatarType_Header, AvatarType_Background }

    public enum OrientationMode { OrientationMode_Portrait, OrientationMode_Landscape }
}
