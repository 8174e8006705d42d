/*
 * Connects the VoIP engine to the app. start() builds the binding with handlers that log through
 * L, registers it with VoipWrapper, keeps it in app and starts the long poll. The engine then
 * calls back. Its queries are answered from the app context and the account. sendMessage relays
 * signalling through the API and acks the outcome. The call callbacks keep the volatile state
 * fields, switch VoipViewModel between InCall and Idle, and add events to VoipStatManager.
 */
package com.vk.voip;

import android.content.Context;
import android.content.res.Configuration;
import android.provider.Settings;

import com.dalsaza.lite.auth.VKAccountManager;
import com.dalsaza.lite.utils.L;
import com.vk.api.base.ApiConfig;
import com.vk.api.voip.VoipSendMessage;
import com.vk.core.util.AppContextHolder;

import java.io.File;

import org.json.JSONObject;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

/**
 * What the app hands to the VoIP code: the log handlers that VoipLogger calls, the account,
 * sounds and signalling, and the call's state as the engine reports it (also kept by
 * VoipStatManager).
 */
public class VoipAppBinding {
    /**
     * Each handler returns Unit only because Kotlin function types demand a result.
     */
    public final Function2<String, String, Unit> logHandler;
    public final Function3<String, String, Throwable, Unit> errorHandler;
    public final Function2<String, String, Unit> warningHandler;

    public VoipAppBinding(Function2<String, String, Unit> logHandler,
                          Function3<String, String, Throwable, Unit> errorHandler,
                          Function2<String, String, Unit> warningHandler) {
        this.logHandler = logHandler;
        this.errorHandler = errorHandler;
        this.warningHandler = warningHandler;
    }

    /** The binding start() set. */
    public static VoipAppBinding app;

    /** The call's peer (0 when none), an incoming call's caller, and what the engine reported. */
    public volatile int peerId;
    /**
     * Engine callbacks write these fields and other threads read them; volatile makes each write
     * visible, but a group of fields is not updated as one.
     */
    public volatile UserInfo caller;
    public volatile boolean connected;
    public volatile boolean speakerphone;
    public volatile boolean localCamera;
    public volatile boolean remoteCamera;
    public volatile int quality;

    /**
     * The app's binding, set when the menu starts for the signed-in user: logs go to L,
     * signalling through the API, and the calls' long poll starts.
     */
    public static void start() {
        // The assignment inside the argument keeps in app the same binding that VoipWrapper
        // receives.
        VoipWrapper.INSTANCE.setBinding(app = new VoipAppBinding((tag, msg) -> {
            L.d(tag, msg);
            return Unit.INSTANCE;
        }, (tag, msg, error) -> {
            L.e(error, tag, msg);
            return Unit.INSTANCE;
        }, (tag, msg) -> {
            L.w(tag, msg);
            return Unit.INSTANCE;
        }));
        // A second start() replaces the earlier poll rather than adding one.
        VoipLongPoll.start();
    }

    public Context context() {
        return AppContextHolder.context;
    }

    /**
     * Reads the signed-in account on every call, so it follows a change of account.
     */
    public int userId() {
        return VKAccountManager.getCurrent().getUid();
    }

    /** The calls' host setting: the API host. */
    public String callsHost() {
        return ApiConfig.getHost();
    }

    public String maskEnginePath() {
        return new File(context().getFilesDir(), "masks").getPath();
    }

    public int deviceOrientation() {
        // Landscape maps to 90 degrees; portrait and any other orientation map to 0.
        return context().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 90 : 0;
    }

    /** The device's ringtone for an incoming call; "0" (no sound) for the rest. */
    public String soundUri(SoundEvent event) {
        return event == SoundEvent.IncomingCall ? Settings.System.DEFAULT_RINGTONE_URI.toString() : "0";
    }

    /** Sends the engine's message; the engine hears whether it went (msgIdx null: no answer wanted). */
    public void sendMessage(int userId, JSONObject data, boolean isInvite, Integer msgIdx) {
        // On an answer the engine gets !sent as the second ack argument, and on an error true, so
        // an unsent message and an error are acked alike.
        new VoipSendMessage(userId, data).toObservable().subscribe(sent -> {
            if (msgIdx != null) {
                VoipWrapper.INSTANCE.ackVoip(msgIdx, !sent);
            }
        }, error -> {
            L.w("VoipAppBinding", "not sent: " + error);
            if (msgIdx != null) {
                VoipWrapper.INSTANCE.ackVoip(msgIdx, true);
            }
        });
    }

    public void onOutgoingCallStarted(int userId, String data, boolean video) {
        peerId = userId;
        // An outgoing call has no caller info, so one left from an earlier incoming call is
        // cleared.
        caller = null;
        connected = false;
        // Sets the screen state, which posts on RxBus, and starts a fresh event list for this
        // peer.
        VoipViewModel.INSTANCE.setState(VoipViewModel.State.InCall);
        VoipStatManager.startCall(userId);
    }

    public void onIncomingCall(int userId, UserInfo info, String data, boolean video) {
        peerId = userId;
        caller = info;
        connected = false;
        VoipViewModel.INSTANCE.setState(VoipViewModel.State.InCall);
        VoipStatManager.startCall(userId);
    }

    public void onRemoteRinging() {
        VoipStatManager.onEvent(VoipStatManager$VoipEvent.RemoteRinging);
    }

    public void onOutgoingCallAccepted(int userId, boolean video) {
        VoipStatManager.onEvent(VoipStatManager$VoipEvent.RemoteAccepted);
    }

    public void onConnectionStateChanged(int userId, boolean on) {
        connected = on;
        VoipStatManager.onEvent(on ? VoipStatManager$VoipEvent.ConnectionEstablished : VoipStatManager$VoipEvent.ConnectionLost);
    }

    public void onCallClosed(int userId, boolean busy, boolean error) {
        // peerId 0 marks no call; caller is left as it was.
        peerId = 0;
        connected = false;
        VoipViewModel.INSTANCE.setState(VoipViewModel.State.Idle);
        // busy wins over error, and neither gives RemoteDeclined: busy=false with error=true
        // records Timeout.
        VoipStatManager.onEvent(busy ? VoipStatManager$VoipEvent.RemoteBusy : error ? VoipStatManager$VoipEvent.Timeout : VoipStatManager$VoipEvent.RemoteDeclined);
    }

    public void onSpeakerphoneChanged(boolean on) {
        // These callbacks only store the engine's report for readers of the fields.
        speakerphone = on;
    }

    public void onLocalCameraStateChanged(boolean on) {
        localCamera = on;
    }

    public void onRemoteCameraStateChanged(boolean on) {
        remoteCamera = on;
    }

    public void onQualityChanged(int userId, String data, int quality) {
        this.quality = quality;
    }

    /**
     * The remaining callbacks only log.
     */
    public void onDeviceError() {
        L.w("VoipAppBinding", "call device failed");
    }

    public void onInternalCrash(String reason) {
        L.e("VoipAppBinding", reason);
    }

    public void onRelayConnected(int userId, String data) {
        L.d("VoipAppBinding", "relay " + data);
    }

    public void onCipherEnabled(int userId, String sas) {
        L.d("VoipAppBinding", "cipher " + sas);
    }

    public void onRemoteOrientationChanged(int userId, String sessionGuid, int degrees) {
        L.d("VoipAppBinding", "peer turned " + degrees);
    }

    public void onVideoRequestDeclined(int userId, String sessionGuid) {
        L.d("VoipAppBinding", "video declined " + sessionGuid);
    }

    public void onMaskInfo(int userId, String sessionGuid, String maskId) {
        L.d("VoipAppBinding", "peer mask " + maskId);
    }
}
