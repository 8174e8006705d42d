/*
 * Covers four engine paths against the stubs: the contact search index, the unread-dialogs count
 * posted after a long poll read, voice uploads from a content uri, and queue subscriptions. Each
 * test signs in as user 1 and drives one path through commands or sync. The results are then read
 * from storage, events or the stub's data. The contacts provider from EngineChatCmdsTest supplies
 * one contact with two numbers.
 */
package com.vk.im.engine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.net.Uri;
import android.provider.ContactsContract;
import apistub.ApiServer;
import apistub.methods.MessagesMethods;
import com.dalsaza.lite.api.TestApi;
import com.dalsaza.lite.im.ImEngineProvider;
import com.vk.im.engine.commands.contacts.AndroidContactsGetCmd;
import com.vk.im.engine.commands.dialogs.DialogsGetCmd;
import com.vk.im.engine.commands.messages.MsgSearchExtCmd;
import com.vk.im.engine.commands.messages.MsgSendCmd;
import com.vk.im.engine.events.OnDialogsCountUpdateEvent;
import com.vk.im.engine.internal.storage.delegates.queue.QueueStorageManager;
import com.vk.im.engine.models.dialogs.Dialog;
import com.vk.im.engine.models.attaches.AttachAudioMsg;
import com.vk.im.engine.models.dialogs.DialogsFilter;
import io.reactivex.observers.TestObserver;
import java.io.ByteArrayInputStream;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The engine's contact search index, the unread dialogs count from long poll reads, uploads from a content uri, queue subscriptions. */
@RunWith(RobolectricTestRunner.class)
public class EngineIndexCountsTest {

    @Test
    public void phoneContactsAreFoundBySearch() throws Exception {
        TestApi.start();
        TestApi.signIn();
        ImEngine engine = ImEngineProvider.getInstance();
        Robolectric.buildContentProvider(EngineChatCmdsTest.Phones.class).create(ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // The contacts command runs twice before the search; the search then has to find the
        // contact.
        engine.submit(new AndroidContactsGetCmd()).get();
        engine.submit(new AndroidContactsGetCmd()).get();
        // The upper-case "AN" matches the name "Ann", and the result is the contact's hashed
        // lookup key.
        assertEquals(Collections.singletonList("k1".hashCode()), engine.submit(new MsgSearchExtCmd("AN")).get().getContacts());
    }

    @Test
    public void incomingReadPostsUnreadDialogsCount() throws Exception {
        ApiServer server = TestApi.start();
        server.store().addUser(2, "bob@example.com", "secret2", "Bob", "Ray");
        server.store().addUser(3, "eve@example.com", "secret3", "Eve", "Ray");
        MessagesMethods.Data data = server.store().area(MessagesMethods.Data.class);
        int two = data.send(2, 1, "Hi");
        // Two incoming messages from different users give two unread dialogs.
        data.send(3, 1, "Hey");
        TestApi.signIn();
        ImEngine engine = ImEngineProvider.getInstance();
        engine.submit(new DialogsGetCmd()).get();
        // Subscribing after loading dialogs counts only events from the read below.
        TestObserver<OnDialogsCountUpdateEvent> counts = engine.observeEvents().ofType(OnDialogsCountUpdateEvent.class).test();
        // User 1 reads dialog 2 up to the message, leaving dialog 3 as the one unread dialog.
        data.markAsRead(1, 2, two);
        engine.getEnvironment().sync(false);
        counts.assertValueCount(1);
        assertEquals(DialogsFilter.UNREAD, counts.values().get(0).getFilter());
        // One event is posted, for the unread filter, with count 1.
        assertEquals(1, counts.values().get(0).getCount());
    }

    @Test
    public void voiceMessageFromContentUriIsUploaded() throws Exception {
        ApiServer server = TestApi.start();
        server.store().addUser(2, "bob@example.com", "secret2", "Bob", "Ray");
        TestApi.signIn();
        Uri rec = Uri.parse("content://recorder/rec1");
        // The shadow resolver serves 6000 zero bytes for the uri.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(rec, new ByteArrayInputStream(new byte[6000]));
        AttachAudioMsg audio = new AttachAudioMsg();
        audio.setLocalFile(rec.toString());
        audio.setWaveForm(new byte[] {1});
        AttachAudioMsg sent = (AttachAudioMsg) ImEngineProvider.getInstance().submit(new MsgSendCmd(2, "", null, null, audio)).get().getAttaches().get(0);
        // 6000 bytes give duration 3, against 2 for the 4000-byte file.
        assertEquals(3, sent.getDuration());
        // The cache's im_upload folder must exist and be empty after the send; list() would return
        // null if the folder did not exist.
        assertEquals(0, new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "im_upload").list().length);
    }

    @Test
    public void followedDialogIsSubscribed() throws Exception {
        ApiServer server = TestApi.start();
        TestApi.signIn();
        ImEnvironment env = ImEngineProvider.getInstance().getEnvironment();
        // Following dialog 2 makes the queue manager fetch its access parameters, asynchronously.
        env.getQueueSyncManager().syncDialogs(Collections.singletonList(new Dialog(2, 0, 0, 0)));
        QueueStorageManager queue = env.getStorageManager().getQueue();
        // An empty base url means the subscription has not been stored yet.
        TestApi.runMainLooperUntil(() -> !queue.getQueueBaseUrl().isEmpty());
        // The stored url and key are read after clearQueue and must remain.
        env.getQueueSyncManager().clearQueue();
        assertEquals(server.url() + "/queue", queue.getQueueBaseUrl());
        // The key must equal the one the stub issued for user 1 and dialog2.
        assertEquals(server.store().area(MessagesMethods.Data.class).queueKeys.get("1:dialog2"),
                queue.getAccessParams(Collections.singletonList("dialog2")).get("dialog2").getKey());
    }
}
