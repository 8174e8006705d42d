/*
 * Drives the podcast screens through the app's real UI against the test API server to check two
 * things: playing an episode brings up the mini player, and the full-screen player pauses and
 * skips. The server is seeded with three episodes before sign-in, and the list and the episode
 * page are opened in turn. Each step waits on the main looper before it asserts. The player state
 * read through AudioFacade is static, so the @After method stops the player to keep a playing
 * track from reaching later tests.
 */
package com.vk.music;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import apistub.ApiServer;
import apistub.methods.ModelsData;
import com.dalsaza.lite.FragmentWrapperActivity;
import com.dalsaza.lite.R;
import com.dalsaza.lite.api.TestApi;
import com.dalsaza.lite.audio.AudioFacade;
import com.dalsaza.lite.audio.player.PlayerState;
import com.vk.menu.PodcastMenuHolder;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * An episode played on its page shows in the mini player below the page; the mini player opens
 * the full-screen player, which shows the track and pauses and skips to the next one.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioPlayerScreenTest {

    @Test
    public void miniPlayerOpensThePlayerWhichPausesAndSkips() throws Exception {
        ApiServer server = TestApi.start();
        ModelsData data = server.store().area(ModelsData.class);
        // Ids 1 to 3 give the titles Ep1 to Ep3, which the assertions below refer to.
        for (int id = 1; id <= 3; id++) {
            data.episodes.add(new JSONObject().put("id", id).put("owner_id", 1).put("title", "Ep" + id).put("artist", "Ann's show")
                    .put("duration", 5).put("url", TestApi.silentUrl(id + ".wav")));
        }
        TestApi.signIn();
        FragmentWrapperActivity list = TestApi.openFromMenu(PodcastMenuHolder.class);
        // A one-element array lets the lambda store the view it finds, since a lambda may only
        // capture effectively final locals.
        RecyclerView[] rows = new RecyclerView[1];
        TestApi.runMainLooperUntil(() -> (rows[0] = list.findViewById(R.id.list)) != null && rows[0].getChildCount() == 3);
        rows[0].getChildAt(1).performClick();
        // Robolectric records the activity a click starts but does not launch it, so that intent
        // is built into an activity and set up here.
        FragmentWrapperActivity page = Robolectric.buildActivity(FragmentWrapperActivity.class, TestApi.nextStartedActivity()).setup().get();
        RecyclerView[] episodes = new RecyclerView[1];
        // Four rows are awaited on the page; the row at index 2 is Ep1, as the mini player's title
        // shows below.
        TestApi.runMainLooperUntil(() -> (episodes[0] = page.findViewById(R.id.list)) != null && episodes[0].getChildCount() == 4);
        View mini = page.findViewById(R.id.small_player);
        // Nothing has played yet, so the mini player is hidden.
        assertEquals(View.GONE, mini.getVisibility());

        // Ep1 of the other episodes plays, with Ep3 after it.
        episodes[0].getChildAt(2).performClick();
        TestApi.runMainLooperUntil(() -> mini.getVisibility() == View.VISIBLE);
        assertEquals("Ann's show — Ep1", ((TextView) mini.findViewById(R.id.small_player_title)).getText().toString());

        mini.performClick();
        // The tap opens the full-screen player the same way as the episode page: its recorded
        // intent is built into an activity.
        AudioPlayerActivity player = Robolectric.buildActivity(AudioPlayerActivity.class, TestApi.nextStartedActivity()).setup().get();
        TextView title = player.findViewById(R.id.title);
        TextView play = player.findViewById(R.id.audio_player_play);
        TestApi.runMainLooperUntil(() -> "Ep1".contentEquals(title.getText()));
        // The label Pause confirms that Ep1 is still playing when the player opens.
        assertEquals("Pause", play.getText().toString());
        play.performClick();
        // The wait needs both the player state and the label, since either could change first.
        TestApi.runMainLooperUntil(() -> AudioFacade.getPlayerState() == PlayerState.PAUSED && "Play".contentEquals(play.getText()));

        player.findViewById(R.id.audio_player_next).performClick();
        // Skipping from Ep1 lands on Ep3, the track queued after it, which must then be playing.
        TestApi.runMainLooperUntil(() -> "Ep3".contentEquals(title.getText()) && AudioFacade.getPlayerState() == PlayerState.PLAYING);
    }

    @After
    public void stopThePlayer() {
        TestApi.stopPlayer();
    }
}
