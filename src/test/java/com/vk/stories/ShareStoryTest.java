/*
 * Shares one story from the viewer to chats found by search and checks the limit of 15 chats.
 * Sixteen users each get a chat with account 1, and story 10 is seeded. The viewer is opened from
 * the menu, and its share button starts ShareStoryActivity. The test drives that activity's
 * search, list and send button, then counts the story messages on the server.
 */
package com.vk.stories;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.EditText;

import apistub.ApiServer;
import apistub.methods.MessagesMethods;
import apistub.methods.StoriesMethods;
import com.dalsaza.lite.FragmentWrapperActivity;
import com.dalsaza.lite.R;
import com.dalsaza.lite.api.TestApi;
import com.vk.menu.StoriesMenuHolder;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The viewer's Share sends the story to the chats picked from a search, refusing a 16th pick. */
@RunWith(RobolectricTestRunner.class)
public class ShareStoryTest {

    @Test
    public void storyIsSentToAtMostFifteenFoundChats() throws Exception {
        ApiServer server = TestApi.start();
        MessagesMethods.Data chats = server.store().area(MessagesMethods.Data.class);
        // Ids 2 to 17 give 16 users named Al, each with a "hi" chat from account 1, one more than
        // the limit.
        for (int id = 2; id <= 17; id++) {
            server.store().addUser(id, id + "@example.com", "x", "Al", "No" + id);
            chats.send(1, id, "hi");
        }
        server.store().area(StoriesMethods.Data.class).stories.add(new JSONObject("{id:10,owner_id:1,date:300}"));
        TestApi.signIn();

        FragmentWrapperActivity host = TestApi.openFromMenu(StoriesMenuHolder.class);
        TestApi.runMainLooperUntil(() -> host.findViewById(R.id.story_share) != null);
        host.findViewById(R.id.story_share).performClick();
        ShareStoryActivity share = Robolectric.buildActivity(ShareStoryActivity.class, TestApi.nextStartedActivity()).setup().get();
        ((EditText) share.findViewById(R.id.share_story_search)).setText("al");
        RecyclerView list = share.findViewById(R.id.share_story_list);
        // "al" matches all 16 users, yet the adapter holds 17 items; the loop below clicks
        // positions 1 to 16 and leaves position 0 alone.
        TestApi.runMainLooperUntil(() -> list.getAdapter().getItemCount() == 17);
        // Without a window nothing is laid out; a 400 by 5000 px layout binds every row as a
        // child, so getChildAt reaches position 16.
        list.measure(0, 0);
        list.layout(0, 0, 400, 5000);
        for (int row = 1; row <= 16; row++) list.getChildAt(row).performClick();
        // The 16th pick is refused with this toast.
        assertEquals("At most 15 chats at a time", ShadowToast.getTextOfLatestToast());
        Button send = share.findViewById(R.id.share_story_send);
        assertEquals("Send (15)", send.getText().toString());
        send.performClick();
        TestApi.runMainLooperUntil(share::isFinishing);
        // The seeded "hi" messages have no attachment, so only the 15 story messages are counted.
        assertEquals(15, chats.messages.stream().filter(m -> m.has("attachment")
                && m.optJSONObject("attachment").optJSONObject("story").optInt("id") == 10).count());
    }
}
