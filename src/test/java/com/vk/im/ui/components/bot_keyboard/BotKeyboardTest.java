/*
 * Opens the only chat, whose server copy has a bot keyboard of two rows: Yes and No, then Help.
 * The test waits for all three buttons, taps No, and checks the message the stub received. That
 * message must carry the label as text and the button's payload string unchanged.
 */
package com.vk.im.ui.components.bot_keyboard;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import apistub.ApiServer;
import apistub.methods.MessagesMethods;
import com.dalsaza.lite.FragmentWrapperActivity;
import com.dalsaza.lite.api.TestApi;
import com.vk.im.ui.R;
import java.util.Arrays;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A chat shows its bot's keyboard in a grid; a tap sends the button's label with its payload. */
@RunWith(RobolectricTestRunner.class)
public class BotKeyboardTest {

    @Test
    public void buttonTapSendsPayload() throws Exception {
        ApiServer server = TestApi.start();
        MessagesMethods.Data data = server.store().area(MessagesMethods.Data.class);
        int chat = data.createChat(1, "Bot", Arrays.asList());
        // org.json accepts the unquoted keys and single quotes here; Help has no payload.
        data.keyboards.put(chat, new JSONObject("{buttons:[[{action:{label:'Yes',payload:'{\"a\":1}'}},{action:{label:'No',payload:'{\"a\":0}'}}],[{action:{label:'Help'}}]]}"));
        TestApi.signIn();

        FragmentWrapperActivity chatScreen = TestApi.openOnlyChat();
        RecyclerView keyboard = chatScreen.findViewById(R.id.vkim_bot_keyboard);
        // Three children means the buttons of both rows are bound; child 1 is No in the first row.
        TestApi.runMainLooperUntil(() -> keyboard.getChildCount() == 3);
        TextView no = (TextView) keyboard.getChildAt(1);
        assertEquals("No", no.getText().toString());
        no.performClick();
        // The send completes later, so the main looper is run until the stub has recorded exactly
        // one message.
        TestApi.runMainLooperUntil(() -> data.messages.size() == 1);
        assertEquals("{\"a\":0}", data.messages.get(0).getString("payload"));
        assertEquals("No", data.messages.get(0).getString("text"));
    }
}
