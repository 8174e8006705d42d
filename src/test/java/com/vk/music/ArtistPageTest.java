/*
 * Seeds the music data with an artist section for "Cat Band" and a Hits list holding one track
 * tied to that artist. It then reaches the artist page through the catalogue search opened from
 * the menu. Each step waits on the looper for the asynchronous load, then builds the next screen
 * from the intent the tap started. The page is checked for its header name and section rows, for
 * its share item's text, and for its Play button, which must make Meow the current track.
 */
package com.vk.music;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.TextView;

import apistub.methods.ModelsData;
import com.dalsaza.lite.FragmentWrapperActivity;
import com.dalsaza.lite.R;
import com.dalsaza.lite.api.TestApi;
import com.dalsaza.lite.audio.AudioFacade;
import com.vk.menu.MusicMenuHolder;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** An artist found by the catalogue search opens its page: header, sections, share, and Play plays its snippet. */
@RunWith(RobolectricTestRunner.class)
public class ArtistPageTest {

    @Test
    public void theArtistPageShowsSharesAndPlaysTheArtist() throws Exception {
        ModelsData data = TestApi.start().store().area(ModelsData.class);
        data.musicSections.add(new JSONObject("{id:'a',title:'Artists',type:'artist',artist:{id:'cat',name:'Cat Band'}}"));
        data.musicSections.add(new JSONObject("{id:'s',title:'Hits',type:'audios_list',artist:'cat'}")
                .put("audios", new org.json.JSONArray().put(new JSONObject().put("id", 1).put("owner_id", 1).put("title", "Meow").put("url", TestApi.silentUrl("meow")))));
        TestApi.signIn();
        FragmentWrapperActivity search = TestApi.openFromMenu(MusicMenuHolder.class);
        ((EditText) search.findViewById(R.id.music_search_query)).setText("cat band");
        search.findViewById(R.id.music_search_go).performClick();
        RecyclerView found = search.findViewById(R.id.list);
        // The query returns two rows, and the second one is tapped to open the artist.
        TestApi.runMainLooperUntil(() -> found.getChildCount() == 2);
        found.getChildAt(1).performClick();

        FragmentWrapperActivity page = Robolectric.buildActivity(FragmentWrapperActivity.class, TestApi.nextStartedActivity()).setup().get();
        TextView name = page.findViewById(R.id.music_artist_header_container).findViewById(R.id.title);
        RecyclerView sections = page.findViewById(R.id.music_artist_sections_container).findViewById(R.id.list);
        // Both the header title and four section rows must be in place, and the fourth row holds
        // the track Meow.
        TestApi.runMainLooperUntil(() -> sections.getChildCount() == 4 && "Cat Band".contentEquals(name.getText()));
        assertEquals("Meow", ((TextView) sections.getChildAt(3).findViewById(R.id.title)).getText().toString());

        ((Toolbar) page.findViewById(R.id.music_artist_header_toolbar)).getMenu().performIdentifierAction(R.id.music_playlist_share, 0);
        // Sharing starts an intent whose text is "artist_" followed by the artist id.
        assertEquals("artist_cat", TestApi.nextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));

        page.findViewById(R.id.play_button).performClick();
        TestApi.runMainLooperUntil(() -> AudioFacade.getCurrentTrack() != null && "Meow".equals(AudioFacade.getCurrentTrack().title));
        TestApi.stopPlayer();
    }
}
