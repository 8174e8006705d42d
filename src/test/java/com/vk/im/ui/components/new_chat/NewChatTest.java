/*
 * Seeds two users that user 1 has written to, then opens New chat from the dialogs toolbar, checks
 * one person, types a title and creates the chat. The result is checked on the chat screen opened
 * afterwards, by its toolbar title, and in the server store, by the chat's title and member ids in
 * order.
 */
package com.vk.im.ui.components.new_chat;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.ListView;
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

/** The dialogs header's New chat makes a chat of the checked people under its title and opens it. */
@RunWith(RobolectricTestRunner.class)
public class NewChatTest {

    @Test
    public void checkedPeopleMakeChat() throws Exception {
        ApiServer server = TestApi.start();
        server.store().addUser(2, "bob@example.com", "secret2", "Bob", "Ray");
        server.store().addUser(3, "cat@example.com", "secret3", "Cat", "Lee");
        MessagesMethods.Data data = server.store().area(MessagesMethods.Data.class);
        data.send(1, 2, "hi");
        // One message to each of users 2 and 3; the members list then holds these two people.
        data.send(1, 3, "yo");
        TestApi.signIn();

        FragmentWrapperActivity host = TestApi.openFromMenu(MessagesMenuHolder.class);
        Toolbar toolbar = host.findViewById(R.id.vkim_dialogs_toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.vkim_new_chat, 0);
        FragmentWrapperActivity screen = Robolectric.buildActivity(FragmentWrapperActivity.class, TestApi.nextStartedActivity()).setup().get();
        ListView people = screen.findViewById(R.id.vkim_new_chat_members);
        // The list loads asynchronously, so the test waits for both rows.
        TestApi.runMainLooperUntil(() -> people.getCount() == 2);
        // The row order is not assumed: whichever position holds Cat Lee is checked.
        people.setItemChecked("Cat Lee".equals(people.getItemAtPosition(0)) ? 0 : 1, true);
        ((EditText) screen.findViewById(R.id.vkim_new_chat_title)).setText("Trip");
        screen.findViewById(R.id.vkim_new_chat_create).performClick();

        // Create starts the chat screen; its recorded intent is built into an activity here.
        FragmentWrapperActivity chat = Robolectric.buildActivity(FragmentWrapperActivity.class, TestApi.nextStartedActivity()).setup().get();
        assertEquals("Trip", ((Toolbar) chat.findViewById(R.id.vkim_chat_toolbar)).getTitle().toString());
        // The store held no chat before, so its first chat is the one just made.
        MessagesMethods.Chat made = data.chats.values().iterator().next();
        assertEquals("Trip", made.title);
        // Members in order are user 1 and user 3, Cat Lee; Bob, left unchecked, is not among them.
        assertEquals(Arrays.asList(1, 3), Arrays.asList(made.members.keySet().toArray()));
    }
}
