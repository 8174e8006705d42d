/*
 * Drives the push service with push data under Robolectric and checks what the service leaves in
 * the notification manager. The first test confirms that app start created the "default" channel
 * and that a comment push posts one notification there. It then replays that notification's tap
 * intent through PushOpenActivity and checks the resulting view intent. The second test fires the
 * pushed button's pending intent and waits until the stub server has recorded the button's query
 * and the notification is gone. Each test starts the stub API and signs in before building the
 * service.
 */
package com.vk.pushes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import apistub.ApiServer;
import apistub.methods.ModelsData;
import com.dalsaza.lite.api.TestApi;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A push delivered to the app's push service: the notification it posts, what tapping it opens, and its buttons. */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

    /**
     * Builds a new intent on each call, so the second test can add the button extra without
     * changing the first. The title, text and url extras are the values the first test asserts
     * verbatim.
     */
    private static Intent commentPush() {
        return new Intent().putExtra("type", "comment").putExtra("title", "Bo commented").putExtra("text", "Nice!")
                .putExtra("url", "https://example.com/wall1_2");
    }

    @Test
    public void pushPostsNotificationThatOpensItsLink() throws Exception {
        TestApi.start();
        TestApi.signIn();
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // The app's start made the channel that pushes without one of their own go to.
        assertNotNull(manager.getNotificationChannel("default"));

        // The push reaches the service through its start intent; startCommand passes flags 0 and
        // start id 1.
        Robolectric.buildService(FirebasePushService.class, commentPush()).create().startCommand(0, 1);

        List<Notification> posted = shadowOf(manager).getAllNotifications();
        // One push gives exactly one notification; a second entry here would mean something else
        // posted too.
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals("Bo commented", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Nice!", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("default", notification.getChannelId());

        // Tapping it opens the push's link.
        Intent tapped = shadowOf(notification.contentIntent).getSavedIntent();
        // The saved intent is the one the notification's tap would deliver. Creating
        // PushOpenActivity with it makes that activity start the next one, which the shadow
        // application then hands back.
        Robolectric.buildActivity(PushOpenActivity.class, tapped).create();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.com/wall1_2", opened.getDataString());
    }

    @Test
    public void buttonSendsItsActionThenTheNotificationGoes() throws Exception {
        ApiServer server = TestApi.start();
        TestApi.signIn();
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // Adds one button whose label becomes the action title and whose query, "like:c1", is what
        // the server should receive.
        Intent push = commentPush().putExtra("action_buttons", "[{label:'Like',action:{type:'custom',query:'like:c1'}}]");
        Robolectric.buildService(FirebasePushService.class, push).create().startCommand(0, 1);

        Notification.Action like = shadowOf(manager).getAllNotifications().get(0).actions[0];
        assertEquals("Like", like.title.toString());
        // Sending the pending intent does not finish the work at once, so the next lines wait for
        // it rather than asserting straight away.
        like.actionIntent.send();
        List<String> sent = server.store().area(ModelsData.class).notificationActions;
        // Loops the main looper until the recorded list holds "like:c1" and no notification
        // remains, so both the request and the removal must happen.
        TestApi.runMainLooperUntil(() -> sent.contains("like:c1") && shadowOf(manager).getAllNotifications().isEmpty());
    }
}
