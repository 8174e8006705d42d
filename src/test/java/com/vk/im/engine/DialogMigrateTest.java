/*
 * Checks that a dialog with a phone-book contact moves to the user that contact joined as, once
 * the server emits the migrate event. The history is loaded first so the message is stored. A
 * local contact row points at the contact's peer, and the sync after the move must re-home both
 * the message and the contact's name to user 2.
 */
package com.vk.im.engine;

import static org.junit.Assert.assertEquals;

import apistub.ApiServer;
import apistub.methods.MessagesMethods;
import com.dalsaza.lite.api.TestApi;
import com.dalsaza.lite.im.ImEngineProvider;
import com.vk.im.engine.commands.messages.MsgHistoryExtGetCmd;
import com.vk.im.engine.commands.messages.MsgHistoryGetArgs;
import com.vk.im.engine.events.OnCacheInvalidateEvent;
import com.vk.im.engine.internal.storage.StorageManager;
import com.vk.im.engine.models.Source;
import com.vk.im.engine.utils.collection.IntCollectionUtils;
import io.reactivex.observers.TestObserver;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A dialog with a phone-book contact moves to the user the contact joined as (long poll code 30). */
@RunWith(RobolectricTestRunner.class)
public class DialogMigrateTest {

    @Test
    public void contactDialogMovesToTheUser() throws Exception {
        // The dialog's peer before the move; user 1 sends a message to it.
        int contactPeer = 1_900_000_007;
        ApiServer server = TestApi.start();
        server.store().addUser(2, "bob@example.com", "secret2", "Bob", "Ray");
        MessagesMethods.Data data = server.store().area(MessagesMethods.Data.class);
        int id = data.send(1, contactPeer, "Join us");
        TestApi.signIn();
        ImEngine engine = ImEngineProvider.getInstance();
        ImEnvironment env = engine.getEnvironment();
        engine.submit(new MsgHistoryExtGetCmd(new MsgHistoryGetArgs.Builder().dialogId(contactPeer).source(Source.ACTUAL).build())).get();
        StorageManager storage = env.getStorageManager();
        // Links a stored contact named "Bobby" to the contact peer; after the move, user 2's
        // record is expected to carry this name.
        storage.getHelper().getWritableDatabase().execSQL("INSERT INTO contacts(id, name, user_id) VALUES(7, 'Bobby', ?)", new Object[] {contactPeer});
        env.sync(false);
        // Subscribing after the first sync counts only the move's invalidate event, and exactly
        // one is expected.
        TestObserver<OnCacheInvalidateEvent> moved = engine.observeEvents().ofType(OnCacheInvalidateEvent.class).test();

        data.migrate(contactPeer, 2);
        env.sync(false);
        // The stored message now belongs to dialog 2.
        assertEquals(2, storage.getMessages().find(id).getDialogId());
        assertEquals("Bobby", storage.getUsers().get(IntCollectionUtils.single(2)).get(2).getContactName());
        moved.assertValueCount(1);
    }
}
