/*
 * Drives the chat's dialog bar against the stub API server. The store gets a second user, one
 * message and a bar before sign-in, then the only chat is opened. The steps must run in order: the
 * close click removes the stored bar, and only after that is a new bar set and pulled in by a
 * forced sync.
 */
package com.vk.im.ui.components.dialog_bar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.TextView;
import apistub.ApiServer;
import apistub.methods.MessagesMethods;
import com.dalsaza.lite.FragmentWrapperActivity;
import com.dalsaza.lite.api.TestApi;
import com.dalsaza.lite.im.ImEngineProvider;
import com.vk.im.ui.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The chat shows the dialog's bar; its close button hides it on the server; a long-poll update sets a new one. */
@RunWith(RobolectricTestRunner.class)
public class DialogBarTest {

    @Test
    public void barShownHiddenThenUpdatedByLongPoll() throws Exception {
        ApiServer server = TestApi.start();
        server.store().addUser(2, "bob@example.com", "secret2", "Bob", "Ray");
        MessagesMethods.Data data = server.store().area(MessagesMethods.Data.class);
        data.send(1, 2, "Hi");
        // Seeded before signIn, so the chat and its bar exist when the app first loads.
        data.setBar(1, 2, "not_friend", "Bob is not your friend");
        TestApi.signIn();

        FragmentWrapperActivity chat = TestApi.openOnlyChat();
        TextView text = chat.findViewById(R.id.vkim_dialog_bar_text);
        // The bar arrives asynchronously and is drawn on the main looper, so the test waits for it
        // instead of asserting at once.
        TestApi.runMainLooperUntil(text::isShown);
        assertEquals("Bob is not your friend", text.getText().toString());

        chat.findViewById(R.id.vkim_dialog_bar_close).performClick();
        TestApi.runMainLooperUntil(() -> !text.isShown());
        // Checks the server side: the close click must have removed the stored bar for this pair,
        // not just hidden the view.
        assertFalse(data.bars.containsKey("1:2"));

        data.setBar(1, 2, "spam", "Report spam?");
        // sync(false) pulls the new bar into the open chat without reopening it, so the same
        // TextView is checked again.
        ImEngineProvider.getInstance().getEnvironment().sync(false);
        TestApi.runMainLooperUntil(text::isShown);
        assertEquals("Report spam?", text.getText().toString());
    }
}
