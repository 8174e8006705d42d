/*
 * Drives the catalogue search, opened from the menu's music row, against sections seeded on the
 * test server and checks the rows the result list draws. Each section shows as a title row
 * followed by one row per track, and the expected child counts rely on that. The second test
 * rebuilds the activity through an ActivityController to check that paging continues after
 * recreation.
 */
package com.vk.music;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import apistub.ApiServer;
import apistub.methods.ModelsData;
import com.dalsaza.lite.FragmentWrapperActivity;
import com.dalsaza.lite.R;
import com.dalsaza.lite.api.TestApi;
import com.vk.menu.MusicMenuHolder;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The menu's music row opens the catalogue search: a query shows the catalogue's sections that match it, with their tracks. */
@RunWith(RobolectricTestRunner.class)
public class MusicCatalogScreenTest {

    @Test
    public void searchShowsMatchingSectionsWithTheirTracks() throws Exception {
        ApiServer server = TestApi.start();
        ModelsData data = server.store().area(ModelsData.class);
        // Titles decide the match: "cat" matches the first and third sections but not "Dog songs".
        data.musicSections.add(new JSONObject("{id:'s1',title:'Cat songs',type:'audios_list',audios:[{id:1,owner_id:1,title:'Meow'},{id:2,owner_id:1,title:'Purr'}]}"));
        data.musicSections.add(new JSONObject("{id:'s2',title:'Dog songs',type:'audios_list',audios:[{id:3,owner_id:1,title:'Woof'}]}"));
        data.musicSections.add(new JSONObject("{id:'s3',title:'Empty cats',type:'audios_list',audios:[]}"));
        TestApi.signIn();

        FragmentWrapperActivity host = TestApi.openFromMenu(MusicMenuHolder.class);
        ((EditText) host.findViewById(R.id.music_search_query)).setText("cat");
        host.findViewById(R.id.music_search_go).performClick();

        RecyclerView list = host.findViewById(R.id.list);
        TestApi.runMainLooperUntil(() -> list.getChildCount() > 0);
        // The empty section is dropped by the request; the dog section doesn't match.
        assertEquals(3, list.getChildCount());
        assertEquals("Cat songs", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());
        assertEquals("Purr", ((TextView) list.getChildAt(2).findViewById(R.id.title)).getText().toString());
    }

    /** The search's state outlives the screen's recreation: scrolled to its end, it loads the sections after the first ten. */
    @Test
    public void recreatedSearchLoadsItsNextSections() throws Exception {
        ApiServer server = TestApi.start();
        ModelsData data = server.store().area(ModelsData.class);
        // Twelve sections of one track each, titled Cat 1 to Cat 12, so every one matches "cat"
        // and each takes two rows.
        for (int i = 1; i <= 12; i++) data.musicSections.add(new JSONObject("{id:'s" + i + "',title:'Cat " + i + "',type:'audios_list',audios:[{id:" + i + ",owner_id:1,title:'Meow'}]}"));
        TestApi.signIn();
        // The menu's screen intent is rebuilt under a controller so that recreate() can be called
        // on it later.
        ActivityController<FragmentWrapperActivity> controller = Robolectric.buildActivity(FragmentWrapperActivity.class,
                TestApi.openFromMenu(MusicMenuHolder.class).getIntent()).setup();
        ((EditText) controller.get().findViewById(R.id.music_search_query)).setText("cat");
        controller.get().findViewById(R.id.music_search_go).performClick();
        // Twenty items is ten sections of two rows each, the first page.
        TestApi.runMainLooperUntil(() -> ((RecyclerView) controller.get().findViewById(R.id.list)).getAdapter().getItemCount() == 20);

        // recreate() yields a new activity, so the list is looked up again on it.
        RecyclerView list = controller.recreate().get().findViewById(R.id.list);
        list.scrollToPosition(19);
        // Scrolling on every check keeps pushing the list to its end until the next page arrives;
        // 24 items is all twelve sections of two rows.
        TestApi.runMainLooperUntil(() -> {
            list.scrollBy(0, 100);
            return list.getAdapter().getItemCount() == 24;
        });
    }
}
