/*
 * Checks that changes made on the stubbed server arrive through env.sync(false) and land both in
 * message storage and on the engine's event stream. Each test seeds two messages from user 2 to
 * user 1 and loads the dialog history with ACTUAL, so the messages exist locally. Each then syncs
 * before subscribing observers, so only events caused afterwards are counted. The first test
 * covers typing activity, the important flag and deleting the whole conversation. The second
 * deletes a message through the engine and restores it on the server.
 */
package com.vk.im.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import apistub.ApiServer;
import apistub.methods.MessagesMethods;
import com.dalsaza.lite.api.TestApi;
import com.dalsaza.lite.im.ImEngineProvider;
import com.vk.im.engine.commands.messages.MsgDeleteCmd;
import com.vk.im.engine.commands.messages.MsgHistoryExtGetCmd;
import com.vk.im.engine.commands.messages.MsgHistoryGetArgs;
import com.vk.im.engine.events.OnCacheInvalidateEvent;
import com.vk.im.engine.events.OnDialogTypingEvent;
import com.vk.im.engine.events.OnDialogUpdateEvent;
import com.vk.im.engine.events.OnMsgUpdateEvent;
import com.vk.im.engine.internal.storage.delegates.messages.MsgStorageManager;
import com.vk.im.engine.models.Source;
import com.vk.im.engine.models.messages.MsgFromUser;
import com.vk.im.engine.models.typing.ComposingType;
import io.reactivex.observers.TestObserver;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Server events on messages (typing, important flag, deletion, restore) reach the storage and the engine's events. */
@RunWith(RobolectricTestRunner.class)
public class LongPollMsgEventsTest {

    @Test
    public void typingImportantAndDeleteTill() throws Exception {
        ApiServer server = TestApi.start();
        server.store().addUser(2, "bob@example.com", "secret2", "Bob", "Ray");
        MessagesMethods.Data data = server.store().area(MessagesMethods.Data.class);
        data.send(2, 1, "Hello");
        // Only the second message's id is kept; it is the one flagged, deleted and looked up
        // below.
        int id = data.send(2, 1, "Call me");
        TestApi.signIn();
        ImEngine engine = ImEngineProvider.getInstance();
        ImEnvironment env = engine.getEnvironment();
        // Loading history first puts both messages in storage; without it, find(id) and
        // contains(id) would have nothing to compare.
        engine.submit(new MsgHistoryExtGetCmd(new MsgHistoryGetArgs.Builder().dialogId(2).source(Source.ACTUAL).build())).get();
        // This sync consumes whatever events sign-in and the load produced, so the observers
        // subscribed next start from a clean point.
        env.sync(false);
        // TestObserver records every value emitted after subscription; ofType splits the shared
        // event stream into one observer per event kind.
        TestObserver<OnDialogTypingEvent> typing = engine.observeEvents().ofType(OnDialogTypingEvent.class).test();
        TestObserver<OnDialogUpdateEvent> dialogs = engine.observeEvents().ofType(OnDialogUpdateEvent.class).test();
        TestObserver<OnCacheInvalidateEvent> deleted = engine.observeEvents().ofType(OnCacheInvalidateEvent.class).test();

        // With its last argument true, the activity reaches the client as an AUDIO composing type,
        // per the assertion below.
        data.setActivity(2, 1, true);
        data.markAsImportant(1, id, true);
        env.sync(false);
        assertEquals(2, typing.values().get(0).getDialogId());
        assertEquals(ComposingType.AUDIO, typing.values().get(0).getComposing().get(0).getType());
        MsgStorageManager msgs = env.getStorageManager().getMessages();
        assertTrue(msgs.find(id).isImportant());
        // Both server changes in this round together yield exactly one dialog update.
        assertEquals(1, dialogs.valueCount());

        data.deleteConversation(1, 2);
        env.sync(false);
        // Deleting the conversation shows up as one cache invalidation, and the message is gone
        // from storage.
        deleted.assertValueCount(1);
        assertFalse(msgs.contains(id));
    }

    @Test
    public void deletedMsgIsRestored() throws Exception {
        ApiServer server = TestApi.start();
        server.store().addUser(2, "bob@example.com", "secret2", "Bob", "Ray");
        MessagesMethods.Data data = server.store().area(MessagesMethods.Data.class);
        data.send(2, 1, "Hello");
        int id = data.send(2, 1, "Call me");
        TestApi.signIn();
        ImEngine engine = ImEngineProvider.getInstance();
        ImEnvironment env = engine.getEnvironment();
        engine.submit(new MsgHistoryExtGetCmd(new MsgHistoryGetArgs.Builder().dialogId(2).source(Source.ACTUAL).build())).get();
        // Deletes the message through the engine, so the server holds it as deleted and the
        // restore below has something to undo.
        engine.submit(new MsgDeleteCmd(2, Arrays.asList(id), false)).get();
        env.sync(false);
        // Subscribed after the deletion's sync, so the single expected update comes from the
        // restore alone.
        TestObserver<OnMsgUpdateEvent> updates = engine.observeEvents().ofType(OnMsgUpdateEvent.class).test();

        data.restore(1, id);
        env.sync(false);
        MsgStorageManager msgs = env.getStorageManager().getMessages();
        // The restored message is back in storage with its original text.
        assertEquals("Call me", ((MsgFromUser) msgs.find(id)).getText());
        updates.assertValueCount(1);
    }
}
