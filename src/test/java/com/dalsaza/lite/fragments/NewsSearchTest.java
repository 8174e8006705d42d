/*
 * Opens the news search through the news feed toolbar's search item, then checks the trends shown
 * for an empty field, the results for a typed query, and the note shown for a query with no match.
 * Each test gets a fresh stub from @Before, seeded with three posts by user 1 and signed in, and
 * @After stops it. openSearch builds the search activity from the intent that the toolbar action
 * started.
 */
package com.dalsaza.lite.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import apistub.ApiServer;
import apistub.methods.NewsfeedMethods;
import com.dalsaza.lite.FragmentWrapperActivity;
import com.dalsaza.lite.R;
import com.dalsaza.lite.api.TestApi;
import com.vk.lists.RecyclerPaginatedView;
import com.vk.menu.NewsfeedMenuHolder;
import java.time.Duration;
import java.util.List;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The news feed's toolbar search opens the news search: trends, then the posts that hold the typed query. */
@RunWith(RobolectricTestRunner.class)
public class NewsSearchTest {
    private ApiServer server;

    @Before
    public void start() throws Exception {
        server = TestApi.start();
        // Posts 3 and 2 share the #pets tag; posts 3 and 1 hold "cat", post 3 as "Cat".
        List<JSONObject> posts = server.store().area(NewsfeedMethods.Data.class).posts;
        posts.add(new JSONObject("{owner_id:1,id:3,text:'Cat food #pets'}"));
        posts.add(new JSONObject("{owner_id:1,id:2,text:'Dogs #pets'}"));
        posts.add(new JSONObject("{owner_id:1,id:1,text:'A cat'}"));
        TestApi.signIn();
    }

    @After
    public void stop() {
        server.stop();
    }

    private FragmentWrapperActivity openSearch() {
        Toolbar feedToolbar = TestApi.openFromMenu(NewsfeedMenuHolder.class).findViewById(R.id.newsfeed_toolbar);
        // Fires the search menu item as a tap would, with no flags.
        feedToolbar.getMenu().performIdentifierAction(R.id.search_menu_item, 0);
        return Robolectric.buildActivity(FragmentWrapperActivity.class, TestApi.nextStartedActivity()).setup().get();
    }

    @Test
    public void typedQueryListsMatchingPostsAfterTheDebounce() {
        FragmentWrapperActivity search = openSearch();
        RecyclerView list = ((RecyclerPaginatedView) search.findViewById(R.id.newsfeed_list)).getRecyclerView();
        // The empty field shows the trends: the posts' hashtags.
        ViewGroup trends = (ViewGroup) ((ViewGroup) search.findViewById(R.id.newsfeed_counters).getParent()).getChildAt(1);
        TestApi.runMainLooperUntil(() -> trends.getChildCount() == 1);
        assertEquals("#pets", ((TextView) trends.getChildAt(0)).getText().toString());
        EditText field = search.findViewById(R.id.search_edit_text);
        // Two edits land within the debounce window, so only the last one, "cat", should lead to a
        // search.
        field.setText("ca");
        field.setText("cat");
        // Advancing the main looper's clock by 400 ms lets the debounce delay pass.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // The two matching posts fill six adapter items.
        TestApi.runMainLooperUntil(() -> list.getAdapter().getItemCount() == 6);
        // Child 1 holds the newest match, post 3: the author's name, a newline, then the post
        // text.
        assertEquals("Ann Lee\nCat food #pets", ((TextView) list.getChildAt(1).findViewById(R.id.entry_text)).getText().toString());
        // A query no post holds: the list's one note says so.
        field.setText("zebra");
        // The "zebra" search also has to wait out the debounce before it runs.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        TextView empty = (TextView) ((RecyclerPaginatedView) search.findViewById(R.id.newsfeed_list)).getEmptyView();
        // The empty view must be visible and show the no-posts text once the search returns
        // nothing.
        TestApi.runMainLooperUntil(() -> empty.getVisibility() == View.VISIBLE && empty.getText().toString().equals("No posts found"));
    }

    @Test
    public void collapsingClosesTheScreen() {
        // Collapsing the toolbar's expanded search view is expected to finish the activity at
        // once, with no looper run.
        FragmentWrapperActivity search = openSearch();
        ((Toolbar) search.findViewById(R.id.newsfeed_toolbar)).collapseActionView();
        assertTrue(search.isFinishing());
    }
}
