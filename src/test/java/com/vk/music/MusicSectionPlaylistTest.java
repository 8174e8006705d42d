/*
 * Seeds one catalogue section of type playlists and searches for "cat". The result list must then
 * show the section's title and one row per playlist, with each playlist row bound by
 * MusicSectionPlaylistHolder.
 */
package com.vk.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import apistub.methods.ModelsData;
import com.dalsaza.lite.FragmentWrapperActivity;
import com.dalsaza.lite.R;
import com.dalsaza.lite.api.TestApi;
import com.vk.menu.MusicMenuHolder;
import com.vk.music.sections.types.MusicSectionPlaylistHolder;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A playlists section of the catalogue search draws its playlists through MusicSectionPlaylistHolder. */
@RunWith(RobolectricTestRunner.class)
public class MusicSectionPlaylistTest {

    @Test
    public void playlistsSectionDrawsItsPlaylists() throws Exception {
        ModelsData data = TestApi.start().store().area(ModelsData.class);
        // Two playlists, so three rows with the section title.
        data.musicSections.add(new JSONObject("{id:'p',title:'Cat lists',type:'playlists',playlists:[{id:1,owner_id:1,title:'Purring'},{id:2,owner_id:1,title:'Naps'}]}"));
        TestApi.signIn();

        FragmentWrapperActivity host = TestApi.openFromMenu(MusicMenuHolder.class);
        ((EditText) host.findViewById(R.id.music_search_query)).setText("cat");
        host.findViewById(R.id.music_search_go).performClick();
        RecyclerView list = host.findViewById(R.id.list);
        // The wait ends only once the title and both playlist rows are laid out.
        TestApi.runMainLooperUntil(() -> list.getChildCount() == 3);
        assertEquals("Cat lists", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());
        // The view holder's class is checked, not just the text, so the playlists section must go
        // through its own holder.
        assertTrue(list.getChildViewHolder(list.getChildAt(2)) instanceof MusicSectionPlaylistHolder);
        // Naps, the second playlist, is at index 2.
        assertEquals("Naps", ((TextView) list.getChildAt(2).findViewById(R.id.title)).getText().toString());
    }
}
