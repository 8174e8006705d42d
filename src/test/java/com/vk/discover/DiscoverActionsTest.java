/*
 * Drives the app against a local ApiServer with a signed-in user who has 4 unseen discover items
 * under key 1. It waits for MainActivity's menu row to read "Discover (4 new)", clicks it, and
 * starts the activity the click asked for. It then waits until the server's unseen count for key 1
 * falls to 0, and expects the row to drop the count after a pause and resume. stop shuts the
 * server and zeroes the shared MenuCountersState counter, so later tests start without a badge.
 */
package com.vk.discover;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import apistub.ApiServer;
import apistub.methods.DiscoverMethods;
import com.dalsaza.lite.FragmentWrapperActivity;
import com.dalsaza.lite.MainActivity;
import com.dalsaza.lite.MenuCountersState;
import com.dalsaza.lite.R;
import com.dalsaza.lite.api.TestApi;
import com.vk.menu.DiscoverMenuHolder;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The discover badge: the menu's Discover row counts the new items; opening the screen marks them viewed and the count goes. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverActionsTest {
    private ApiServer server;

    @After
    public void stop() {
        server.stop();
        MenuCountersState.setDiscoverCounter(0);
    }

    @Test
    public void menuRowShowsTheBadgeUntilDiscoverOpens() throws Exception {
        server = TestApi.start();
        TestApi.signIn();
        DiscoverMethods.Data data = server.store().area(DiscoverMethods.Data.class);
        // The later wait reads the same key 1 back from this map once the screen has marked the
        // items viewed.
        data.unseen.put(1, 4);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerView menu = main.get().findViewById(R.id.menu_list);
        TestApi.runMainLooperUntil(() -> "Discover (4 new)".equals(discoverRow(menu).getText().toString()));
        discoverRow(menu).performClick();
        // Robolectric does not start activities by itself, so the test builds the started activity
        // from the intent that TestApi.nextStartedActivity returns.
        Robolectric.buildActivity(FragmentWrapperActivity.class, TestApi.nextStartedActivity()).setup();
        TestApi.runMainLooperUntil(() -> data.unseen.get(1) == 0);
        // The test relies on this pause and resume to make the menu read the counter again and
        // redraw the row.
        main.pause().resume();
        TestApi.runMainLooperUntil(() -> "Discover".equals(discoverRow(menu).getText().toString()));
    }

    /**
     * Scans only the children the list has attached and returns the first one held by a
     * DiscoverMenuHolder, cast to TextView. If no such row is laid out, it throws an
     * AssertionError.
     */
    private static TextView discoverRow(RecyclerView menu) {
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (menu.getChildViewHolder(menu.getChildAt(i)) instanceof DiscoverMenuHolder) return (TextView) menu.getChildAt(i);
        }
        throw new AssertionError("no discover row");
    }
}
