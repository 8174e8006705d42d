/*
 * Follows a game request from the games menu to its game's leaderboard, and from a leaderboard row
 * to a profile. The stub holds one request for app 10 and three players of it, scoring 0, 7 and
 * 12. Each tap starts an activity that the test builds from TestApi.nextStartedActivity. Each list
 * is read only after runMainLooperUntil sees its rows, and the leaderboard's list is located with
 * find.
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
import com.vk.core.fragments.FragmentEntry;
import com.vk.menu.GamesMenuHolder;
import com.vk.navigation.Navigator;
import com.vk.profile.ui.BaseProfileFragment;
import java.util.Arrays;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A game request opens its game's leaderboard, best first, medals only for a podium of more than three; a row opens the player's page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class LeaderboardScreenTest {

    @Test
    public void requestOpensLeaderboardBestFirst() throws Exception {
        ApiServer server = TestApi.start();
        server.store().addUser(2, "bob@example.com", "secret2", "Bob", "Ray");
        server.store().addUser(3, "cy@example.com", "secret3", "Cy", "Park");
        GamesMethods.Data games = server.store().area(GamesMethods.Data.class);
        games.requests.put(1, Arrays.asList(new JSONObject("{id:1,app_id:10,app_title:'Farm',from_id:2,text:'Help me'}")));
        // Scores of 12, 7 and 0 belong to users 3, 2 and 1, so best first gives Cy, then Bob, then
        // the signed-in user.
        games.players.put(10, Arrays.asList(new JSONObject("{user_id:1,score:0}"), new JSONObject("{user_id:2,score:7}"), new JSONObject("{user_id:3,score:12}")));
        TestApi.signIn();

        FragmentWrapperActivity requests = TestApi.openFromMenu(GamesMenuHolder.class);
        RecyclerView[] list = new RecyclerView[1];
        TestApi.runMainLooperUntil(() -> (list[0] = requests.findViewById(R.id.games_requests_list)) != null && list[0].getChildCount() == 1);
        // Tapping the request row starts the leaderboard screen for app 10.
        list[0].getChildAt(0).performClick();
        FragmentWrapperActivity board = Robolectric.buildActivity(FragmentWrapperActivity.class, TestApi.nextStartedActivity()).setup().get();
        RecyclerView[] rows = new RecyclerView[1];
        // Waits for three rows, one for each player of app 10.
        TestApi.runMainLooperUntil(() -> (rows[0] = find(board.getWindow().getDecorView())) != null && rows[0].getChildCount() == 3);
        assertEquals("Cy Park", text(rows[0].getChildAt(0), R.id.title));
        assertEquals("Bob Ray", text(rows[0].getChildAt(1), R.id.title));
        // The signed-in user's row, whose score is 0, carries the no-points subtitle.
        assertEquals("You have no points yet", text(rows[0].getChildAt(2), R.id.subtitle));
        // With three players, the top row's button stays gone.
        assertEquals(View.GONE, rows[0].getChildAt(0).findViewById(R.id.button).getVisibility());

        rows[0].getChildAt(0).performClick();
        // The row's tap started an activity whose intent carries the fragment entry to show.
        FragmentEntry page = TestApi.nextStartedActivity().getParcelableExtra(Navigator.KEY_FRAGMENT_ENTRY);
        assertEquals(BaseProfileFragment.class, page.getClazz());
        // The profile opened is user 3's, the top row's player.
        assertEquals(3, page.getArgs().getInt(BaseProfileFragment.KEY_ID));
    }

    /**
     * Searches depth-first and returns the first RecyclerView in child order, or null if there is
     * none; the view itself is tested before its children.
     */
    private static RecyclerView find(View view) {
        if (view instanceof RecyclerView) return (RecyclerView) view;
        // The instanceof test in the loop condition ends the loop at once for a view that is not a
        // ViewGroup.
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = find(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
