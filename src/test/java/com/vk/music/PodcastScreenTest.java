/*
 * Checks the podcast flow from the main menu to an episode's page, with the server's models area
 * holding four episodes: three owned by user 1 and one by user 2. The test finds the menu row by
 * its holder type, follows each click by building the next started activity, and waits on the main
 * looper until lists have their expected child counts. Three helpers read views: text reads a
 * TextView's text, labelIconShape reads the shape of the bookmark label's left drawable, and
 * hasText searches a toolbar's menu for an item title.
 */
package com.vk.music;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.GradientDrawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import apistub.ApiServer;
import apistub.methods.ModelsData;
import com.dalsaza.lite.FragmentWrapperActivity;
import com.dalsaza.lite.MainActivity;
import com.dalsaza.lite.R;
import com.dalsaza.lite.api.TestApi;
import com.vk.menu.PodcastMenuHolder;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The menu's podcasts row lists the user's episodes under the user's name; an episode opens its
 * page with the owner's other episodes, where the bookmark label adds and removes the bookmark.
 */
@RunWith(RobolectricTestRunner.class)
public class PodcastScreenTest {

    @Test
    public void menuRowListsEpisodesAndOpensEpisodePage() throws Exception {
        ApiServer server = TestApi.start();
        ModelsData data = server.store().area(ModelsData.class);
        for (int id = 1; id <= 3; id++) {
            // Episodes 1 to 3 share owner 1 and carry a description in podcast_info, which the
            // page header shows; episode 9 has another owner, and the list's count of 3 shows it
            // is left out.
            data.episodes.add(new JSONObject().put("id", id).put("owner_id", 1).put("title", "Ep" + id).put("artist", "Ann's show")
                    .put("duration", 600).put("podcast_info", new JSONObject().put("description", "About " + id)));
        }
        data.episodes.add(new JSONObject().put("id", 9).put("owner_id", 2).put("title", "Other owner's"));
        TestApi.signIn();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView menu = main.findViewById(R.id.menu_list);
        TestApi.runMainLooperUntil(() -> menu.getChildCount() > 0);
        View row = null;
        // The loop keeps the last child whose holder is a PodcastMenuHolder; if none matches, row
        // stays null and the click below throws a NullPointerException.
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (menu.getChildViewHolder(menu.getChildAt(i)) instanceof PodcastMenuHolder) row = menu.getChildAt(i);
        }
        row.performClick();
        FragmentWrapperActivity host = Robolectric.buildActivity(FragmentWrapperActivity.class, TestApi.nextStartedActivity()).setup().get();
        RecyclerView[] list = new RecyclerView[1];
        // The one-element array lets the lambda store the list it looks up, since a lambda can
        // only capture effectively final locals; the null check covers the list not being in the
        // layout yet.
        TestApi.runMainLooperUntil(() -> (list[0] = host.findViewById(R.id.list)) != null && list[0].getChildCount() == 3);
        // The owner name is the user's name, not the artist string stored with the episodes.
        assertEquals("Ann Lee", ((TextView) host.findViewById(R.id.podcasts_owner_name)).getText().toString());
        assertEquals("Ep1", text(list[0].getChildAt(0), R.id.title));

        // The second episode opens its page: the episode on top, then the heading and the other two.
        list[0].getChildAt(1).performClick();
        FragmentWrapperActivity page = Robolectric.buildActivity(FragmentWrapperActivity.class, TestApi.nextStartedActivity()).setup().get();
        RecyclerView[] episodes = new RecyclerView[1];
        TestApi.runMainLooperUntil(() -> (episodes[0] = page.findViewById(R.id.list)) != null && episodes[0].getChildCount() == 4);
        View header = episodes[0].getChildAt(0);
        assertEquals("Ep2", text(header, R.id.title2));
        assertEquals("About 2", text(header, R.id.description));
        assertEquals("Ep1", text(episodes[0].getChildAt(2), R.id.title));
        assertEquals("Ep3", text(episodes[0].getChildAt(3), R.id.title));

        // The bookmark label adds the episode to the bookmarks, and a second tap removes it. Its icon
        // is the add one (a circle) until the episode is bookmarked, then the done one (a square).
        assertEquals(GradientDrawable.OVAL, labelIconShape(header));
        header.findViewById(R.id.play_label).performClick();
        // The fave entry is podcast plus ownerId_episodeId, so 1_2 is owner 1's episode 2, held in
        // the set for user 1.
        TestApi.runMainLooperUntil(() -> data.faves.containsKey(1) && data.faves.get(1).contains("podcast 1_2"));
        TestApi.runMainLooperUntil(() -> hasText(page.findViewById(R.id.toolbar), "Remove from bookmarks"));
        // The header row can be rebound after the change, so this check reads child 0 afresh
        // instead of the header variable captured earlier.
        TestApi.runMainLooperUntil(() -> labelIconShape(episodes[0].getChildAt(0)) == GradientDrawable.RECTANGLE);
        episodes[0].getChildAt(0).findViewById(R.id.play_label).performClick();
        // The second tap leaves user 1's fave set empty; the key stays, so the check is for
        // emptiness.
        TestApi.runMainLooperUntil(() -> data.faves.get(1).isEmpty());
    }

    private static int labelIconShape(View header) {
        TextView label = header.findViewById(R.id.play_label);
        // getCompoundDrawables()[0] is the left drawable; DrawableCompat.unwrap removes any compat
        // wrapper so the cast reaches the GradientDrawable that holds the shape.
        return ((GradientDrawable) DrawableCompat.unwrap(label.getCompoundDrawables()[0])).getShape();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Returns true at the first menu item whose title matches; contentEquals compares with the
     * CharSequence title directly, and a menu with no items gives false.
     */
    private static boolean hasText(View toolbar, String title) {
        android.view.Menu menu = ((android.support.v7.widget.Toolbar) toolbar).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (title.contentEquals(menu.getItem(i).getTitle())) return true;
        }
        return false;
    }
}
