/*
 * Sends two chat pushes for the same peer, with message ids 1 and 2, and checks that two
 * notifications result in all. One of them must be a summary titled "New messages" with the text
 * "2 new messages" in the group "message_group".
 */
package com.vk.pushes.messages.im;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.dalsaza.lite.api.TestApi;
import com.vk.pushes.FirebasePushService;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Two pushes of one chat: the chat's notification lists both, and one "2 new messages" summary stands over it. */
@RunWith(RobolectricTestRunner.class)
public class MessageGroupNotificationTest {

    @Test
    public void twoPushesOfOneChatShowOneSummary() throws Exception {
        TestApi.start();
        TestApi.signIn();
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // Only msg_id and text change between the two pushes; peer_id, title and url stay the
        // same, so both belong to one chat.
        for (int i = 1; i <= 2; i++) {
            Intent push = new Intent().putExtra("type", "chat").putExtra("peer_id", "2000000001")
                    .putExtra("msg_id", String.valueOf(i)).putExtra("title", "Team").putExtra("text", "hi " + i)
                    .putExtra("url", "https://example.com/im?sel=c1");
            // Start ids 1 and 2 give each start of the service its own id.
            Robolectric.buildService(FirebasePushService.class, push).create().startCommand(0, i);
        }
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        // Two notifications, the chat's and the summary, rather than one per push plus a summary.
        assertEquals(2, posted.size());
        // The test does not rely on the order of the posted list, so it finds the summary by its
        // title; the other entry is the chat's.
        Notification summary = posted.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString().equals("New messages") ? posted.get(0) : posted.get(1);
        assertEquals("2 new messages", summary.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("message_group", summary.getGroup());
    }
}
