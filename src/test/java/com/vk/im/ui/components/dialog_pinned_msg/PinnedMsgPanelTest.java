/*
 * Checks the pinned-message panel of one chat in three states. It is first shown with the pinned
 * text. After close it is hidden and stays hidden when the chat is opened a second time. The first
 * chat screen's toolbar menu then brings it back. The dialogs list is reached through the menu,
 * and each chat comes from openChat, which taps the row and builds the started activity.
 */
package com.vk.im.ui.components.dialog_pinned_msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;
import apistub.ApiServer;
import apistub.methods.MessagesMethods;
import com.dalsaza.lite.FragmentWrapperActivity;
import com.dalsaza.lite.api.TestApi;
import com.vk.im.ui.R;
import com.vk.menu.MessagesMenuHolder;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A chat shows its pinned message over the history; closing the panel keeps it hidden on reopening, and the
 * chat's menu then shows it again.
 */
@RunWith(RobolectricTestRunner.class)
public class PinnedMsgPanelTest {

    @Test
    public void pinnedMsgShownThenDetached() throws Exception {
        ApiServer server = TestApi.start();
        server.store().addUser(2, "bob@example.com", "secret2", "Bob", "Ray");
        MessagesMethods.Data data = server.store().area(MessagesMethods.Data.class);
        int team = data.createChat(2, "Team", Arrays.asList(1));
        // send returns the new message's id, which pin takes, so Bob pins his own message.
        data.pin(2, team, data.send(2, team, "Rules"));
        TestApi.signIn();

        FragmentWrapperActivity host = TestApi.openFromMenu(MessagesMenuHolder.class);
        RecyclerView list = host.findViewById(R.id.vkim_dialogs_list);
        // One row, since the Team chat is the only dialog.
        TestApi.runMainLooperUntil(() -> list.getChildCount() == 1);
        FragmentWrapperActivity chat = openChat(list);
        View panel = chat.findViewById(R.id.vkim_pinned_msg_text);
        TestApi.runMainLooperUntil(() -> panel.isShown());
        assertEquals("Rules", ((TextView) panel).getText().toString());

        // The close button is looked up in the text's parent, the panel's container.
        View close = ((View) panel.getParent()).findViewById(R.id.vkim_pinned_msg_close);
        close.performClick();
        // Also waiting for close to be enabled again lets the close action settle before the chat
        // is reopened.
        TestApi.runMainLooperUntil(() -> !panel.isShown() && close.isEnabled());
        FragmentWrapperActivity again = openChat(list);
        RecyclerView msgs = again.findViewById(R.id.vkim_msg_list);
        // Waiting for the single message row makes the GONE check below run after the second
        // screen has loaded.
        TestApi.runMainLooperUntil(() -> msgs.getChildCount() == 1);
        assertEquals(View.GONE, ((View) again.findViewById(R.id.vkim_pinned_msg_text).getParent()).getVisibility());

        // This is the menu of the first chat screen, whose panel is then expected to show again.
        Menu menu = ((Toolbar) chat.findViewById(R.id.vkim_chat_toolbar)).getMenu();
        assertTrue(menu.findItem(R.id.pinned_msg_show).isVisible());
        menu.performIdentifierAction(R.id.pinned_msg_show, 0);
        // Once the panel is back, the menu item hides again.
        TestApi.runMainLooperUntil(() -> panel.isShown() && !menu.findItem(R.id.pinned_msg_show).isVisible());
    }

    /**
     * Robolectric records the intent from the row click without launching it, so the activity is
     * built and set up from that intent by hand.
     */
    private static FragmentWrapperActivity openChat(RecyclerView list) {
        list.getChildAt(0).performClick();
        return Robolectric.buildActivity(FragmentWrapperActivity.class, TestApi.nextStartedActivity()).setup().get();
    }
}
