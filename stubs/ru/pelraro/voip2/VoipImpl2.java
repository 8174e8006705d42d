package ru.pelraro.voip2;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.TextureView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the native VoIP engine (not rebuilt here): it keeps the state its callers set and
 * read back (account, the call, devices, mute, loudspeaker, windows, masks, sounds), answers the
 * peer's signalling messages with the session events an engine reports, and hands the messages it
 * would send to the registered connection. No media is sent or received. Its ringtone and
 * vibration go through Player, with no native handle. It keeps nothing of the media settings at
 * the end of this class (queue, ICE, bandwidth, volumes, rotation, window looks, snaps, ratings):
 * GetDeviceVolume answers 0, and GetCipherSAS null, as no call is encrypted (SE_CIPHER_ENABLED is
 * never reported).
 */
public final class VoipImpl2 extends Voip2 {
    private static VoipImpl2 instance;

    public final Context context;
    public final String initiatorUri;
    private VoipConnection connection;
    private Observer observer;
    private Player player;
    private int msgIdx;
    public String account;
    /** The peer of the current call, its session guid, and whether it is ours, accepted. */
    public String callPeer;
    public String callGuid;
    public boolean outgoing;
    public boolean accepted;
    public boolean outgoingAudio;
    public boolean outgoingVideo;
    public boolean loudspeaker;
    public final Map<Types.DeviceType, String> devices = new EnumMap<>(Types.DeviceType.class);
    public final Map<Types.DeviceType, Boolean> mutes = new EnumMap<>(Types.DeviceType.class);
    public final Map<TextureView, WindowSettings> windows = new LinkedHashMap<>();
    public String maskEngine;
    public String mask;
    private final Map<Types.SoundEvent, String> soundUris = new EnumMap<>(Types.SoundEvent.class);
    private final Map<Types.SoundEvent, long[]> patterns = new EnumMap<>(Types.SoundEvent.class);

    private VoipImpl2(Context context, String initiatorUri) {
        this.context = context;
        this.initiatorUri = initiatorUri;
    }

    static synchronized Voip2 create(Context context, String statRdrUrl, String initiatorUri, String key, String appId) {
        if (instance == null) {
            instance = new VoipImpl2(context, initiatorUri);
        }
        return instance;
    }

    /** The engine Create made, or null. */
    public static synchronized VoipImpl2 current() {
        return instance;
    }

    static boolean hasNeon() {
        return false;
    }

    public static String[] GetCrashDumpFiles(Context context) {
        return new String[0];
    }

    static boolean videoSupported() {
        return true;
    }

    static synchronized void destroy() {
        if (instance != null && instance.player != null) {
            instance.player.destroy();
        }
        instance = null;
    }

    @Override
    public void Init() {
        player = new Player(context, 0);
    }

    @Override
    public void RegisterObservers(VoipConnection connection, Observer observer) {
        this.connection = connection;
        this.observer = observer;
    }

    @Override
    public void SetAccount(String contact, Types.AccountType appType) {
        account = contact;
    }

    private void send(String type, String subtype) {
        try {
            JSONObject msg = new JSONObject().put("type", type).put("user_id", callPeer).put("sessionGuid", callGuid).put("video", outgoingVideo);
            if (subtype != null) {
                msg.put("subtype", subtype);
            }
            connection.SendVoipMsg(account, Types.VoipOutgoingMsg.Native_Outgoing_msg, msg.toString().getBytes(StandardCharsets.UTF_8), msgIdx++);
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private void event(Types.SessionEvent event) {
        observer.SessionEvent(account, callPeer, callGuid, event);
    }

    private void endCall(Types.SessionEvent event) {
        player.stopPlayback();
        player.stopVibra();
        if (event != null) {
            event(event);
        }
        callPeer = null;
        callGuid = null;
        accepted = false;
    }

    @Override
    public void CallStart(String contactId) {
        callPeer = contactId;
        callGuid = UUID.randomUUID().toString();
        outgoing = true;
        accepted = false;
        send("invite", null);
        event(outgoingVideo ? Types.SessionEvent.SE_OUTGOING_STARTED_VIDEO : Types.SessionEvent.SE_OUTGOING_STARTED_AUDIO);
    }

    @Override
    public void CallAccept(String contactId) {
        if (contactId.equals(callPeer) && !outgoing) {
            accepted = true;
            player.stopPlayback();
            player.stopVibra();
            send("accept", null);
            event(Types.SessionEvent.SE_CONNECTED);
        }
    }

    @Override
    public void CallDecline(String contactId, boolean busy) {
        if (contactId.equals(callPeer)) {
            send("decline", busy ? "busy" : null);
            endCall(busy ? Types.SessionEvent.SE_CLOSED_BY_LOCAL_BUSY : Types.SessionEvent.SE_CLOSED_BY_LOCAL_HANGUP);
        }
    }

    @Override
    public void CallStop() {
        if (callPeer != null) {
            send("decline", null);
            endCall(Types.SessionEvent.SE_CLOSED_BY_LOCAL_HANGUP);
        }
    }

    /** Reads the peer's invite, accept and decline for the current call. */
    @Override
    public void ReadVoipMsg(Types.VoipIncomingMsg msgType, byte[] message, String id) {
        JSONArray array;
        try {
            array = new JSONArray(new String(message, StandardCharsets.UTF_8));
        } catch (org.json.JSONException e) {
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject msg = array.optJSONObject(i);
            String peer = msg.optString("user_id");
            String guid = msg.optString("sessionGuid");
            boolean video = msg.optBoolean("video");
            switch (msg.optString("type")) {
                case "invite":
                    if (callPeer != null) {
                        continue;
                    }
                    callPeer = peer;
                    callGuid = guid;
                    outgoing = false;
                    event(video ? Types.SessionEvent.SE_INCOMING_INVITE_VIDEO : Types.SessionEvent.SE_INCOMING_INVITE_AUDIO);
                    ring();
                    break;
                case "accept":
                    if (outgoing && guid.equals(callGuid)) {
                        accepted = true;
                        event(video ? Types.SessionEvent.SE_OUTGOING_ACCEPTED_VIDEO : Types.SessionEvent.SE_OUTGOING_ACCEPTED_AUDIO);
                        event(Types.SessionEvent.SE_CONNECTED);
                    }
                    break;
                case "decline":
                    if (guid.equals(callGuid)) {
                        endCall("busy".equals(msg.optString("subtype")) ? Types.SessionEvent.SE_CLOSED_BY_REMOTE_BUSY : Types.SessionEvent.SE_CLOSED_BY_REMOTE_DECLINE);
                    }
                    break;
                default:
            }
        }
    }

    /** The incoming-call sound: its pattern's first pulse, then its sound file. */
    private void ring() {
        long[] pattern = patterns.get(Types.SoundEvent.SoundEvent_IncomingInvite);
        if (pattern != null && pattern.length > 0) {
            player.vibrate(pattern[0]);
        }
        String uri = soundUris.get(Types.SoundEvent.SoundEvent_IncomingInvite);
        if (uri != null) {
            player.play(uri);
        }
    }

    @Override
    public void SetSystemSound(Types.SoundEvent type, byte[] data, int dataLen, long[] pattern, int timeout) {
        soundUris.remove(type);
        patterns.put(type, pattern);
    }

    @Override
    public void SetSystemSoundFileUri(Types.SoundEvent type, String uri, long[] pattern, int timeout) {
        soundUris.put(type, uri);
        patterns.put(type, pattern);
    }

    @Override
    public void SetSound(Types.SoundEvent type, byte[] data, int dataLen) {
        SetSystemSound(type, data, dataLen, null, 0);
    }

    @Override
    public void SetSoundFileUri(Types.SoundEvent type, String uri) {
        SetSystemSoundFileUri(type, uri, null, 0);
    }

    @Override
    public int GetDevicesNumber(Types.DeviceType type) {
        return type == Types.DeviceType.VideoCapturing ? 2 : 1;
    }

    @Override
    public DeviceInfo GetDevice(Types.DeviceType type, int index) {
        String name = type == Types.DeviceType.VideoCapturing ? (index == 0 ? "camera back" : "camera front")
                : type == Types.DeviceType.AudioRecording ? Types.DEFAULT_DEVICE_MIC : Types.DEFAULT_DEVICE_SPK;
        return new DeviceInfo(name.replace(' ', '_'), name);
    }

    @Override
    public void SetDevice(Types.DeviceType type, String devicePath) {
        devices.put(type, devicePath);
    }

    @Override
    public void SetDeviceMute(Types.DeviceType type, boolean muted) {
        mutes.put(type, muted);
        observer.AudioDeviceMuteChange(type, muted);
    }

    @Override
    public boolean GetDeviceMute(Types.DeviceType type) {
        return Boolean.TRUE.equals(mutes.get(type));
    }

    @Override
    public void SetLoudspeakerMode(boolean enabled) {
        if (loudspeaker != enabled) {
            loudspeaker = enabled;
            observer.AudioDeviceSpeakerphoneChanged(enabled);
        }
    }

    @Override
    public void EnableOutgoingAudio(boolean enabled) {
        outgoingAudio = enabled;
    }

    @Override
    public void EnableOutgoingVideo(boolean enabled) {
        outgoingVideo = enabled;
        observer.DeviceStatusChanged(Types.DeviceType.VideoCapturing, enabled ? Types.DeviceStatus.DeviceStatus_Started : Types.DeviceStatus.DeviceStatus_Stopped);
    }

    @Override
    public void WindowAdd(TextureView renderView, WindowSettings settings) {
        windows.put(renderView, settings);
    }

    @Override
    public void WindowRemove(TextureView renderView) {
        windows.remove(renderView);
    }

    @Override
    public void InitMaskEngine(String appData) {
        maskEngine = appData;
        observer.MaskRenderInitStatusChanged(true);
    }

    @Override
    public void LoadMask(String path) {
        mask = path;
        observer.MaskLoadStatusChanged(path, Types.MaskLoadStatus.MaskLoadStatus_Loaded);
    }

    @Override
    public List<MaskInfo> EnumerateMasks(String resourcesFolder) {
        List<MaskInfo> masks = new ArrayList<>();
        File[] dirs = new File(resourcesFolder).listFiles(File::isDirectory);
        for (File dir : dirs == null ? new File[0] : dirs) {
            masks.add(new MaskInfo(dir.getPath()));
        }
        return masks;
    }

    @Override
    public String GetCipherSAS(String session) {
        return null;
    }

    @Override
    public String GetVoipVersion() {
        return "stand-in";
    }

    @Override
    public float GetDeviceVolume(Types.DeviceType devType) {
        return 0f;
    }

    @Override
    public List<String> ShowIncomingConferenceParticipants(String uri) {
        return new ArrayList<>();
    }

    // The engine's media settings: none is kept (no media runs).
    @Override public void SetUserDefinedRotation(int angle) { }
    @Override public void DisableVideoShutdownOnLowBandwidth() { }
    @Override public void EnableMsgQueue() { }
    @Override public void ReadVoipAck(int id, boolean failed) { }
    @Override public void EnableMinimalBandwithMode(boolean enable) { }
    @Override public void SetAlwaysDetectFacePresence(boolean alwaysEnabled) { }
    @Override public void SetStatAppKeys(String keys) { }
    @Override public void Crash() { }
    @Override public void DisableIceConfigurationRequest() { }
    @Override public void DisableAutomaticSpeakerphoneModeChange() { }
    @Override public void SetCodecStatisticsResetTimeoutSec(int timeout) { }
    @Override public void SetCallAspectRatio(int aspectW, int aspectH) { }
    @Override public void SetMaskaradAspectRatio(int aspectW, int aspectH) { }
    @Override public void SetProxyPrms(Types.ProxyType type, String host, String login, String pass) { }
    @Override public void SetVideoDeviceParams(Types.VideoDeviceFlashFlags flags, Types.VideoDeviceTorchFlags torchFlags, boolean autoMode) { }
    @Override public void CaptureStillImage() { }
    @Override public void SetDeviceVolume(Types.DeviceType devType, float dbValue) { }
    @Override public void MuteAllIncomingSoundNotifications(boolean enabled) { }
    @Override public void MuteIncomingSoundNotifications(String albumId, boolean enabled) { }
    @Override public void EnableProximityMonitoring(boolean enabled) { }
    @Override public void EnableCameraAlwaysOn(boolean enabled) { }
    @Override public void SetupMaskLogging(int level, String path) { }
    @Override public void EnableRtpDump(boolean enabled) { }
    @Override public void UserRateLastCall(String contactId, int rating, String comment) { }
    @Override public void StartSnapRecording(String uri, boolean withThumb, Types.VoipSnapMode mode, int thumbnailHeightOrWidth) { }
    @Override public void StopSnapRecording(String uri, boolean deleteFile) { }
    @Override public void WindowSetPrimary(TextureView renderView, String userId) { }
    @Override public void WindowSetPostRenderEffectParams(TextureView renderView, String params) { }
    @Override public void WindowSetBackground(TextureView renderView, Bitmap bmp) { }
    @Override public void WindowSwitchAspectMode(TextureView renderView, String aspectMode) { }
    @Override public void WindowSetAvatar(String userId, Bitmap avatar, Types.AvatarType avatarType, Types.WindowThemeType themeType, int leftOffset, int topOffset, int minimumWidth) { }
    @Override public void WindowSetControlsStatus(TextureView renderView, boolean visible, int centerPos, int displayPos, int minCopyBtnWidth, int minCopyBtnHeight, int minimumYPadding, boolean iconsOnly) { }
    @Override public void WindowChangeOrientation(Types.OrientationMode mode) { }
    @Override public void WindowSetTheme(TextureView renderView, Types.WindowThemeType theme, boolean fillColors) { }
}
