package com.vk.im.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.util.SparseArray;
import apistub.ApiServer;
import apistub.methods.MessagesMethods;
import com.dalsaza.lite.api.TestApi;
import com.dalsaza.lite.im.ImEngineProvider;
import com.vk.im.engine.commands.chats.ChatLoadInviteLinkCmd;
import com.vk.im.engine.commands.contacts.AndroidContactsGetCmd;
import com.vk.im.engine.commands.requests.MsgRequestChangeStatusCmd;
import com.vk.im.engine.commands.dialogs.DialogMarkAsReadCmd;
import com.vk.im.engine.commands.messages.MsgHistoryExtGetCmd;
import com.vk.im.engine.commands.messages.MsgHistoryGetArgs;
import com.vk.im.engine.commands.messages.MsgSendCmd;
import com.vk.im.engine.models.attaches.AttachAudioMsg;
import com.vk.im.engine.models.messages.MsgFromUser;
import com.vk.im.engine.internal.storage.StorageManager;
import com.vk.im.engine.models.MsgRequestStatus;
import com.vk.im.engine.models.Source;
import com.vk.im.engine.models.dialogs.Dialog;
import com.vk.im.engine.utils.collection.IntCollectionUtils;
import com.vk.im.engine.models.contacts.AndroidContact;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The engine's dialog commands: a chat's invite link, a message request's answer, marking read, the phone's contacts. */
@RunWith(RobolectricTestRunner.class)
public class EngineChatCmdsTest {

    @Test
    public void inviteLinkIsKeptTillReset() throws Exception {
        ApiServer server = TestApi.start();
        server.store().addUser(2, "bob@example.com", "secret2", "Bob", "Ray");
        int peerId = server.store().area(MessagesMethods.Data.class).createChat(1, "Team", Arrays.asList(2));
        TestApi.signIn();
        ImEngine engine = ImEngineProvider.getInstance();
        String link = engine.submit(new ChatLoadInviteLinkCmd(peerId, false, true, null)).get().getLink();
        assertEquals(link, engine.submit(new ChatLoadInviteLinkCmd(peerId, false, true, null)).get().getLink());
        assertNotEquals(link, engine.submit(new ChatLoadInviteLinkCmd(peerId, true, true, null)).get().getLink());
    }

    @Test
    public void messageRequestAnswerIsSentThenStored() throws Exception {
        ApiServer server = TestApi.start();
        TestApi.signIn();
        ImEngine engine = ImEngineProvider.getInstance();
        engine.submit(new MsgRequestChangeStatusCmd(3, false)).get();
        TestApi.runMainLooperUntil(() -> engine.getEnvironment().getStorageManager().getDialogs().getEntries()
                .getMsgRequestStatus(3).getFirst() == MsgRequestStatus.REJECTED);
        assertNull(engine.getEnvironment().getStorageManager().getDialogs().getEntries().getMsgRequestStatus(3).getSecond());
        assertEquals("rejected", server.store().area(MessagesMethods.Data.class).requests.get("1:3"));
    }

    @Test
    public void markAsReadCommitsThePendingMark() throws Exception {
        ApiServer server = TestApi.start();
        server.store().addUser(2, "bob@example.com", "secret2", "Bob", "Ray");
        MessagesMethods.Data data = server.store().area(MessagesMethods.Data.class);
        data.send(2, 1, "One");
        int two = data.send(2, 1, "Two");
        data.send(2, 1, "Three");
        TestApi.signIn();
        ImEngine engine = ImEngineProvider.getInstance();
        StorageManager storage = engine.getEnvironment().getStorageManager();
        engine.submit(new MsgHistoryExtGetCmd(new MsgHistoryGetArgs.Builder().dialogId(2).source(Source.ACTUAL).build())).get();
        engine.submit(new DialogMarkAsReadCmd(2, two)).get();
        TestApi.runMainLooperUntil(() -> storage.getDialogs().getInfo().getPendingInRead(2) == null);
        assertEquals(new Dialog(2, two, 0, 1, 3), storage.getDialogs().getEntries().get(IntCollectionUtils.single(2)).get(2));
        assertEquals(two, (int) data.conversationsById(1, "2").getJSONArray("items").getJSONObject(0).getInt("in_read"));
    }

    /** The device's phone book: one contact with two numbers, the second row without a name. */
    public static class Phones extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor rows = new MatrixCursor(projection);
            rows.addRow(new Object[] {"k1", "+7 (999) 123-45-67", "Ann", null, null});
            rows.addRow(new Object[] {"k1", "8 800", null, null, null});
            return rows;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void contactsAreGroupedOnlyWithPermission() throws Exception {
        TestApi.start();
        TestApi.signIn();
        ImEngine engine = ImEngineProvider.getInstance();
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildContentProvider(Phones.class).create(ContactsContract.AUTHORITY);
        assertNull(engine.submit(new AndroidContactsGetCmd()).get());

        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        SparseArray<AndroidContact> contacts = engine.submit(new AndroidContactsGetCmd()).get();
        assertEquals(Arrays.asList("79991234567", "8800"), contacts.get("k1".hashCode()).getPhones());
    }

    @Test
    public void voiceMessageIsUploadedSavedAndSent() throws Exception {
        ApiServer server = TestApi.start();
        server.store().addUser(2, "bob@example.com", "secret2", "Bob", "Ray");
        TestApi.signIn();
        java.io.File rec = java.io.File.createTempFile("rec", ".ogg");
        java.nio.file.Files.write(rec.toPath(), new byte[4000]);
        AttachAudioMsg audio = new AttachAudioMsg();
        audio.setLocalFile(Uri.fromFile(rec).toString());
        audio.setWaveForm(new byte[]{1, 2, 3});
        MsgFromUser msg = ImEngineProvider.getInstance().submit(new MsgSendCmd(2, "", null, null, audio)).get();
        AttachAudioMsg sent = (AttachAudioMsg) msg.getAttaches().get(0);
        assertEquals(2, sent.getDuration());
        assertEquals(Uri.fromFile(rec).toString(), sent.getLocalFile());
        org.json.JSONObject stored = server.store().area(MessagesMethods.Data.class).messages.get(msg.getVkId() - 1)
                .getJSONObject("attachment").getJSONObject("audio_message");
        assertEquals(stored.getString("link_mp3"), sent.getUrl());
        assertEquals("[1,2,3]", stored.getJSONArray("waveform").toString());
    }
}
