/*
 * Seeds an ApiServer with a chat in which a message from user 2 is pinned, opens that chat, and
 * follows its pinned panel into the message viewer. The viewer's toolbar menu is then used in
 * order. Hide comes first: it takes the panel off the still-open chat and brings back the show
 * item. Detach comes second: it retitles the viewer, empties its menu and clears the pin from the
 * server store.
 */
package com.vk.im.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;
import apistub.ApiServer;
import apistub.methods.MessagesMethods;
import com.dalsaza.lite.FragmentWrapperActivity;
import com.dalsaza.lite.api.TestApi;
import com.vk.im.ui.R;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A tap on the chat's pinned message opens the viewer; its menu hides the chat's panel, then unpins the message. */
@RunWith(RobolectricTestRunner.class)
public class MsgViewTest {

    @Test
    public void pinnedMsgViewedHiddenUnpinned() throws Exception {
        ApiServer server = TestApi.start();
        server.store().addUser(2, "bob@example.com", "secret2", "Bob", "Ray");
        MessagesMethods.Data data = server.store().area(MessagesMethods.Data.class);
        // User 2 creates the chat with the id list [1], and the returned id keys the store's
        // pinned map that the last assert checks.
        int team = data.createChat(2, "Team", Arrays.asList(1));
        data.pin(2, team, data.send(2, team, "Rules"));
        TestApi.signIn();

        FragmentWrapperActivity chat = TestApi.openOnlyChat();
        View panel = chat.findViewById(R.id.vkim_pinned_msg_text);
        // The panel is filled asynchronously, so the main looper runs until the panel is shown
        // before it is clicked.
        TestApi.runMainLooperUntil(panel::isShown);
        panel.performClick();

        // The click only starts an intent, and the viewer exists only once an activity is built
        // from that intent.
        FragmentWrapperActivity viewer = Robolectric.buildActivity(FragmentWrapperActivity.class, TestApi.nextStartedActivity()).setup().get();
        TextView author = viewer.findViewById(R.id.vkim_msg_view_author);
        TestApi.runMainLooperUntil(() -> author.getText().toString().equals("Bob Ray"));
        assertEquals("Rules", ((TextView) viewer.findViewById(R.id.vkim_msg_view_text)).getText().toString());
        Toolbar toolbar = viewer.findViewById(R.id.toolbar);
        assertEquals("Pinned message", toolbar.getTitle().toString());
        assertFalse(toolbar.getMenu().findItem(R.id.pinned_msg_show).isVisible());

        toolbar.getMenu().performIdentifierAction(R.id.pinned_msg_hide, 0);
        // The panel belongs to the chat activity, so this wait checks both screens at once.
        TestApi.runMainLooperUntil(() -> !panel.isShown() && toolbar.getMenu().findItem(R.id.pinned_msg_show).isVisible());
        toolbar.getMenu().performIdentifierAction(R.id.pinned_msg_detach, 0);
        TestApi.runMainLooperUntil(() -> toolbar.getTitle().toString().equals("Message"));
        assertEquals(0, toolbar.getMenu().size());
        assertFalse(data.pinned.containsKey(team));
    }
}
