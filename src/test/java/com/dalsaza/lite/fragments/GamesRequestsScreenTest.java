/*
 * Seeds the API stub with a second user and two game requests to user 1, signs in, opens the games
 * screen from the menu and reads its request rows. Rows appear asynchronously, so the test waits
 * on the main looper until the list view exists and has two children.
 */
package com.dalsaza.lite.fragments;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import apistub.ApiServer;
import apistub.methods.GamesMethods;
import com.dalsaza.lite.FragmentWrapperActivity;
import com.dalsaza.lite.R;
import com.dalsaza.lite.api.TestApi;
import com.vk.menu.GamesMenuHolder;
import java.util.Arrays;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The menu's "Game requests" row lists the games' requests to the user, those with a priority first. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp") // a screen tall enough for every menu row
public class GamesRequestsScreenTest {

    @Test
    public void menuRowListsRequestsWithPriorityFirst() throws Exception {
        ApiServer server = TestApi.start();
        server.store().addUser(2, "bob@example.com", "secret2", "Bob", "Ray");
        // Both requests come from user 2. Only Chess has a priority, so it is expected first
        // although it is stored second.
        server.store().area(GamesMethods.Data.class).requests.put(1, Arrays.asList(
                new JSONObject("{id:1,app_id:10,app_title:'Farm',from_id:2,text:'Help me'}"),
                new JSONObject("{id:2,app_id:11,app_title:'Chess',from_id:2,text:'Your move',priority:1}")));
        TestApi.signIn();

        FragmentWrapperActivity host = TestApi.openFromMenu(GamesMenuHolder.class);
        RecyclerView[] list = new RecyclerView[1];
        // The one-element array lets the lambda hand the found view back to the test.
        TestApi.runMainLooperUntil(() -> (list[0] = host.findViewById(R.id.games_requests_list)) != null && list[0].getChildCount() == 2);
        assertEquals("Chess", text(list[0].getChildAt(0), R.id.games_request_title));
        // The row text is the sender's full name from the stub's user record, a colon, then the
        // request text.
        assertEquals("Bob Ray: Your move", text(list[0].getChildAt(0), R.id.games_request_text));
        assertEquals("Farm", text(list[0].getChildAt(1), R.id.games_request_title));
        // With requests present, the empty-state view stays gone.
        assertEquals(View.GONE, host.findViewById(R.id.games_requests_empty).getVisibility());
    }

    /**
     * Reads a child TextView's text; an id missing from the row makes this throw a
     * NullPointerException.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
