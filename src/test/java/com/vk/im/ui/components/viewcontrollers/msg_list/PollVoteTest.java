/*
 * Seeds a chat with a poll of two answers, ids 11 and 12, opens it straight from a
 * ChatFragment.Builder intent and taps an answer. The store's vote map is then read on both sides
 * of the 600 ms delay: still empty after 500 ms, filled once another 100 ms pass.
 */
package com.vk.im.ui.components.viewcontrollers.msg_list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import apistub.ApiServer;
import apistub.methods.MessagesMethods;
import apistub.methods.PollsArticlesMethods;
import com.dalsaza.lite.FragmentWrapperActivity;
import com.dalsaza.lite.api.TestApi;
import com.vk.im.ui.R;
import com.vk.im.ui.fragments.ChatFragment;
import java.time.Duration;
import java.util.Arrays;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A poll in a chat: a tap on an answer votes for it 600 ms later. */
@RunWith(RobolectricTestRunner.class)
public class PollVoteTest {

    @Test
    public void voteGoesAfterTheDelay() throws Exception {
        ApiServer server = TestApi.start();
        MessagesMethods.Data data = server.store().area(MessagesMethods.Data.class);
        int team = data.createChat(1, "Team", Arrays.asList());
        JSONArray answers = new JSONArray().put(new JSONObject().put("id", 11).put("text", "Yes")).put(new JSONObject().put("id", 12).put("text", "No"));
        // The poll has id 3 and owner 1; these two give the vote map's key used below.
        data.sendAttachment(1, team, new JSONObject().put("type", "poll").put("poll", new JSONObject().put("id", 3).put("owner_id", 1).put("question", "Lunch?").put("answers", answers)));
        TestApi.signIn();
        Intent intent = new ChatFragment.Builder(team, "Team").intent(RuntimeEnvironment.getApplication());
        RecyclerView msgs = Robolectric.buildActivity(FragmentWrapperActivity.class, intent).setup().get().findViewById(R.id.vkim_msg_list);
        // Two rows: the poll's message row and the poll view.
        TestApi.runMainLooperUntil(() -> msgs.getChildCount() == 2);

        // The poll view: the question, then the answers; "No" tapped.
        ((ViewGroup) msgs.getChildAt(1)).getChildAt(2).performClick();
        // byPoll is read with the key 1_3, owner_id 1 and poll id 3 joined by an underscore; the
        // inner map is read with user id 1.
        Map<String, Map<Integer, String>> votes = server.store().area(PollsArticlesMethods.Votes.class).byPoll;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The real sleep gives background work time to run, so the missing vote shows the delay
        // has not yet passed, not just a slow request.
        Thread.sleep(300);
        assertNull(votes.get("1_3"));
        // The last 100 ms brings the looper to 600 ms after the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        TestApi.runMainLooperUntil(() -> votes.containsKey("1_3"));
        // 12 is the id of the No answer, the one tapped.
        assertEquals("12", votes.get("1_3").get(1));
    }
}
