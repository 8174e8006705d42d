/*
 * Checks the recent-searches block of the music search screen, with a catalogue section of type
 * suggestions_smart supplying a suggested query. Each test searches once, then opens the screen
 * from the menu again and counts the rows of its suggestions list. The first test also clears the
 * history and checks that the list returns to its earlier size.
 */
package com.vk.music;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import apistub.methods.ModelsData;
import com.dalsaza.lite.FragmentWrapperActivity;
import com.dalsaza.lite.R;
import com.dalsaza.lite.api.TestApi;
import com.vk.menu.MusicMenuHolder;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The search screen suggests the catalogue's queries; a tapped or typed one searches and is kept as a recent search until cleared. */
@RunWith(RobolectricTestRunner.class)
public class MusicSearchHistoryTest {

    @Test
    public void aSuggestedQuerySearchesAndIsKeptUntilCleared() throws Exception {
        ModelsData data = TestApi.start().store().area(ModelsData.class);
        data.musicSections.add(new JSONObject("{id:'s1',title:'Cat songs',type:'audios_list',audios:[{id:1,owner_id:1,title:'Meow'}]}"));
        // A suggestions_smart section whose title, meow, is the query offered.
        data.musicSections.add(new JSONObject("{id:'q',title:'meow',type:'suggestions_smart'}"));
        TestApi.signIn();

        FragmentWrapperActivity host = TestApi.openFromMenu(MusicMenuHolder.class);
        RecyclerView suggestions = host.findViewById(R.id.music_search_suggestions);
        // Two rows before any search; the one at index 1 is tapped.
        TestApi.runMainLooperUntil(() -> suggestions.getChildCount() == 2);
        suggestions.getChildAt(1).performClick();
        RecyclerView list = host.findViewById(R.id.list);
        // Searching meow gives three rows in the result list.
        TestApi.runMainLooperUntil(() -> list.getChildCount() == 3);

        RecyclerView again = TestApi.openFromMenu(MusicMenuHolder.class).findViewById(R.id.music_search_suggestions);
        // Two rows more than before: index 0 carries the clear button and index 1 the kept query.
        TestApi.runMainLooperUntil(() -> again.getChildCount() == 4);
        assertEquals("meow", ((TextView) again.getChildAt(1)).getText().toString());
        again.getChildAt(0).findViewById(R.id.music_search_clear).performClick();
        // Once cleared, the list drops back to its two rows.
        TestApi.runMainLooperUntil(() -> again.getChildCount() == 2);
    }

    @Test
    public void aTypedSearchIsKept() throws Exception {
        ModelsData data = TestApi.start().store().area(ModelsData.class);
        data.musicSections.add(new JSONObject("{id:'s1',title:'Cat songs',type:'audios_list',audios:[{id:1,owner_id:1,title:'Meow'}]}"));
        TestApi.signIn();
        FragmentWrapperActivity host = TestApi.openFromMenu(MusicMenuHolder.class);
        ((EditText) host.findViewById(R.id.music_search_query)).setText(" cat songs ");
        host.findViewById(R.id.music_search_go).performClick();
        RecyclerView list = host.findViewById(R.id.list);
        // Two rows: the section title and its one track.
        TestApi.runMainLooperUntil(() -> list.getChildCount() == 2);

        RecyclerView again = TestApi.openFromMenu(MusicMenuHolder.class).findViewById(R.id.music_search_suggestions);
        // Two rows this time, with the kept query at index 1.
        TestApi.runMainLooperUntil(() -> again.getChildCount() == 2);
        assertEquals("cat songs", ((TextView) again.getChildAt(1)).getText().toString());
    }
}
