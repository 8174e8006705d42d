/*
 * Sends one message through the engine and checks that the metrics reporter's last report records
 * a storage-done time. That time must be no earlier than the moment just before sending.
 */
package com.vk.im.engine;

import static org.junit.Assert.assertTrue;

import com.dalsaza.lite.api.TestApi;
import com.dalsaza.lite.im.ImEngineProvider;
import com.vk.im.engine.commands.messages.MsgSendCmd;
import com.vk.im.engine.reporters.MsgSendReporter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A sent message's metrics report gets the time the message was stored (MsgSendConfigurer). */
@RunWith(RobolectricTestRunner.class)
public class MsgSendReportTest {

    @Test
    public void sentMsgReportHasStorageDoneTime() throws Exception {
        TestApi.start().store().addUser(2, "bob@example.com", "secret2", "Bob", "Ray");
        TestApi.signIn();
        // Taken before submit, so any time recorded during the send is at least this; >= tolerates
        // equal millisecond readings.
        long before = System.currentTimeMillis();
        ImEngineProvider.getInstance().submit(new MsgSendCmd(2, "Hi")).get();
        assertTrue(MsgSendReporter.INSTANCE.getLastReport().getStorageDoneTime() >= before);
    }
}
