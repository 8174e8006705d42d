package com.vk.im.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import apistub.ApiServer;
import apistub.methods.MessagesMethods;
import com.dalsaza.lite.api.TestApi;
import com.dalsaza.lite.im.ImEngineProvider;
import com.vk.im.engine.commands.messages.MsgHistoryExtGetCmd;
import com.vk.im.engine.commands.messages.MsgHistoryGetArgs;
import com.vk.im.engine.models.Source;
import com.vk.im.engine.models.messages.MsgFromUser;
import com.vk.im.engine.models.messages.MsgHistory;
import com.vk.im.engine.models.messages.MsgHistoryExt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A dialog's history page comes from the server, is stored with its authors, then read from the cache and searched. */
@RunWith(RobolectricTestRunner.class)
public class MsgHistoryTest {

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

        assertTrue(get(engine, Source.CACHE, Integer.MAX_VALUE).getHistory().getList().isEmpty());
        MsgHistoryExt latest = get(engine, Source.ACTUAL, Integer.MAX_VALUE);
        MsgHistory page = latest.getHistory();
        assertEquals(2, page.getList().size());
        assertEquals("Lunch today?", ((MsgFromUser) page.getList().get(1)).getText());
        assertTrue(page.getHasHistoryBefore());
        assertFalse(page.getHasHistoryAfter());
        assertEquals("Bob", latest.getProfiles().getUsers().get(2).getFirstName());

        // The older page reaches the dialog's start; the cache then holds the whole history.
        assertFalse(get(engine, Source.ACTUAL, 1).getHistory().getHasHistoryBefore());
        MsgHistory cached = get(engine, Source.CACHE, 1).getHistory();
        assertTrue(cached.containsVkId(1));
        assertFalse(cached.getHasHistoryBefore());
        assertTrue(cached.getHasHistoryAfterCached());
        assertEquals(3, engine.getEnvironment().getStorageManager().getMessages().search(2, "lunch", 10).get(0).getVkId());
    }
}
