/*
 * Runs the photo-tag flow against the stub API under Robolectric. Setup registers user 2, deletes
 * the files in the serializer cache folder and signs in. Teardown stops the server after each
 * test. The test stores one photo with two tags and checks the count on the menu's news row. It
 * then opens the feed from that row and removes the tag's row. Finally it checks that the stored
 * photo keeps only the other tag and that, after a pause and resume, the row shows no count.
 */
package com.vk.newsfeed;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import apistub.ApiServer;
import apistub.methods.ModelsData;
import com.dalsaza.lite.FragmentWrapperActivity;
import com.dalsaza.lite.MainActivity;
import com.dalsaza.lite.R;
import com.dalsaza.lite.api.TestApi;
import com.vk.lists.RecyclerPaginatedView;
import com.vk.menu.NewsfeedMenuHolder;
import java.io.File;
import java.util.List;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** A tag of the user on a photo shows in the feed and is counted on the menu's news row; removing it sends photos.removeTag, the row goes and the count drops. */
@RunWith(RobolectricTestRunner.class)
public class TagConfirmationTest {
    /**
     * Created in start and stopped in stop, so each test gets its own server.
     */
    private ApiServer server;

    @Before
    public void start() throws Exception {
        server = TestApi.start();
        server.store().addUser(2, "bo@example.com", "pw", "Bo", "Ray");
        // listFiles returns null when the folder is missing, and the loop's null check then skips
        // deleting.
        File[] kept = new File(RuntimeEnvironment.getApplication().getCacheDir(), "serializer_cache").listFiles();
        for (int i = 0; kept != null && i < kept.length; i++) kept[i].delete();
        TestApi.signIn();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void removedTagLeavesTheFeed() throws Exception {
        List<JSONObject> photos = server.store().area(ModelsData.class).photos;
        // Tag 9 names user 1 and was placed by user 2. Tag 4 names user 2 and has no placer. The
        // count of 1 expected below covers only one of them.
        photos.add(new JSONObject("{id:5,owner_id:2,album_id:0,sizes:[],tags:[{id:9,user_id:1,placer_id:2},{id:4,user_id:2}]}"));
        // The menu's news row counts the tags to confirm.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerView menu = main.get().findViewById(R.id.menu_list);
        TestApi.runMainLooperUntil(() -> "News (photo tags to confirm: 1)".equals(newsRow(menu).getText().toString()));
        newsRow(menu).performClick();
        // The row's click only starts an activity. The started intent is taken back and built into
        // the feed screen, so the test can reach its list.
        RecyclerView list = ((RecyclerPaginatedView) Robolectric.buildActivity(FragmentWrapperActivity.class, TestApi.nextStartedActivity()).setup().get()
                .findViewById(R.id.newsfeed_list)).getRecyclerView();
        // A single adapter item and a single child mean the feed holds the tag's row and nothing
        // else.
        TestApi.runMainLooperUntil(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        View row = list.getChildAt(0);
        assertEquals("Bo Ray tagged you in a photo", ((TextView) row.findViewById(R.id.text)).getText().toString());

        row.findViewById(R.id.remove).performClick();
        TestApi.runMainLooperUntil(() -> list.getAdapter().getItemCount() == 0);
        // Removal must have reached the stub, whose stored photo now keeps only tag 4.
        assertEquals("[{\"id\":4,\"user_id\":2}]", photos.get(0).getJSONArray("tags").toString());
        // The pause and resume of the menu screen is what the row's refreshed label is waited on
        // after.
        main.pause().resume();
        TestApi.runMainLooperUntil(() -> "News".equals(newsRow(menu).getText().toString()));
    }

    /**
     * Finds the row by its holder type rather than its position, and only among laid-out children.
     * If no such row is shown, the AssertionError fails the test.
     */
    private static TextView newsRow(RecyclerView menu) {
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (menu.getChildViewHolder(menu.getChildAt(i)) instanceof NewsfeedMenuHolder) return (TextView) menu.getChildAt(i);
        }
        throw new AssertionError("no news row");
    }
}
