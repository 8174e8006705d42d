/*
 * Runs the share sheet end to end against the test API server: users and account 1's friend set
 * are seeded, a photo is shared through SharingBridge1, and the activity that call started is
 * built from its intent. The sheet's parts are reached by child index on the SharingView, so these
 * tests depend on that child order. Every step waits on the main looper for a visible effect
 * before the next action.
 */
package com.vk.sharing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import apistub.ApiServer;
import apistub.methods.MessagesMethods;
import apistub.methods.ModelsData;
import com.dalsaza.lite.api.TestApi;
import com.dalsaza.lite.attachments.PhotoAttachment;
import com.vk.bridges.SharingBridge1;
import com.vk.dto.photo.Photo;
import com.vk.sharing.view.SharingView;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The share sheet: friends listed page by page, one picked in the list and one found by search, the item sent to both. */
@RunWith(RobolectricTestRunner.class)
public class SharingSheetTest {

    @Test
    public void twoChosenFriendsGetTheItem() throws Exception {
        ApiServer server = TestApi.start();
        server.store().addUser(2, "b@example.com", "pw", "Bob", "Ray");
        server.store().addUser(3, "c@example.com", "pw", "Cat", "Fox");
        server.store().addUser(4, "d@example.com", "pw", "Dan", "Cole");
        // Users 2, 3 and 4 are friends from the start; the loop below adds more.
        HashSet<Integer> friends = new HashSet<>(Arrays.asList(2, 3, 4));
        // The update clause increments id and then adds id - 1, so each id the body used is added:
        // the last pass uses 23, id becomes 24, 23 is added and the loop stops, giving 19
        // generated users and 3 + 19 = 22 friends.
        for (int id = 5; id < 24; id++, friends.add(id - 1)) server.store().addUser(id, id + "@example.com", "pw", "F" + id, "X");
        server.store().area(ModelsData.class).friends.put(1, friends);
        TestApi.signIn();
        Photo photo = new Photo(new JSONObject("{id:3,owner_id:-5,text:'Sea'}"));
        SharingBridge1.getInstance().share(RuntimeEnvironment.getApplication(), new PhotoAttachment(photo));
        // setup() takes the activity through create, start and resume, using the intent the share
        // call started.
        org.robolectric.android.controller.ActivityController<SharingActivity> controller =
                Robolectric.buildActivity(SharingActivity.class, TestApi.nextStartedActivity()).setup();
        SharingActivity sheet = controller.get();
        SharingView view = sheet.getSharingView();
        // Child 8 is the list; it shows the friends first and later the search results.
        RecyclerView list = (RecyclerView) view.getChildAt(8);
        // 22 is every friend seeded above, so the wait ends only once rows from both loads are
        // bound.
        TestApi.runMainLooperUntil(() -> list.getChildCount() == 22); // two pages
        // Row 0 is the first pick, shown as Bob Ray in the names assertion below.
        list.getChildAt(0).performClick();

        // Child 2 is clicked before text goes into child 3, which the test uses as the search
        // field.
        view.getChildAt(2).performClick();
        ((TextView) view.getChildAt(3)).setText("dan");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the search waits for typing to pause; the sheet animates
        // Waiting on both the adapter count and the bound children keeps the click below from
        // landing on a row left over from the full list; only Dan Cole matches "dan".
        TestApi.runMainLooperUntil(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        // Child 1 names both picks, the one from the list and the one from the search.
        assertEquals("Bob Ray, Dan Cole", ((TextView) view.getChildAt(1)).getText().toString());
        // Child 11 is the send button and counts the picks.
        assertEquals("Send (2)", ((TextView) view.getChildAt(11)).getText().toString());

        ((TextView) view.getChildAt(10)).setText("look");
        // Child 10 was given "look", the text every sent message must carry.
        view.getChildAt(11).performClick();
        MessagesMethods.Data data = server.store().area(MessagesMethods.Data.class);
        // Waits until both messages exist and the second already has its attachment, so the loop
        // below sees complete messages.
        TestApi.runMainLooperUntil(() -> data.messages.size() == 2 && data.messages.get(1).has("attachment"));
        HashSet<Integer> to = new HashSet<>();
        for (JSONObject m : data.messages) {
            to.add(m.getInt("to"));
            assertEquals("look", m.getString("text"));
            assertEquals(-5, m.getJSONObject("attachment").getJSONObject("photo").getInt("owner_id"));
        }
        // A set, so the order of the two sends is not checked; friend 3 was never picked.
        assertEquals(new HashSet<>(Arrays.asList(2, 4)), to);
        // Closed, so no frame of its animating sheet is left to run after the test.
        controller.pause().stop().destroy();
    }

    @Test
    public void aFailedSearchAfterAnotherShowsTheError() throws Exception {
        ApiServer server = TestApi.start();
        // The only friend is named Dan, so the first search finds him.
        server.store().addUser(2, "b@example.com", "pw", "Dan", "Ray");
        server.store().area(ModelsData.class).friends.put(1, new HashSet<>(Arrays.asList(2)));
        TestApi.signIn();
        SharingBridge1.getInstance().share(RuntimeEnvironment.getApplication(), new PhotoAttachment(new Photo(new JSONObject("{id:3,owner_id:-5}"))));
        org.robolectric.android.controller.ActivityController<SharingActivity> controller =
                Robolectric.buildActivity(SharingActivity.class, TestApi.nextStartedActivity()).setup();
        SharingView view = controller.get().getSharingView();
        RecyclerView list = (RecyclerView) view.getChildAt(8);
        TestApi.runMainLooperUntil(() -> list.getChildCount() == 1);
        view.getChildAt(2).performClick();
        ((TextView) view.getChildAt(3)).setText("dan");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The first search succeeds, so the failure that follows comes after a good result.
        TestApi.runMainLooperUntil(() -> list.getAdapter().getItemCount() == 1);

        // With the server stopped, the next search request fails.
        server.stop();
        ((TextView) view.getChildAt(3)).setText("da");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Child 6 becoming visible is the error state the test waits for.
        TestApi.runMainLooperUntil(() -> view.getChildAt(6).getVisibility() == android.view.View.VISIBLE);
        controller.pause().stop().destroy();
    }
}
