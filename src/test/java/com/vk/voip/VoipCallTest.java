/*
 * Exercises VoipWrapper's call paths against the stub server's voip area. It covers placing,
 * accepting and hanging up a call, in-call controls on the VoipImpl2 engine, a duplicated incoming
 * invite, long-poll delivery after a server restart, and ringing and vibration unless Do Not
 * Disturb is on. @Before starts the server with user 2, signs in, builds MainActivity and
 * registers the default ringtone with the media player shadow. @After hangs up any call left over.
 * Outgoing messages are read from user 2's server inbox. Incoming ones are built by fromBob and
 * either delivered through the server or passed straight to onVoipMessage.
 */
package com.vk.voip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioManager;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.TextureView;
import apistub.ApiServer;
import apistub.methods.VoipMethods;
import com.dalsaza.lite.MainActivity;
import com.dalsaza.lite.api.TestApi;
import java.util.Arrays;
import java.util.UUID;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.shadows.util.DataSource;
import ru.pelraro.voip2.Types;
import ru.pelraro.voip2.VoipImpl2;

/** Calls through VoipWrapper once the menu's start set the app's binding; user 2 is the peer. */
@RunWith(RobolectricTestRunner.class)
public class VoipCallTest {
    /**
     * The same instance serves every test, which is why each test ends with a hang-up.
     */
    private static final VoipWrapper VOIP = VoipWrapper.INSTANCE;
    private VoipMethods.Data server;
    private ApiServer api;

    @Before
    public void startApp() throws Exception {
        api = TestApi.start();
        api.store().addUser(2, "bob@example.com", "secret2", "Bob", "Ray");
        server = api.store().area(VoipMethods.Data.class);
        TestApi.signIn();
        Robolectric.buildActivity(MainActivity.class).setup();
        // Gives the shadow media player a 3000 ms entry for the default ringtone so an incoming
        // invite's ringing can prepare that source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Settings.System.DEFAULT_RINGTONE_URI), new ShadowMediaPlayer.MediaInfo(3000, 0));
        // Clears vibrator state kept by the shadow so each test starts from not vibrating.
        ShadowVibrator.reset();
    }

    @After
    public void hangUp() {
        VOIP.declineOrHang(0, false, true);
    }

    /** The last message the app sent user 2 of that type or subtype, waiting for it. */
    private JSONObject sentToBob(String type) {
        JSONObject[] found = new JSONObject[1];
        TestApi.runMainLooperUntil(() -> {
            // Reads the inbox under the data object's lock. It matches on either type or subtype
            // and keeps the last match; an empty list stands in when user 2 has no inbox yet.
            synchronized (server) {
                for (JSONObject m : server.inbox.getOrDefault(2, Arrays.asList())) {
                    if (type.equals(m.optString("type")) || type.equals(m.optString("subtype"))) found[0] = m;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** A message from user 2 as the server hands it on. */
    private JSONObject fromBob(String json) throws Exception {
        // A fresh random msg_hash makes each built message distinct, while passing one built
        // object twice repeats its hash.
        return new JSONObject(json).put("user_id", 2).put("first_name", "Bob").put("msg_hash", UUID.randomUUID().toString());
    }

    @Test
    public void placeAcceptAndHangUp() throws Exception {
        VOIP.startCall(2);
        VoipImpl2 engine = VoipImpl2.current();
        assertEquals("2", engine.callPeer);
        // The invite's sessionGuid ties the later accept and decline to this call.
        String guid = sentToBob("invite").getString("sessionGuid");
        assertEquals(2, VoipAppBinding.app.peerId);

        TestApi.runMainLooperUntil(() -> !server.keys.isEmpty()); // the long poll is on
        server.deliver(1, fromBob("{type: 'accept', sessionGuid: '" + guid + "'}"));
        TestApi.runMainLooperUntil(() -> VoipAppBinding.app.connected);
        // Exactly these two events, in this order: the remote accept, then the established
        // connection.
        assertEquals(Arrays.asList(VoipStatManager$VoipEvent.RemoteAccepted, VoipStatManager$VoipEvent.ConnectionEstablished), VoipStatManager.getEvents());

        VOIP.declineOrHang(2, false, true);
        assertNull(engine.callPeer);
        assertEquals(0, VoipAppBinding.app.peerId); // the app is idle again
        assertTrue(VoipViewModel.INSTANCE.isIdle());
        assertEquals(guid, sentToBob("decline").getString("sessionGuid"));
    }

    @Test
    public void inCallControls() {
        VOIP.startCall(2);
        VoipImpl2 engine = VoipImpl2.current();
        VOIP.setMicMuted(true);
        assertTrue(engine.GetDeviceMute(Types.DeviceType.AudioRecording));
        VOIP.setLoudspeaker(true);
        assertTrue(VoipAppBinding.app.speakerphone);
        VOIP.enableVideo(true);
        assertEquals("camera_front", engine.devices.get(Types.DeviceType.VideoCapturing));
        assertTrue(VoipAppBinding.app.localCamera);
        VOIP.toggleCamera();
        assertEquals("camera_back", engine.devices.get(Types.DeviceType.VideoCapturing));

        TextureView big = new TextureView(RuntimeEnvironment.getApplication());
        TextureView thumb = new TextureView(RuntimeEnvironment.getApplication());
        VOIP.addWindows(big, thumb);
        assertTrue(engine.windows.get(thumb)._previewSolo);
        VOIP.removeWindows(big, thumb);
        assertTrue(engine.windows.isEmpty());

        VOIP.applyMask(2, engine.callGuid, "7", "/masks/7", false);
        assertEquals("/masks/7", engine.mask);
        sentToBob("vk_mask_info");
        VOIP.sendCallMinimized(2, engine.callGuid);
        sentToBob("vk_call_minimized");
    }

    @Test
    public void incomingInviteIsAnsweredOnceAndReachesEngine() throws Exception {
        JSONObject invite = fromBob("{type: 'invite', sessionGuid: 'g3'}");
        VOIP.onVoipMessage(invite, "test");
        VOIP.onVoipMessage(invite, "test"); // the copy is dropped
        VOIP.sendCallMinimized(2, "g3");

        assertEquals("Bob", VoipAppBinding.app.caller.getFirstName());
        assertEquals("2", VoipImpl2.current().callPeer);
        String ringing = sentToBob("ringing").getString("android_msg_id");
        String next = sentToBob("vk_call_minimized").getString("android_msg_id");
        // The part of android_msg_id after "_" is a counter. For example, "x_4" followed by "x_5"
        // shows that the minimized message was the very next one sent after the last ringing.
        assertEquals(Integer.parseInt(ringing.split("_")[1]) + 1, Integer.parseInt(next.split("_")[1]));
    }

    @Test
    public void longPollBringsServerMessages() throws Exception {
        TestApi.runMainLooperUntil(() -> !server.keys.isEmpty());
        // The server is away a moment; the poll goes on once it is back.
        int port = java.net.URI.create(api.url()).getPort();
        api.stop();
        Thread.sleep(500);
        // The same store is reused, so the poll keys and the inbox survive the restart.
        ApiServer.start(api.store(), port);
        server.deliver(1, fromBob("{type: 'invite', sessionGuid: 'g4'}"));
        TestApi.runMainLooperUntil(() -> VoipAppBinding.app.peerId == 2);
        assertEquals("g4", sentToBob("ringing").getString("sessionGuid"));
    }

    @Test
    public void incomingCallRingsAndVibratesUnlessDoNotDisturb() throws Exception {
        VOIP.onVoipMessage(fromBob("{type: 'invite', sessionGuid: 'g5'}"), "test");
        Context engine = VoipImpl2.current().context;
        ShadowVibrator vibrator = shadowOf(engine.getSystemService(Vibrator.class));
        assertTrue(vibrator.isVibrating());
        assertEquals(1000, vibrator.getMilliseconds());
        // Ringing asked for audio focus on the notification stream.
        assertEquals(AudioManager.STREAM_NOTIFICATION, shadowOf(engine.getSystemService(AudioManager.class)).getLastAudioFocusRequest().streamType);

        VOIP.declineOrHang(2, false, true);
        // Cleared so the next check reflects only the second invite.
        ShadowVibrator.reset();
        // INTERRUPTION_FILTER_NONE is the total-silence Do Not Disturb mode, under which the
        // second invite must not vibrate.
        engine.getSystemService(NotificationManager.class).setInterruptionFilter(NotificationManager.INTERRUPTION_FILTER_NONE);
        VOIP.onVoipMessage(fromBob("{type: 'invite', sessionGuid: 'g6'}"), "test");
        assertFalse(vibrator.isVibrating());
    }
}
