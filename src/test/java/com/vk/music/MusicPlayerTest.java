package com.vk.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;

import apistub.ApiServer;
import apistub.methods.ModelsData;
import com.dalsaza.lite.FragmentWrapperActivity;
import com.dalsaza.lite.R;
import com.dalsaza.lite.api.TestApi;
import com.dalsaza.lite.audio.AudioFacade;
import com.dalsaza.lite.audio.player.PlayerConnection;
import com.dalsaza.lite.audio.player.PlayerListenerAdapter;
import com.dalsaza.lite.audio.player.PlayerState;
import com.dalsaza.lite.audio.player.TrackInfo;
import com.vk.menu.PodcastMenuHolder;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * An episode's play button starts the app's player on the episode's file, read from the server;
 * a second tap pauses, a third resumes; the player reports the track and its length, and the
 * button shows pause while it plays.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicPlayerTest {

    @Test
    public void playButtonPlaysTheEpisodeFromTheServerAndPauses() throws Exception {
        ApiServer server = TestApi.start();
        ModelsData data = server.store().area(ModelsData.class);
        for (int id = 1; id <= 2; id++) {
            data.episodes.add(new JSONObject().put("id", id).put("owner_id", 1).put("title", "Ep" + id).put("artist", "Ann's show")
                    .put("duration", 5).put("url", server.url() + "/files/audio/1_" + id + ".wav"));
        }
        TestApi.signIn();
        FragmentWrapperActivity list = TestApi.openFromMenu(PodcastMenuHolder.class);
        RecyclerView[] rows = new RecyclerView[1];
        TestApi.runMainLooperUntil(() -> (rows[0] = list.findViewById(R.id.list)) != null && rows[0].getChildCount() == 2);
        rows[0].getChildAt(1).performClick();
        FragmentWrapperActivity page = Robolectric.buildActivity(FragmentWrapperActivity.class, TestApi.nextStartedActivity()).setup().get();
        RecyclerView[] episodes = new RecyclerView[1];
        TestApi.runMainLooperUntil(() -> (episodes[0] = page.findViewById(R.id.list)) != null && episodes[0].getChildCount() > 0);
        ImageButton play = episodes[0].getChildAt(0).findViewById(R.id.btn_play);

        TrackInfo[] reported = new TrackInfo[1];
        PlayerConnection.withPlayer(RuntimeEnvironment.getApplication(), p -> p.addListener(new PlayerListenerAdapter() {
            @Override
            public void onProgressChanged(TrackInfo info) {
                if (reported[0] == null) reported[0] = info;
            }
        }));
        // The clock stands still at first: the player can't get the file ready, and the taps
        // play and pause.
        play.performClick();
        TestApi.runMainLooperUntil(() -> AudioFacade.getPlayerState() == PlayerState.PLAYING);
        assertEquals(android.R.drawable.ic_media_pause, shadowOf(play.getDrawable()).getCreatedFromResId());
        play.performClick();
        TestApi.runMainLooperUntil(() -> AudioFacade.getPlayerState() == PlayerState.PAUSED);
        assertEquals(android.R.drawable.ic_media_play, shadowOf(play.getDrawable()).getCreatedFromResId());

        // Resumed with the clock moving, the file is read from the server and played to its end.
        play.performClick();
        run(() -> reported[0] != null && AudioFacade.getPlayerState() == PlayerState.STOPPED);
        assertEquals("Ep2", reported[0].getTrack().title);
        assertEquals(5000, reported[0].getDuration());
        assertEquals(android.R.drawable.ic_media_play, shadowOf(play.getDrawable()).getCreatedFromResId());
    }

    /** Runs the main looper, moving the clock on (the player's thread waits for it), until done. */
    private static void run(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
