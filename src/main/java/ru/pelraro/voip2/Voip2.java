/*
 * Declares the public face of the call engine: static entry points that forward to VoipImpl2,
 * shared layout constants, and the abstract methods an engine instance implements. Those methods
 * fall under the file's own headings for debug, call signals and video windows, alongside setup,
 * device, mask and snap calls. An instance comes from Create. RegisterObservers then pairs it with
 * a VoipConnection for outgoing signalling and an Observer for engine events. Nested types carry
 * window settings, camera capability flags and the engine's checked exception.
 */
package ru.pelraro.voip2;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.TextureView;

import java.util.List;

abstract public class Voip2
{
    /**
     * Aspect modes as plain ints, 0 and 1, not bit flags.
     */
    static public final int Aspect_Fill = 0;
    static public final int Aspect_Fit = 1;

    /**
     * Horizontal position bits 1, 2 and 4 and vertical bits 8, 16 and 32 never overlap, so one of
     * each can be ORed together; for example, Position_Right | Position_Bottom is 36.
     */
    static public final int Position_Left = 1;
    static public final int Position_HCenter = 2;
    static public final int Position_Right = 4;

    static public final int Position_Top = 8;
    static public final int Position_VCenter = 16;
    static public final int Position_Bottom = 32;

    /**
     * Grid types numbered 0 to 3, exclusive values rather than bits.
     */
    static public final int GridType_Regular = 0;
    static public final int GridType_Square = 1;
    static public final int GridType_Advance = 2;
    static public final int GridType_CompressedTray = 3;

    /**
     * Layout types numbered 0 to 3, exclusive values rather than bits.
     */
    static public final int LayoutType_One = 0;
    static public final int LayoutType_Two = 1;
    static public final int LayoutType_Three = 2;
    static public final int LayoutType_Four = 3;

    /**
     * Curve samples per second; at 50 Hz the ten-second cap below comes to 500 samples.
     */
    static public final int ANIMATION_CURVE_SAMPLERATE_HZ = 50;
    // 10 seconds of animation time
    static public final int MAX_ANIMATION_CURVE_LEN = 10 * ANIMATION_CURVE_SAMPLERATE_HZ;


    /**
     * Hands its arguments unchanged to VoipImpl2.create and returns that instance; a failed
     * creation surfaces as VoipException.
     */
    public static Voip2 Create(Context appContext, String statRdrUrl, String initiatorUri
            , String key, String appId) throws VoipException {
        return VoipImpl2.create(appContext, statRdrUrl, initiatorUri, key, appId);
    }

    /**
     * This and the next two static helpers forward straight to VoipImpl2, so their answers depend
     * on that class and need no Voip2 instance.
     */
    public static boolean HasNeon() {
        return VoipImpl2.hasNeon();
    }

    public static String[] GetCrashDumpFiles(Context appContext) {
        return VoipImpl2.GetCrashDumpFiles(appContext);
    }

    public static boolean VideoSupported() {
        return VoipImpl2.videoSupported();
    }

    /**
     * Forwards to VoipImpl2.destroy and takes no instance, so it is not tied to any one object
     * returned by Create.
     */
    public static void Destroy() {
        VoipImpl2.destroy();
    }

    /**
     * Fixed at 9 in this class, separate from the engine version string reported by
     * GetVoipVersion.
     */
    public static int GetMaskEngineVersion() {
        return 9;
    }

    /**
     * Holder of six flags, filled by Types.createCaptureCapability and passed to
     * Observer.VideoDeviceCapabilityChanged.
     */
    public static class VideoDeviceCapability {
        public boolean canFlash;
        public boolean flashOn;
        public boolean flashAuto;

        public boolean canTorch;
        public boolean torchOn;
        public boolean torchAuto;
    }

    /**
     * These instance methods have no bodies here, so their behaviour lives in whatever subclass
     * Create returns.
     */
    abstract public void SetUserDefinedRotation(int angle);

    abstract public void DisableVideoShutdownOnLowBandwidth();

    abstract public void EnableMsgQueue();

    abstract public void ReadVoipAck(int id, boolean failed);

    abstract public void EnableMinimalBandwithMode(boolean enable);

    abstract public void SetAlwaysDetectFacePresence(boolean alwaysEnabled);

    abstract public void SetStatAppKeys(String keys);

    abstract public void Crash();


    abstract public void DisableIceConfigurationRequest();

    abstract public void DisableAutomaticSpeakerphoneModeChange();

    abstract public void SetCodecStatisticsResetTimeoutSec(int timeout);

    /**
     * The only instance method declared to throw VoipException.
     */
    abstract public void Init() throws VoipException;

    /**
     * Takes the outgoing-message sink and the event observer together in one call.
     */
    abstract public void RegisterObservers(VoipConnection connection, Observer observer);

    /**
     * Sounds come either as raw bytes with an explicit length or as a URI string; the system
     * variants also take a long[] pattern and an int timeout.
     */
    abstract public void SetSound(Types.SoundEvent type, byte[] data, int dataLen);

    abstract public void SetSoundFileUri(Types.SoundEvent type, String uri);

    abstract public void SetSystemSound(Types.SoundEvent type, byte[] date, int dataLen, long[] pattern, int timeout);

    abstract public void SetSystemSoundFileUri(Types.SoundEvent type, String uri, long[] pattern, int timeout);

    abstract public void SetCallAspectRatio(int aspectW, int aspectH);

    abstract public void SetMaskaradAspectRatio(int aspectW, int aspectH);

    abstract public void SetProxyPrms(Types.ProxyType type, String host, String login, String pass);


    abstract public void SetVideoDeviceParams(Types.VideoDeviceFlashFlags flags,
                                              Types.VideoDeviceTorchFlags torchFlags,
                                              boolean autoMode);

    abstract public void CaptureStillImage();

    abstract public void SetDevice(Types.DeviceType deviceType, String devicePath);

    /**
     * Devices are addressed by type and index; GetDevicesNumber gives the count for each type.
     */
    abstract public DeviceInfo GetDevice(Types.DeviceType _deviceType, int deviceIndex);

    abstract public int GetDevicesNumber(Types.DeviceType _deviceType);

    abstract public void SetDeviceVolume(Types.DeviceType devType, float dbValue);

    abstract public float GetDeviceVolume(Types.DeviceType devType);

    abstract public void SetDeviceMute(Types.DeviceType deviceType, boolean muted);

    abstract public boolean GetDeviceMute(Types.DeviceType deviceType);

    abstract public void EnableOutgoingAudio(boolean enabled);

    abstract public void MuteAllIncomingSoundNotifications(boolean enabled);

    abstract public void MuteIncomingSoundNotifications(String albumId, boolean enabled);

    abstract public void SetLoudspeakerMode(boolean enabled);

    abstract public void EnableProximityMonitoring(boolean enabled);

    abstract public void EnableOutgoingVideo(boolean enabled);

    abstract public void EnableCameraAlwaysOn(boolean enabled);

    abstract public void SetupMaskLogging(int level, String path);

    abstract public void InitMaskEngine(String appData);

    abstract public void LoadMask(String path);

    abstract public List<MaskInfo> EnumerateMasks(String resourcesFolder);

    /*  ############ debug	***************************************/
    abstract public String GetVoipVersion();

    abstract public String GetCipherSAS(String session);


    abstract public void EnableRtpDump(boolean enabled);

    /*  ############ call signals	***************************************/

    abstract public void SetAccount(String contact2e164, Types.AccountType appType);

    abstract public void CallStart(String contactId);

    abstract public void CallAccept(String contactId);

    abstract public void CallDecline(String contactId, boolean busy);

    abstract public void CallStop();

    /**
     * Incoming signalling arrives as a typed byte array with an id string; outgoing signalling
     * leaves through VoipConnection.SendVoipMsg.
     */
    abstract public void ReadVoipMsg(Types.VoipIncomingMsg msgType, byte[] message, String id);

    abstract public void UserRateLastCall(String contactId, int rating, String comment);

    abstract public List<String> ShowIncomingConferenceParticipants(String uri);

    abstract public void StartSnapRecording(String uri, boolean withThumb, Types.VoipSnapMode mode, int thumbnailHeightOrWidth);

    abstract public void StopSnapRecording(String uri, boolean deleteFile);

    /*  ############ video windows	*******************************************/

    abstract public void WindowAdd(TextureView renderView, WindowSettings settings);

    abstract public void WindowSetPrimary(TextureView renderView, String userId);

    abstract public void  WindowSetPostRenderEffectParams(TextureView renderView, String params);

    abstract public void WindowSetBackground(TextureView renderView, Bitmap bmp);

    abstract public void WindowRemove(TextureView renderView);

    abstract public void WindowSwitchAspectMode(TextureView renderView, String aspectMode);

    /**
     * Avatars are keyed by user id rather than by view, with a theme, int offsets and a minimum
     * width.
     */
    abstract public void WindowSetAvatar(String userId, Bitmap avatar, Types.AvatarType avatarType,
                                         Types.WindowThemeType themeType, int leftOffset, int topOffset, int minimumWidth);

    abstract public void WindowSetControlsStatus(TextureView renderView, boolean visible, int centerPos, int displayPos, int minCopyBtnWidth, int minCopyBtnHeight, int minimumYPadding, boolean iconsOnly);

    abstract public void WindowChangeOrientation(Types.OrientationMode mode);

    abstract public void WindowSetTheme(TextureView renderView, Types.WindowThemeType theme, boolean fillColors);

    /**
     * Checked exception for engine failures; VoipException2.CreateError extends it.
     */
    public static class VoipException extends Exception {
        public VoipException(String message) {
            super(message);
        }
    }

    /**
     * How one render window shows the call: its preview flags and one layout per slot.
     */
    public static class WindowSettings {
        public boolean _previewDisable;
        public boolean _previewSolo;
        /**
         * Starts with one default LayoutParams whose _layoutType is 0; the array reference is
         * final, but its elements and their fields can change.
         */
        public final LayoutParams[] _layoutParams = {new LayoutParams()};

        public static class LayoutParams {
            public int _layoutType;
        }
    }

    /**
     * The engine's way out: each signalling message it wants sent to a peer.
     */
    public interface VoipConnection {
        /**
         * One call per message, carrying the sender, the message kind from Types.VoipOutgoingMsg,
         * the payload and an index.
         */
        void SendVoipMsg(String from, Types.VoipOutgoingMsg msg, byte[] data, int msgIdx);
    }

    /**
     * What the engine reports about calls, devices, windows and masks.
     */
    public interface Observer {
        void AudioDeviceMuteChange(Types.DeviceType type, boolean mute);

        void AudioDeviceSpeakerphoneChanged(boolean speakerphoneOn);

        void AudioDeviceVolumeChange(Types.DeviceType type, float volume);

        void DeviceListChange(Types.DeviceType type);

        void DeviceStatusChanged(Types.DeviceType type, Types.DeviceStatus status);

        void FaceDetectorResultChanged(int value);

        void FirstFramePreviewForSnapReady(byte[] bytes, int width, int height);

        void FrameSizeChanged(float ratio);

        /**
         * The only callback that returns a value, a boolean handed back to the engine.
         */
        boolean InternalCrashOccurred(String reason);

        void InterruptByGsmCall(boolean started);

        void MaskLoadStatusChanged(String maskPath, Types.MaskLoadStatus status);

        void MaskModelInitStatusChanged(boolean ready, String message);

        void MaskRenderInitStatusChanged(boolean ready);

        void MinimalBandwidthModeStateChanged(boolean enabled);

        void MissedCall(String from, String to, String data, long ts);

        void RenderMouseTap(String type, Types.MouseTap mouseTap, Types.ViewArea viewArea);

        /**
         * Carries the call set and session ids, a data string and the event;
         * Types.SessionEvent.get gives the event's number.
         */
        void SessionEvent(String callSetId, String sessionId, String data, Types.SessionEvent event);

        void SnapRecordingStatusChanged(String path, Types.SnapRecordingStatus status, int width, int height, byte[] bytes);

        void StillImageReady(byte[] bytes, int width, int height);

        /**
         * Reports the flags for one camera, identified by cameraUid.
         */
        void VideoDeviceCapabilityChanged(String cameraUid, VideoDeviceCapability capability);

        void VideoStreamChanged(String streamId, boolean enabled);
    }
}
