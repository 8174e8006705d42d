/*
 * Sets up chats on the API stub, where user 2 owns a chat that user 1 is a member of, and signs in
 * as user 1. The first test loads the dialogs list through the UI and then inspects the stored
 * dialog. The second drives pins, edits and unpins through the server and applies each one with
 * env.sync(false). After each sync the engine's dialog entries are read back, so stored state can
 * be compared step by step.
 */
package com.vk.im.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import apistub.ApiServer;
import apistub.methods.MessagesMethods;
import com.dalsaza.lite.api.TestApi;
import com.dalsaza.lite.im.ImEngineProvider;
import com.vk.im.engine.commands.messages.MsgHistoryExtGetCmd;
import com.vk.im.engine.commands.messages.MsgHistoryGetArgs;
import com.vk.im.engine.internal.storage.delegates.dialogs.DialogsEntryStorageManager;
import com.vk.im.engine.internal.storage.models.DialogStorageModel;
import com.vk.im.engine.events.OnMsgUpdateEvent;
import com.vk.im.engine.models.Source;
import com.vk.im.engine.models.messages.MsgFromUser;
import io.reactivex.observers.TestObserver;
import com.vk.im.engine.models.dialogs.DialogsFilter;
import com.vk.im.ui.R;
import com.vk.menu.MessagesMenuHolder;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Dialogs from the server are merged into storage (list and long poll), with their pinned message; an edit reaches both. */
@RunWith(RobolectricTestRunner.class)
public class DialogMergeTest {

    @Test
    public void dialogsListIsMergedThenAMemberJoins() throws Exception {
        ApiServer server = TestApi.start();
        server.store().addUser(2, "bob@example.com", "secret2", "Bob", "Ray");
        MessagesMethods.Data data = server.store().area(MessagesMethods.Data.class);
        // User 2 creates the chat with user 1 as a member; the returned id is the chat's peer.
        int team = data.createChat(2, "Team", Arrays.asList(1));
        // The pinned message is what the stored dialog holds as its message below.
        data.pin(2, team, data.send(2, team, "Rules"));
        TestApi.signIn();

        RecyclerView list = TestApi.openFromMenu(MessagesMenuHolder.class).findViewById(R.id.vkim_dialogs_list);
        // The one chat gives one row once the list has loaded.
        TestApi.runMainLooperUntil(() -> list.getChildCount() == 1);
        ImEnvironment env = ImEngineProvider.getInstance().getEnvironment();
        DialogStorageModel d = env.getStorageManager().getDialogs().getEntries().getDialog(team);
        assertEquals("Rules", d.getMsg().getText());
        assertTrue(d.isOriginalMsg());
        // Preview members come in the order owner 2, then member 1.
        assertEquals(Arrays.asList(2, 1), Arrays.asList(d.getChatSettings().getPreviewMemberIds().get(0).getId(), d.getChatSettings().getPreviewMemberIds().get(1).getId()));
        // The merge marks the unread filter's list meta as forced.
        assertTrue(env.getStorageManager().getDialogs().getHistory().getMeta(DialogsFilter.UNREAD).isForced());

        server.store().addUser(3, "cy@example.com", "secret3", "Cy", "Lee");
        data.addMember(2, team, 3);
        // The server's member-join event arrives through sync, raising both the preview list and
        // the member count from 2 to 3.
        env.sync(false);
        assertEquals(3, env.getStorageManager().getDialogs().getEntries().getDialog(team).getChatSettings().getPreviewMemberIds().size());
        assertEquals(3, env.getStorageManager().getDialogs().getEntries().getDialog(team).getChatSettings().getMembersCount());
    }

    @Test
    public void pinEditAndUnpinFromLongPoll() throws Exception {
        ApiServer server = TestApi.start();
        server.store().addUser(2, "bob@example.com", "secret2", "Bob", "Ray");
        MessagesMethods.Data data = server.store().area(MessagesMethods.Data.class);
        int team = data.createChat(2, "Team", Arrays.asList(1));
        int id = data.send(2, team, "Rules");
        TestApi.signIn();
        ImEngine engine = ImEngineProvider.getInstance();
        ImEnvironment env = engine.getEnvironment();
        // Loading the history first stores the message, so the later find by id can see the edit.
        engine.submit(new MsgHistoryExtGetCmd(new MsgHistoryGetArgs.Builder().dialogId(team).source(Source.ACTUAL).build())).get();
        env.sync(false);
        DialogsEntryStorageManager entries = env.getStorageManager().getDialogs().getEntries();

        data.pin(2, team, id);
        env.sync(false);
        // After the pin event the dialog's message is the pinned one, by server id.
        assertEquals(id, entries.getDialog(team).getMsg().getServerId());

        // Subscribing before the edit means only this edit's update event is counted, and exactly
        // one is expected.
        TestObserver<OnMsgUpdateEvent> updates = engine.observeEvents().ofType(OnMsgUpdateEvent.class).test();
        data.edit(2, id, "New rules");
        env.sync(false);
        assertEquals("New rules", ((MsgFromUser) env.getStorageManager().getMessages().find(id)).getText());
        assertEquals("New rules", entries.getDialog(team).getMsg().getText());
        updates.assertValueCount(1);

        // An edit of another message by the same author leaves the pinned one in place.
        data.edit(2, data.send(2, team, "Hi"), "Hello");
        env.sync(false);
        assertEquals(id, entries.getDialog(team).getMsg().getServerId());

        // Pinning id 0 unpins, which leaves the dialog with no message.
        data.pin(2, team, 0);
        env.sync(false);
        assertNull(entries.getDialog(team).getMsg());
    }
}
