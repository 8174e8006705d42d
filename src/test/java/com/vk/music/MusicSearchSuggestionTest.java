/*
 * Seeds a catalogue section and a suggestions_smart section whose typo field is "mew", then
 * searches for that typo. The single result row must offer the query "meow", and tapping it runs
 * that search, whose results start with the "Cat songs" title.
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

/** A catalogue search that finds a suggestions section shows its query; a tap searches for it. */
@RunWith(RobolectricTestRunner.class)
public class MusicSearchSuggestionTest {

    @Test
    public void suggestionSearchesForItsQuery() throws Exception {
        ModelsData data = TestApi.start().store().area(ModelsData.class);
        data.musicSections.add(new JSONObject("{id:'s1',title:'Cat songs',type:'audios_list',audios:[{id:1,owner_id:1,title:'Meow'}]}"));
        // The typo field ties this suggestion to the misspelled query typed below.
        data.musicSections.add(new JSONObject("{id:'q',title:'meow',type:'suggestions_smart',typo:'mew'}"));
        TestApi.signIn();

        FragmentWrapperActivity host = TestApi.openFromMenu(MusicMenuHolder.class);
        ((EditText) host.findViewById(R.id.music_search_query)).setText("mew");
        host.findViewById(R.id.music_search_go).performClick();
        RecyclerView list = host.findViewById(R.id.list);
        TestApi.runMainLooperUntil(() -> list.getChildCount() == 1);
        // The row is a plain TextView holding the suggested query.
        assertEquals("meow", ((TextView) list.getChildAt(0)).getText().toString());

        list.getChildAt(0).performClick();
        // Three rows after the tap, the Cat songs section's title first.
        TestApi.runMainLooperUntil(() -> list.getChildCount() == 3);
        assertEquals("Cat songs", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());
    }
}
