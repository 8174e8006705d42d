/*
 * Exercises the history, dialog, send and attachment commands against the API stub. The helper
 * asks for pages of two messages in dialog 2, so three seeded messages span two pages. The first
 * test loads the newest page from the server, then the older one, then reads the cache, searches
 * storage and sends a bot keyboard button. The second test pages through videos only, with a link
 * attachment among them. Every request blocks on the engine's future with get().
 */
package com.vk.im.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import apistub.ApiServer;
import apistub.methods.MessagesMethods;
import com.dalsaza.lite.api.TestApi;
import com.dalsaza.lite.im.ImEngineProvider;
import com.vk.im.engine.commands.dialogs.DialogsGetByIdArgs;
import com.vk.im.engine.commands.dialogs.DialogsGetByIdCmd;
import com.vk.im.engine.commands.messages.MsgHistoryAttachesGetCmd;
import com.vk.im.engine.commands.messages.MsgSendCmd;
import com.vk.im.engine.models.conversations.BotButton;
import com.vk.im.engine.models.conversations.BotKeyboard;
import com.vk.im.engine.commands.messages.MsgHistoryExtGetCmd;
import com.vk.im.engine.commands.messages.MsgHistoryGetArgs;
import com.vk.im.engine.models.Source;
import com.vk.im.engine.models.attaches.AttachVideo;
import com.vk.im.engine.models.attaches.HistoryAttachesResponse;
import com.vk.im.engine.models.messages.MsgFromUser;
import com.vk.im.engine.models.messages.MsgHistory;
import com.vk.im.engine.models.messages.MsgHistoryExt;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A dialog's history page comes from the server, is stored with its authors, then read from the cache and searched; its shared media come in pages. */
@RunWith(RobolectricTestRunner.class)
public class MsgHistoryTest {

    /**
     * Requests two messages of dialog 2 from start. Integer.MAX_VALUE asks for the newest page,
     * and 1 asks for the page that reaches message 1.
     */
    private static MsgHistoryExt get(ImEngine engine, Source source, int start) throws Exception {
        return engine.submit(new MsgHistoryExtGetCmd(new MsgHistoryGetArgs.Builder()
                .dialogId(2).startMsgId(start).count(2).source(source).build())).get();
    }

    @Test
    public void historyPagesAreLoadedStoredAndSearchable() throws Exception {
        ApiServer server = TestApi.start();
        server.store().addUser(2, "bob@example.com", "secret2", "Bob", "Ray");
        MessagesMethods.Data data = server.store().area(MessagesMethods.Data.class);
        data.send(2, 1, "Hello");
        data.send(1, 2, "Hi Bob");
        data.send(2, 1, "Lunch today?");
        TestApi.signIn();
        ImEngine engine = ImEngineProvider.getInstance();

        // Three messages in pages of two: the newest page holds messages 2 and 3 in ascending
        // order, so there is history before it and none after.
        MsgHistoryExt latest = get(engine, Source.ACTUAL, Integer.MAX_VALUE);
        MsgHistory page = latest.getHistory();
        assertEquals(2, page.getList().size());
        assertEquals("Lunch today?", ((MsgFromUser) page.getList().get(1)).getText());
        assertTrue(page.getHasHistoryBefore());
        assertFalse(page.getHasHistoryAfter());
        // The extended result carries the authors' profiles alongside the messages.
        assertEquals("Bob", latest.getProfiles().getUsers().get(2).getFirstName());

        // The older page reaches the dialog's start; the cache then holds the whole history.
        assertFalse(get(engine, Source.ACTUAL, 1).getHistory().getHasHistoryBefore());
        // With both pages fetched, the cache covers messages 1 to 3. There is no history before
        // message 1, and getHasHistoryAfterCached is true because the newer messages are already
        // stored.
        MsgHistory cached = get(engine, Source.CACHE, 1).getHistory();
        assertTrue(cached.containsVkId(1));
        assertFalse(cached.getHasHistoryBefore());
        assertTrue(cached.getHasHistoryAfterCached());
        // The search in dialog 2 for "lunch" finds "Lunch today?", message 3, so matching ignores
        // case here; 10 is the result limit.
        assertEquals(3, engine.getEnvironment().getStorageManager().getMessages().search(2, "lunch", 10).get(0).getVkId());

        // Bob is a bot with a keyboard: the dialog brings it; pressing a button sends its payload.
        data.keyboards.put(2, new JSONObject("{\"buttons\":[[{\"action\":{\"label\":\"Yes\",\"payload\":\"1\"}},{\"action\":{\"label\":\"No\",\"payload\":\"0\"}}]]}"));
        // The result is keyed by dialog id. The stub's keyboard has one row of two buttons, hence
        // two columns.
        BotKeyboard kb = engine.submit(new DialogsGetByIdCmd(new DialogsGetByIdArgs(2, Source.ACTUAL, true, null))).get().get(2).getKeyboard();
        assertEquals(2, kb.getColumnCount());
        BotButton no = kb.getButtons().get(1);
        // Sends the No button's label as text along with its payload; the returned vkId locates
        // the server's copy.
        int sent = engine.submit(new MsgSendCmd(2, no.getLabel(), null, no.getPayload())).get().getVkId();
        // The stub's message list is indexed from zero while ids start at 1, so message sent sits
        // at sent - 1.
        assertEquals("0", data.messages.get(sent - 1).getString("payload"));
        // The sent message is also stored locally as the second entry of the newest cached page.
        assertEquals(sent, get(engine, Source.CACHE, Integer.MAX_VALUE).getHistory().getList().get(1).getVkId());
    }

    @Test
    public void sharedMediaComesInPagesOfOneKind() throws Exception {
        ApiServer server = TestApi.start();
        MessagesMethods.Data data = server.store().area(MessagesMethods.Data.class);
        for (int i = 1; i <= 3; i++) {
            data.sendAttachment(2, 1, new JSONObject().put("type", "video").put("video", new JSONObject().put("id", i).put("owner_id", 2)));
        }
        data.sendAttachment(2, 1, new JSONObject().put("type", "link").put("link", new JSONObject().put("url", "https://example.com")));
        TestApi.signIn();
        ImEngine engine = ImEngineProvider.getInstance();

        // Asks for videos only in dialog 2, two at a time, starting from a null cursor.
        HistoryAttachesResponse page = engine.submit(new MsgHistoryAttachesGetCmd(2, AttachVideo.class, null, 2)).get();
        // Newest first: of videos 1 to 3 the first item is video 3, and the link is not among the
        // results.
        assertEquals(3, ((AttachVideo) page.getAttaches().get(0).getAttach()).getId());
        assertEquals(2, page.getAttaches().size());
        HistoryAttachesResponse last = engine.submit(new MsgHistoryAttachesGetCmd(2, AttachVideo.class, page.getNextFrom(), 2)).get();
        // The second page starts at the returned cursor and holds the remaining video, from
        // message 1. Its null cursor marks the end.
        assertEquals(1, last.getAttaches().get(0).getMsgVkId());
        assertEquals(null, last.getNextFrom());
    }
}
