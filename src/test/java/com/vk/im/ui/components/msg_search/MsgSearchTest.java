package com.vk.im.ui.components.msg_search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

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
import org.robolectric.RobolectricTestRunner;

/** The dialogs list's Search finds dialogs by title and messages by text; a result opens its chat. */
@RunWith(RobolectricTestRunner.class)
public class MsgSearchTest {

    @Test
    public void searchFindsPeersAndMessages() throws Exception {
        ApiServer server = TestApi.start();
        MessagesMethods.Data data = server.store().area(MessagesMethods.Data.class);
        int chat = data.createChat(1, "Trip", Arrays.asList());
        data.send(1, chat, "trip photos");
        data.send(1, chat, "other");
        TestApi.signIn();

        FragmentWrapperActivity host = TestApi.openFromMenu(MessagesMenuHolder.class);
        Toolbar toolbar = host.findViewById(R.id.vkim_dialogs_toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.vkim_msg_search, 0);
        EditText query = host.findViewById(R.id.vkim_search);
        query.setText("TRIP");
        ListView results = host.findViewById(R.id.vkim_recycler_view);
        TestApi.runMainLooperUntil(() -> results.getCount() == 2);
        assertEquals("Trip", results.getItemAtPosition(0));
        assertEquals("Trip: trip photos", results.getItemAtPosition(1));
        results.performItemClick(null, 1, 1);
        assertNotNull(TestApi.nextStartedActivity());
    }
}
