/*
 * Drives the live video screens end to end against the test API server, waiting on the main looper
 * until the UI or the server data changes. openLive seeds one live video with a comment, a gift,
 * votes and a heartbeat. It opens the Live list and then that video's screen, and returns the
 * screen. Four tests use it to check chat, comments, likes, gifts, the friend request, both menus,
 * closing, the end screen and recommendations. The last test instead starts its own broadcast
 * through the go-live button and ends it.
 */
package com.dalsaza.lite.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import apistub.ApiServer;
import apistub.methods.LiveMethods;
import apistub.methods.ModelsData;
import com.dalsaza.lite.FragmentWrapperActivity;
import com.dalsaza.lite.R;
import com.dalsaza.lite.api.TestApi;
import com.vk.menu.LiveMenuHolder;
import java.util.ArrayList;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The menu's "Live" row lists the user's added videos; a live one opens its screen: chat, write
 * bar, follow button, counter, gifts, menu and close; a comment that comes while the chat is
 * scrolled away shows in a line under it.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveScreenTest {
    /**
     * Server video data, kept so tests can append comments or clear a video's live flag after the
     * screen is already open.
     */
    private ModelsData data;
    /**
     * Server live state, read to check likes, sent gifts, spectators and stories.
     */
    private LiveMethods.Data live;

    /**
     * Each call starts a fresh server and reassigns both fields, so no state carries between
     * tests. Video 2_20 is live but not among the added videos, so the list shows two rows; the
     * end-screen test later finds it as the recommendation.
     */
    private FragmentWrapperActivity openLive() throws Exception {
        ApiServer server = TestApi.start();
        server.store().addUser(2, "bob@example.com", "secret2", "Bob", "Stone");
        data = server.store().area(ModelsData.class);
        live = server.store().area(LiveMethods.Data.class);
        data.videos.put("2_20", new JSONObject("{id:20,owner_id:2,title:'Bob again',live:1}"));
        // Added before 2_10 but not live; the live 2_10 is still asserted as the first row.
        data.videos.put("2_11", new JSONObject("{id:11,owner_id:2,title:'Old one'}"));
        data.videos.put("2_10", new JSONObject("{id:10,owner_id:2,title:'Bob live',live:1,spectators:5,can_comment:1,"
                + "action_button:{type:'open_url',url:'https://example.com/shop'}}"));
        data.addedVideos.add("1:2_11");
        data.addedVideos.add("1:2_10");
        // The comment list must exist before the screen opens, because the tests later append to
        // this same list to make comments arrive.
        data.videoComments.put("2_10", new ArrayList<>());
        data.videoComments.get("2_10").add(new JSONObject("{id:1,from_id:2,text:'Hi all',date:1}"));
        data.gifts.add(new JSONObject("{id:7,price:3}"));
        // The user starts with 5 votes; the gift priced 3 leaves 2, as the gift check expects.
        data.votes.put(1, 5);
        // Marks 2_10 as being watched; closing the screen must remove this entry.
        data.heartbeats.add("2_10");
        TestApi.signIn();

        FragmentWrapperActivity list = TestApi.openFromMenu(LiveMenuHolder.class);
        RecyclerView videos = list.findViewById(R.id.video_list);
        TestApi.runMainLooperUntil(() -> videos.getChildCount() == 2);
        // The first line holds the live badge and the title, and the second line holds the owner's
        // full name.
        assertEquals("● LIVE Bob live\nBob Stone", ((TextView) videos.getChildAt(0)).getText().toString());
        videos.getChildAt(0).performClick();
        // The click only records a started intent, so the live screen is built from that intent by
        // hand and taken through setup.
        FragmentWrapperActivity screen = Robolectric.buildActivity(FragmentWrapperActivity.class, TestApi.nextStartedActivity()).setup().get();
        TestApi.runMainLooperUntil(() -> screen.findViewById(R.id.live_chat_list) != null);
        return screen;
    }

    @Test
    public void liveScreenShowsChatAndSendsCommentFollowsOwner() throws Exception {
        FragmentWrapperActivity screen = openLive();
        RecyclerView chat = screen.findViewById(R.id.live_chat_list);
        // One child means the seeded 'Hi all' comment has loaded.
        TestApi.runMainLooperUntil(() -> chat.getChildCount() == 1);
        // The counter shows the seeded spectators value of 5.
        assertEquals("5 watching", ((TextView) screen.findViewById(R.id.live_counter)).getText().toString());

        // The follow button adds the owner as a friend, then shows the request sent.
        TextView add = screen.findViewById(R.id.live_add_button);
        // The button's label loads after the screen opens, so the test waits for it before
        // clicking.
        TestApi.runMainLooperUntil(() -> "Add friend".contentEquals(add.getText()));
        add.performClick();
        TestApi.runMainLooperUntil(() -> "Request sent".contentEquals(add.getText()));
        assertTrue(data.friends.get(1).contains(2));

        // A comment shows at once and reaches the server (the bar refuses one within a second of opening).
        Thread.sleep(1100);
        ((EditText) screen.findViewById(R.id.live_write_input)).setText("Hello");
        screen.findViewById(R.id.live_write_send).performClick();
        // Waits in a single condition for both the chat row and the server's comment list, since
        // each changes on its own.
        TestApi.runMainLooperUntil(() -> chat.getChildCount() == 2 && data.videoComments.get("2_10").size() == 2);
        assertEquals("Hello", data.videoComments.get("2_10").get(1).getString("text"));
        // from_id 1 is the signed-in user, the same id the next test treats as the user's own
        // comment.
        assertEquals(1, data.videoComments.get("2_10").get(1).getInt("from_id"));

        // A like, and a gift from the catalogue paid from the user's votes.
        screen.findViewById(R.id.live_write_like).performClick();
        screen.findViewById(R.id.live_write_gifts).performClick();
        RecyclerView gifts = screen.findViewById(R.id.live_gifts_list);
        TestApi.runMainLooperUntil(() -> gifts.getChildCount() == 1);
        gifts.getChildAt(0).performClick();
        // Waits in one condition for the gift record and for the like keyed "1:2_10".
        TestApi.runMainLooperUntil(() -> live.sentGifts.size() == 1 && live.likes.contains("1:2_10"));
        // The starting 5 votes minus the gift's price of 3.
        assertEquals(2, (int) data.votes.get(1));
    }

    @Test
    public void commentMenuDeletesAndVideoMenuRemovesAndCloseStopsHeartbeat() throws Exception {
        FragmentWrapperActivity screen = openLive();
        RecyclerView chat = screen.findViewById(R.id.live_chat_list);
        // Appended on the server after the screen opened; the wait below shows it reaching the
        // chat without any action in the UI.
        data.videoComments.get("2_10").add(new JSONObject("{id:2,from_id:1,text:'Mine',date:2}"));
        TestApi.runMainLooperUntil(() -> chat.getChildCount() == 2);

        // The user's own comment: its menu offers Delete first.
        chat.getChildAt(1).performClick();
        // The row click opens its menu dialog asynchronously, hence the wait.
        TestApi.runMainLooperUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        TestApi.runMainLooperUntil(() -> data.videoComments.get("2_10").size() == 1 && chat.getChildCount() == 1);

        // The action button counts its click.
        screen.findViewById(R.id.live_write_action).performClick();
        TestApi.runMainLooperUntil(() -> data.actionClicks.getOrDefault("2_10", 0) == 1);

        // The menu knows the video is among the user's: its third action removes it.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        screen.findViewById(R.id.live_menu_button).performClick();
        // Compared with the dialog captured before the click, because the comment menu's dialog
        // would otherwise still count as the latest one.
        TestApi.runMainLooperUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        // Index 2 is the third action in the video menu.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        TestApi.runMainLooperUntil(() -> !data.addedVideos.contains("1:2_10"));

        // Closing tells the server the viewer stopped watching.
        screen.findViewById(R.id.live_close).performClick();
        // Closing both clears the heartbeat on the server and finishes the activity.
        TestApi.runMainLooperUntil(() -> !data.heartbeats.contains("2_10"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void chatScrolledAwayShowsNewCommentInline() throws Exception {
        FragmentWrapperActivity screen = openLive();
        RecyclerView chat = screen.findViewById(R.id.live_chat_list);
        TestApi.runMainLooperUntil(() -> chat.getChildCount() == 1);
        // setScrollState is not public, so reflection marks the list as being dragged, the state
        // in which a new comment appears in the inline line.
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(chat, "setScrollState",
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(int.class, RecyclerView.SCROLL_STATE_DRAGGING));
        data.videoComments.get("2_10").add(new JSONObject("{id:3,from_id:2,text:'Later',date:3}"));
        TextView inline = screen.findViewById(R.id.live_chat_inline);
        // The inline text is the author's full name, a colon, and the comment text.
        TestApi.runMainLooperUntil(() -> inline.isShown() && "Bob Stone: Later".contentEquals(inline.getText()));
        // Tapping the inline line hides it at once, so no wait is needed before the check.
        inline.performClick();
        assertTrue(!inline.isShown());
    }

    @Test
    public void endedBroadcastShowsEndScreenAndRecommendedOpensAnother() throws Exception {
        FragmentWrapperActivity screen = openLive();
        // Only the server-side flag changes; the open screen learns of it when the counter
        // refreshes.
        data.videos.get("2_10").put("live", 0);

        // The counter's refresh finds the broadcast over: the end screen offers other broadcasts.
        TestApi.runMainLooperUntil(() -> screen.findViewById(R.id.live_counter) != null);
        screen.findViewById(R.id.live_counter).performClick();
        TestApi.runMainLooperUntil(() -> screen.findViewById(R.id.live_end).getVisibility() == android.view.View.VISIBLE);
        screen.findViewById(R.id.live_end_next).performClick();
        RecyclerView recommended = screen.findViewById(R.id.live_recommended_list);
        // 2_20 is the other video flagged live, and it is the one row expected.
        TestApi.runMainLooperUntil(() -> recommended.getChildCount() == 1);
        assertEquals("Bob again\nBob Stone", ((TextView) recommended.getChildAt(0)).getText().toString());

        // Choosing it opens its live screen in place of this one.
        recommended.getChildAt(0).performClick();
        // As with openLive, the next screen is built from the recorded intent; its player text
        // names the chosen broadcast.
        FragmentWrapperActivity next = Robolectric.buildActivity(FragmentWrapperActivity.class, TestApi.nextStartedActivity()).setup().get();
        TestApi.runMainLooperUntil(() -> next.findViewById(R.id.live_player) != null
                && "LIVE: Bob again".contentEquals(((TextView) next.findViewById(R.id.live_player)).getText()));
        // The old screen finishes, so the new screen replaces it rather than stacking on top of
        // it.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void goLiveStreamsCountsSpectatorsAndEnds() throws Exception {
        ApiServer server = TestApi.start();
        data = server.store().area(ModelsData.class);
        live = server.store().area(LiveMethods.Data.class);
        // Spectators of video 1_1, the video the go-live flow uses. A TreeSet keeps ids ascending,
        // so the first three names shown are No2, No3 and No4.
        live.spectators.put("1_1", new java.util.TreeSet<>());
        // Eleven spectators, ids 2 through 12, each also added as a user so their names can be
        // resolved.
        for (int id = 2; id <= 12; id++) {
            server.store().addUser(id, "u" + id + "@example.com", "secret", "User", "No" + id);
            live.spectators.get("1_1").add(id);
        }
        TestApi.signIn();
        // Turns on the save-to-story toggle, which the end screen's publish step below relies on.
        new com.vk.toggle.FeatureToggle("feature_live_stories_save", true, null).save();

        FragmentWrapperActivity list = TestApi.openFromMenu(LiveMenuHolder.class);
        TestApi.runMainLooperUntil(() -> list.findViewById(R.id.video_list_go_live).isShown());
        list.findViewById(R.id.video_list_go_live).performClick();
        FragmentWrapperActivity screen = Robolectric.buildActivity(FragmentWrapperActivity.class, TestApi.nextStartedActivity()).setup().get();
        TestApi.runMainLooperUntil(() -> screen.findViewById(R.id.live_broadcast_spectators) != null
                && "11 watching: User No2, User No3, User No4".contentEquals(((TextView) screen.findViewById(R.id.live_broadcast_spectators)).getText()));
        // Starting the broadcast sets the video live and registers its heartbeat on the server.
        assertEquals(1, data.videos.get("1_1").getInt("live"));
        assertTrue(data.heartbeats.contains("1_1"));

        // Ending it: the end of the broadcast lists who watched; the recording goes to the story, then is deleted.
        screen.findViewById(R.id.live_broadcast_stop).performClick();
        TestApi.runMainLooperUntil(() -> screen.findViewById(R.id.live_end_broadcast) != null);
        // Stopping the broadcast clears both the live flag and the heartbeat.
        assertEquals(0, data.videos.get("1_1").getInt("live"));
        assertTrue(!data.heartbeats.contains("1_1"));
        String participants = ((TextView) screen.findViewById(R.id.live_end_broadcast_participants)).getText().toString();
        // The participants line lists all eleven, as the last id, 12, shows.
        assertTrue(participants, participants.startsWith("11 spectators: ") && participants.contains("User No12"));
        ((android.widget.CheckBox) ((android.view.ViewGroup) screen.findViewById(R.id.live_end_broadcast)).getChildAt(1)).setChecked(true);
        screen.findViewById(R.id.live_end_broadcast_publish).performClick();
        // Publishing records 1_1 in the stories set of user 1.
        TestApi.runMainLooperUntil(() -> live.stories.getOrDefault(1, new java.util.HashSet<>()).contains("1_1"));
        screen.findViewById(R.id.live_end_broadcast_delete).performClick();
        // Delete removes the video from the server and also closes the screen.
        TestApi.runMainLooperUntil(() -> !data.videos.containsKey("1_1") && screen.isFinishing());
    }
}
