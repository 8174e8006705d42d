package com.vk.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import apistub.ApiServer;
import apistub.methods.AudioMethods;
import com.dalsaza.lite.FragmentWrapperActivity;
import com.dalsaza.lite.api.TestApi;
import com.vk.dto.music.MusicTrack;
import com.vk.menu.AttachMusicMenuHolder;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Attach music lists the user's tracks; the tapped one is handed back as the screen's result. */
@RunWith(RobolectricTestRunner.class)
public class AttachMusicTest {

    @Test
    public void attachListsTheUsersTracksAndHandsBackTheTappedOne() throws Exception {
        ApiServer server = TestApi.start();
        server.store().area(AudioMethods.AudioData.class).tracks
                .add(new JSONObject().put("id", 5).put("owner_id", 1).put("title", "Song").put("artist", "Ann").put("duration", 3));
        TestApi.signIn();
        FragmentWrapperActivity screen = TestApi.openFromMenu(AttachMusicMenuHolder.class);
        RecyclerView list = screen.findViewById(android.R.id.list);
        TestApi.runMainLooperUntil(() -> list.getChildCount() == 1 && list.getChildAt(0) instanceof TextView);
        assertEquals("Song", ((TextView) list.getChildAt(0)).getText().toString());
        list.getChildAt(0).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(5, ((MusicTrack) shadowOf(screen).getResultIntent().getParcelableExtra("audio")).id);
    }
}
