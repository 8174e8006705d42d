/*
 * Tests the video catalog screen against a stub API server. Each test starts the server, fills its
 * store through fill with one group named Pets and three videos, signs in and opens the catalog
 * from the main menu's video row via openFromMenu. Assertions read the shown texts through texts,
 * which flattens a view tree in depth-first order, and find, which returns the first text view
 * with an exact text. Some tests stop the server or start a new one on the same store to check
 * saved state, retry and refresh.
 */
package com.vk.catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.DataSetObserver;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import apistub.ApiServer;
import apistub.methods.ModelsData;
import com.dalsaza.lite.FragmentWrapperActivity;
import com.dalsaza.lite.MainActivity;
import com.dalsaza.lite.R;
import com.dalsaza.lite.api.TestApi;
import com.vk.api.base.ApiConfig;
import com.vk.menu.VideoCatalogMenuHolder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The menu's video row opens the video catalog: one tab a section, the first one's blocks of videos, a block on its own screen, a video in it the player; an error offers a retry; the search field shows the videos found, alone after Back from one. */
@RunWith(RobolectricTestRunner.class)
public class VideoCatalogScreenTest {

    @Test
    public void menuRowShowsSectionsAndVideos() throws Exception {
        // start returns the server so the test can fill its store and stop it later.
        ApiServer server = TestApi.start();
        fill(server);
        TestApi.signIn();
        ActivityController<FragmentWrapperActivity> controller = openFromMenu();
        FragmentWrapperActivity host = controller.get();

        TabLayout tabs = host.findViewById(R.id.catalog_tabs);
        // Both conditions are needed: the tabs can appear before the first section's videos are
        // bound into the pager.
        TestApi.runMainLooperUntil(() -> tabs.getTabCount() == 2 && texts(host.findViewById(R.id.catalog_pager)).contains("Dogs"));
        assertEquals("Catalog", tabs.getTabAt(0).getText().toString());
        assertEquals("My videos", tabs.getTabAt(1).getText().toString());
        List<String> shown = texts(host.findViewById(R.id.catalog_list));
        // Tree order puts each block title before its videos: the Pets block with Cats and Dogs,
        // then the id1 block with My trip.
        assertEquals(List.of("Pets", "Cats", "Dogs", "id1", "My trip"), shown);

        // A block's title opens the block on a screen of its own; its back button closes it.
        find(host.findViewById(R.id.catalog_list), "Pets").performClick();
        // The click only records an intent; the block screen is built from it as its own activity.
        FragmentWrapperActivity block = Robolectric.buildActivity(FragmentWrapperActivity.class, TestApi.nextStartedActivity()).setup().get();
        TestApi.runMainLooperUntil(() -> texts(block.findViewById(R.id.catalog_list)).equals(List.of("Cats", "Dogs")));
        Toolbar toolbar = block.findViewById(R.id.catalog_block_toolbar);
        assertEquals("Pets", toolbar.getTitle().toString());
        // The toolbar's navigation button is its ImageButton child; clicking it should finish the
        // block screen.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        assertTrue(block.isFinishing());

        // Recreated with the API gone, the screen shows the sections it saved.
        server.stop();
        // recreate destroys the activity and builds a new one with the saved instance state.
        FragmentWrapperActivity again = controller.recreate().get();
        TestApi.runMainLooperUntil(() -> texts(again.findViewById(R.id.catalog_pager)).contains("My trip"));
        assertEquals(2, ((TabLayout) again.findViewById(R.id.catalog_tabs)).getTabCount());
    }

    @Test
    public void aVideoInABlockOpensThePlayer() throws Exception {
        fill(TestApi.start());
        TestApi.signIn();
        FragmentWrapperActivity host = openFromMenu().get();
        TestApi.runMainLooperUntil(() -> texts(host.findViewById(R.id.catalog_pager)).contains("Dogs"));
        // find returns the title text view Dogs; clicking it should start the player.
        find(host.findViewById(R.id.catalog_list), "Dogs").performClick();
        android.content.Intent player = TestApi.nextStartedActivity();
        assertEquals(com.vk.video.VideoActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("Dogs", ((com.vk.dto.common.VideoFile) player.getParcelableExtra("video")).title);
    }

    @Test
    public void retryLoadsAfterAnError() throws Exception {
        ApiServer server = TestApi.start();
        fill(server);
        TestApi.signIn();
        // The server is stopped before the catalog opens, so the first load fails and the error
        // view shows.
        server.stop();
        FragmentWrapperActivity host = openFromMenu().get();
        View error = host.findViewById(R.id.catalog_error);
        TestApi.runMainLooperUntil(() -> error.getVisibility() == View.VISIBLE);

        // A new server on the same store, on port 0 so the system picks a free port, and ApiConfig
        // points requests at it.
        ApiConfig.setHost(ApiServer.start(server.store(), 0).url());
        host.findViewById(R.id.catalog_retry).performClick();
        TabLayout tabs = host.findViewById(R.id.catalog_tabs);
        TestApi.runMainLooperUntil(() -> tabs.getTabCount() == 2);
        assertTrue(error.getVisibility() == View.GONE);

        // Refresh shows a video added on the server since.
        server.store().area(ModelsData.class).videos.put("-5_4", new JSONObject("{id:4,owner_id:-5,title:'Birds'}"));
        host.findViewById(R.id.catalog_refresh).performClick();
        TestApi.runMainLooperUntil(() -> texts(host.findViewById(R.id.catalog_pager)).contains("Birds"));
    }

    @Test
    public void searchFieldShowsFoundVideos() throws Exception {
        fill(TestApi.start());
        TestApi.signIn();
        ActivityController<FragmentWrapperActivity> controller = openFromMenu();
        FragmentWrapperActivity host = controller.get();
        android.widget.EditText input = host.findViewById(R.id.catalog_search_input);
        input.setText("dog");
        // The search runs on the IME search action, not on text change.
        input.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        View results = host.findViewById(R.id.catalog_search_list);
        TestApi.runMainLooperUntil(() -> texts(results).contains("Dogs"));
        // Results hold only the matching video, and the pager is hidden while they show.
        assertTrue(!texts(results).contains("Cats") && host.findViewById(R.id.catalog_pager).getVisibility() == View.GONE);
        find(results, "Dogs").performClick();
        assertEquals("Dogs", ((com.vk.dto.common.VideoFile) TestApi.nextStartedActivity().getParcelableExtra("video")).title);

        // Back from the player, the catalog loaded anew: the results still show alone.
        AtomicBoolean loaded = new AtomicBoolean();
        ((ViewPager) host.findViewById(R.id.catalog_pager)).getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                loaded.set(true);
            }
        });
        // The pause, stop, restart and resume sequence is what the activity goes through when the
        // player is closed and the catalog returns.
        controller.pause().stop().restart().resume();
        TestApi.runMainLooperUntil(loaded::get);
        assertEquals(View.GONE, host.findViewById(R.id.catalog_pager).getVisibility());
    }

    private static void fill(ApiServer server) throws Exception {
        ModelsData data = server.store().area(ModelsData.class);
        // The videos keyed -5_1 and -5_2 carry owner_id -5, and the test expects them under the
        // Pets block of group 5; 1_3 is owned by id 1.
        data.groups.put(5, new JSONObject("{id:5,name:'Pets',type:'group'}"));
        data.videos.put("-5_1", new JSONObject("{id:1,owner_id:-5,title:'Cats'}"));
        data.videos.put("-5_2", new JSONObject("{id:2,owner_id:-5,title:'Dogs'}"));
        data.videos.put("1_3", new JSONObject("{id:3,owner_id:1,title:'My trip'}"));
    }

    private static ActivityController<FragmentWrapperActivity> openFromMenu() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView menu = main.findViewById(R.id.menu_list);
        TestApi.runMainLooperUntil(() -> menu.getChildCount() > 0);
        View row = null;
        for (int i = 0; i < menu.getChildCount(); i++) {
            // The last matching row on screen wins; if none is visible, row stays null and the
            // click throws NullPointerException.
            if (menu.getChildViewHolder(menu.getChildAt(i)) instanceof VideoCatalogMenuHolder) row = menu.getChildAt(i);
        }
        row.performClick();
        // setup runs the catalog activity through create, start and resume.
        return Robolectric.buildActivity(FragmentWrapperActivity.class, TestApi.nextStartedActivity()).setup();
    }

    private static View find(View view, String text) {
        // The view itself is checked before its children, so the search is depth-first pre-order;
        // the result is null when nothing matches.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** The texts shown under view, in order. */
    private static List<String> texts(View view) {
        List<String> found = new ArrayList<>();
        // A view that is both a TextView and a ViewGroup gives its own text first, then its
        // children's.
        if (view instanceof TextView) found.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) found.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return found;
    }
}
