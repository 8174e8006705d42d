/*
 * Drives the chat settings screen, and the attachments screen it starts, as real activities under
 * Robolectric against the API stub. The chat gets 35 photos and one video. The test waits for the
 * photos tab to hold all 35, then switches to the videos tab and taps the video row to check the
 * player URL that gets started. It then picks Add from the row's menu. laidOutUntil advances
 * main-looper time between checks, so layouts and delayed posts get to run.
 */
package com.vk.im.ui.components.attaches_history;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import apistub.ApiServer;
import apistub.methods.MessagesMethods;
import com.dalsaza.lite.FragmentWrapperActivity;
import com.dalsaza.lite.api.TestApi;
import com.vk.im.ui.R;
import com.vk.im.ui.fragments.ChatSettingsFragment;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.function.BooleanSupplier;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The chat settings' Attachments row: the chat's photos page in; the videos tab lists videos, a tap plays one, its menu adds it. */
@RunWith(RobolectricTestRunner.class)
public class HistoryAttachesTest {

    @Test
    public void photosPageInAndVideoOpens() throws Exception {
        ApiServer server = TestApi.start();
        MessagesMethods.Data data = server.store().area(MessagesMethods.Data.class);
        int team = data.createChat(1, "Team", Arrays.asList());
        // One shared size list whose image URL points at the stub server itself.
        JSONArray sizes = new JSONArray().put(new JSONObject().put("url", server.url() + "/p.jpg").put("width", 10).put("height", 10));
        // 35 photos; the wait below requires the adapter to end up holding every one of them.
        for (int i = 1; i <= 35; i++) {
            data.sendAttachment(1, team, new JSONObject().put("type", "photo").put("photo", new JSONObject().put("id", i).put("owner_id", 1).put("sizes", sizes)));
        }
        data.sendAttachment(1, team, new JSONObject().put("type", "video").put("video", new JSONObject().put("id", 7).put("owner_id", 1)
                .put("title", "Trip").put("duration", 65).put("views", 3).put("can_add", 1).put("player", "https://example.org/v7")));
        // Registers the video in the models area under the owner_id_id key, so the stub knows it
        // when it is added.
        server.store().area(apistub.methods.ModelsData.class).videos.put("1_7", new JSONObject().put("id", 7).put("owner_id", 1));
        TestApi.signIn();
        Intent intent = new ChatSettingsFragment.Builder(team).intent(RuntimeEnvironment.getApplication());
        FragmentWrapperActivity settings = Robolectric.buildActivity(FragmentWrapperActivity.class, intent).setup().get();

        settings.findViewById(R.id.vkim_chat_settings_attaches).performClick();
        // The click only records a started intent; replaying it into a new wrapper activity gives
        // the attachments screen.
        FragmentWrapperActivity screen = Robolectric.buildActivity(FragmentWrapperActivity.class, TestApi.nextStartedActivity()).setup().get();
        ViewPager pager = screen.findViewById(R.id.vkim_history_attaches_pager);
        RecyclerView photos = pager.findViewById(R.id.vkim_recycler_view);
        laidOutUntil(() -> photos.getAdapter().getItemCount() == 35);

        // Page 1 is the videos tab; its row is found through the video's title text.
        pager.setCurrentItem(1);
        laidOutUntil(() -> findText(pager, "Trip") != null);
        // The title's grandparent is taken as the whole row, which handles the tap and holds the
        // options button.
        View row = (View) findText(pager, "Trip").getParent().getParent();
        row.performClick();
        // Tapping the row starts an activity whose data is the video's player URL.
        assertEquals("https://example.org/v7", TestApi.nextStartedActivity().getDataString());

        // Its menu's last item, Add, adds it to the user's videos; then the menu offers no Add.
        row.findViewById(R.id.options).performClick();
        android.widget.ListView menu = (android.widget.ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Three menu items before adding; Add is the one at position 2.
        assertEquals(3, menu.getAdapter().getCount());
        menu.performItemClick(null, 2, 2);
        // Reopens the menu until it has two items, which shows Add is gone once the add has gone
        // through.
        laidOutUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400)); // a click is taken once in 400 ms
            row.findViewById(R.id.options).performClick();
            return ((android.widget.ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getAdapter().getCount() == 2;
        });
        // The stub records the add as the adding user's id, a colon, then the video's owner_id_id
        // key.
        assertEquals(Collections.singleton("1:1_7"), server.store().area(apistub.methods.ModelsData.class).addedVideos);
    }

    /** Waits letting frames (layout) run, as the screen's list asks its next page once laid out. */
    private static void laidOutUntil(BooleanSupplier done) {
        // Each check first lets 50 ms of main-looper time pass, so queued frames and delayed posts
        // run before the condition is read.
        TestApi.runMainLooperUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return done.getAsBoolean();
        });
    }

    /**
     * Returns the first view under root whose text matches, or null when findViewsWithText finds
     * none.
     */
    private static View findText(View root, String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : found.get(0);
    }
}
