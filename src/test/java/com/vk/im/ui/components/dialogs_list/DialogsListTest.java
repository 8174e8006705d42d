package com.vk.im.ui.components.dialogs_list;

import static org.junit.Assert.assertEquals;

import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import apistub.ApiServer;
import apistub.methods.MessagesMethods;
import com.dalsaza.lite.FragmentWrapperActivity;
import com.dalsaza.lite.api.TestApi;
import com.dalsaza.lite.im.ImEngineProvider;
import com.vk.im.ui.R;
import com.vk.menu.MessagesMenuHolder;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The menu's Messages row lists the user's chats from the engine; a long poll read mark or typing updates its row, a new chat or message puts its row first; an empty list leads to the requests, titled by the users' names; a request's chat accepts it. */
@RunWith(RobolectricTestRunner.class)
public class DialogsListTest {

    @Test
    public void menuRowListsChatsAndShowsReadMark() throws Exception {
        ApiServer server = TestApi.start();
        server.store().addUser(2, "bob@example.com", "secret2", "Bob", "Ray");
        MessagesMethods.Data data = server.store().area(MessagesMethods.Data.class);
        int team = data.createChat(1, "Team", Arrays.asList(2));
        data.createChat(2, "Not mine", Arrays.asList());
        int family = data.createChat(2, "Family", Arrays.asList(1));
        TestApi.signIn();

        FragmentWrapperActivity host = TestApi.openFromMenu(MessagesMenuHolder.class);
        RecyclerView[] list = new RecyclerView[1];
        TestApi.runMainLooperUntil(() -> (list[0] = host.findViewById(R.id.vkim_dialogs_list)) != null && list[0].getChildCount() == 2);
        assertEquals("Family", text(list[0].getChildAt(0), R.id.vkim_dialog_title));
        assertEquals("Team", text(list[0].getChildAt(1), R.id.vkim_dialog_title));
        assertEquals("No unread messages", text(list[0].getChildAt(1), R.id.vkim_dialog_unread));

        // Bob reads the team chat; the engine's sync posts the dialog's update to the list.
        data.markAsRead(2, team, 7);
        ImEngineProvider.getInstance().getEnvironment().sync(false);
        TestApi.runMainLooperUntil(() -> text(list[0].getChildAt(1), R.id.vkim_dialog_unread).equals("Seen up to message 7"));
        assertEquals("No unread messages", text(list[0].getChildAt(0), R.id.vkim_dialog_unread));

        // Bob types in the team chat: its row tells it.
        data.setActivity(2, team, false);
        ImEngineProvider.getInstance().getEnvironment().sync(false);
        TestApi.runMainLooperUntil(() -> text(list[0].getChildAt(1), R.id.vkim_dialog_unread).equals("typing…"));

        // Bob makes a chat with a message: its row comes first; messages in the family and then the team chat, in one sync,
        // move those rows to the top, the newest first.
        data.send(2, data.createChat(2, "Trip", Arrays.asList(1)), "Sunday?");
        ImEngineProvider.getInstance().getEnvironment().sync(false);
        TestApi.runMainLooperUntil(() -> list[0].getChildCount() == 3 && text(list[0].getChildAt(0), R.id.vkim_dialog_title).equals("Trip"));
        data.send(2, family, "Cake?");
        data.send(2, team, "Lunch?");
        ImEngineProvider.getInstance().getEnvironment().sync(false);
        TestApi.runMainLooperUntil(() -> text(list[0].getChildAt(0), R.id.vkim_dialog_title).equals("Team"));
        assertEquals("Family", text(list[0].getChildAt(1), R.id.vkim_dialog_title));
    }

    @Test
    public void emptyListLeadsToRequests() throws Exception {
        ApiServer server = TestApi.start();
        server.store().addUser(2, "bob@example.com", "secret2", "Bob", "Ray");
        server.store().area(MessagesMethods.Data.class).send(2, 1, "hi, it's Bob");
        server.store().addUser(3, "carol@example.com", "secret3", "Carol", "Moss");
        server.store().area(MessagesMethods.Data.class).send(3, 1, "hi, Carol here");
        TestApi.signIn();

        FragmentWrapperActivity host = TestApi.openFromMenu(MessagesMenuHolder.class);
        TextView empty = host.findViewById(R.id.vkim_dialogs_empty_main);
        TestApi.runMainLooperUntil(() -> empty.getVisibility() == View.VISIBLE);
        empty.performClick();
        RecyclerView list = host.findViewById(R.id.vkim_dialogs_list);
        TestApi.runMainLooperUntil(() -> list.getChildCount() == 2);
        assertEquals("Message requests", ((Toolbar) host.findViewById(R.id.vkim_dialogs_toolbar)).getTitle().toString());
        assertEquals("Carol Moss", text(list.getChildAt(0), R.id.vkim_dialog_title));

        // A request's chat offers Accept and Reject: either answer reaches the server and the request leaves the list.
        for (String name : new String[]{"Carol Moss", "Bob Ray"}) {
            list.getChildAt(0).performClick();
            Toolbar chat = Robolectric.buildActivity(FragmentWrapperActivity.class, TestApi.nextStartedActivity()).setup().get().findViewById(R.id.vkim_chat_toolbar);
            assertEquals(name, chat.getTitle().toString());
            int left = list.getChildCount() - 1;
            ((MenuBuilder) chat.getMenu()).performItemAction(chat.getMenu().getItem(name.startsWith("Bob") ? 1 : 2), 0);
            TestApi.runMainLooperUntil(() -> list.getChildCount() == left);
        }
        assertEquals("rejected", server.store().area(MessagesMethods.Data.class).requests.get("1:3"));
        assertEquals("accepted", server.store().area(MessagesMethods.Data.class).requests.get("1:2"));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
