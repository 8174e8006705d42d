/*
 * Feeds long poll events from the API stub into the engine with env.sync(false) and checks the
 * stored dialogs, the stored members and the posted events. Event observers are subscribed before
 * the server change, so each test counts only what that sync posts. Dialog values are compared
 * whole, so every read field must match.
 */
package com.vk.im.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import apistub.ApiServer;
import apistub.methods.MessagesMethods;
import com.dalsaza.lite.MainActivity;
import com.dalsaza.lite.api.TestApi;
import com.dalsaza.lite.im.ImEngineProvider;
import com.vk.im.engine.commands.dialogs.DialogGetMembersCmd;
import com.vk.im.engine.events.OnDialogUpdateEvent;
import com.vk.im.engine.models.Source;
import com.vk.im.engine.models.dialogs.Dialog;
import com.vk.im.engine.utils.collection.IntCollectionUtils;
import io.reactivex.observers.TestObserver;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The server's long poll events are applied to the engine's storage and posted as engine events. */
@RunWith(RobolectricTestRunner.class)
public class ImEngineLongPollTest {

    @Test
    public void outgoingReadIsStoredAndPosted() throws Exception {
        ApiServer server = TestApi.start();
        TestApi.signIn();
        // The app starts its engine with the menu.
        Robolectric.buildActivity(MainActivity.class).setup();
        ImEngine engine = ImEngineProvider.getInstance();
        ImEnvironment env = engine.getEnvironment();
        // Subscribed before the read, so only the event from the sync below is counted.
        TestObserver<OnDialogUpdateEvent> events = engine.observeEvents().ofType(OnDialogUpdateEvent.class).test();

        // User 2 reads the user's messages up to 10.
        server.store().area(MessagesMethods.Data.class).markAsRead(2, 1, 10);
        env.sync(false);

        events.assertValueCount(1);
        // The posted and stored dialogs agree: out-read is 10 and in-read stays 0.
        assertEquals(new Dialog(2, 0, 10, 0), events.values().get(0).getDialogs().get(2));
        assertEquals(new Dialog(2, 0, 10, 0), env.getStorageManager().getDialogs().getEntries().get(IntCollectionUtils.single(2)).get(2));
    }

    @Test
    public void readingOwnDialogMarksBothSides() throws Exception {
        ApiServer server = TestApi.start();
        TestApi.signIn();
        ImEnvironment env = ImEngineProvider.getInstance().getEnvironment();

        server.store().area(MessagesMethods.Data.class).markAsRead(1, 1, 5);
        env.sync(false);

        // Reading one's own dialog sets both in-read and out-read to 5.
        assertEquals(new Dialog(1, 5, 5, 0), env.getStorageManager().getDialogs().getEntries().get(IntCollectionUtils.single(1)).get(1));
    }

    @Test
    public void adminAddUpdatesStoredMembers() throws Exception {
        ApiServer server = TestApi.start();
        server.store().addUser(2, "bob@example.com", "secret2", "Bob", "Ray");
        MessagesMethods.Data data = server.store().area(MessagesMethods.Data.class);
        int peerId = data.createChat(1, "Team", Arrays.asList(2));
        TestApi.signIn();
        ImEngine engine = ImEngineProvider.getInstance();
        // Loading the members from the server first fills the cache that the CACHE read below
        // uses.
        engine.submit(new DialogGetMembersCmd(peerId, Source.ACTUAL)).get();

        data.makeAdmin(1, peerId, 2);
        engine.getEnvironment().sync(false);

        // The member at index 1, user 2, must now be an admin in the stored members.
        assertTrue(engine.submit(new DialogGetMembersCmd(peerId, Source.CACHE)).get().getList().getValue().getList().get(1).isAdmin());
    }
}
