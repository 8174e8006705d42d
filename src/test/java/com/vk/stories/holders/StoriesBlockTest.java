/*
 * Checks that a discover feed holding one lazy stories item loads the owner of the only stored
 * story from the stub API server, and shows that owner as the block's single entry. It also checks
 * that tapping the entry starts an activity whose view tree holds a story viewer. The test seeds
 * the server, signs in, opens the screen from the menu, then runs the main looper until the block
 * has one entry. `find` walks view trees to reach both the grid and the viewer.
 */
package com.vk.stories.holders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import apistub.ApiServer;
import apistub.methods.DiscoverMethods;
import apistub.methods.StoriesMethods;
import com.dalsaza.lite.FragmentWrapperActivity;
import com.dalsaza.lite.api.TestApi;
import com.vk.discover.DiscoverData;
import com.vk.menu.DiscoverMenuHolder;
import com.vk.stories.view.StoryViewContainer;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Discover's lazy stories block loads the feed's owners when shown; a tap opens the stories viewer. */
@RunWith(RobolectricTestRunner.class)
public class StoriesBlockTest {
    @After
    public void reset() {
        // Runs after every test so discover data loaded by one test does not carry into the next.
        DiscoverData.reset();
    }

    /**
     * Depth-first search that checks a view before its children, and children in index order. It
     * returns the first view of the type, or null when no view in the subtree matches.
     */
    private static <T> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void lazyBlockLoadsOwnersAndOpensTheViewer() throws Exception {
        ApiServer server = TestApi.start();
        server.store().addUser(2, "bo@example.com", "x", "Bo", "Ray");
        server.store().area(StoriesMethods.Data.class).stories.add(new JSONObject("{id:10,owner_id:2,date:100}"));
        server.store().area(DiscoverMethods.Data.class).items.add(new JSONObject().put("template", "lazy_stories"));
        TestApi.signIn();
        FragmentWrapperActivity host = TestApi.openFromMenu(DiscoverMenuHolder.class);
        RecyclerView grid = find(host.getWindow().getDecorView(), RecyclerView.class);
        // The block is expected as the grid's second child, and its first child group holds one
        // view per owner. Exactly one entry means the single story's owner has arrived.
        TestApi.runMainLooperUntil(() -> grid.getChildCount() > 1 && grid.getChildViewHolder(grid.getChildAt(1)) instanceof StoriesItemHolder2
                && ((ViewGroup) ((ViewGroup) grid.getChildAt(1)).getChildAt(0)).getChildCount() == 1);
        TextView owner = (TextView) ((ViewGroup) ((ViewGroup) grid.getChildAt(1)).getChildAt(0)).getChildAt(0);
        assertEquals("Bo Ray", owner.getText().toString());
        owner.performClick();
        // The tap starts a new activity instead of changing this one, so the viewer is built from
        // the captured intent before its views are searched.
        FragmentWrapperActivity viewer = Robolectric.buildActivity(FragmentWrapperActivity.class, TestApi.nextStartedActivity()).setup().get();
        assertNotNull(find(viewer.getWindow().getDecorView(), StoryViewContainer.class));
    }
}
