/*
 * Opens the settings of a chat that user 1 created, taps the invite row and builds the link screen
 * that was started. It waits for the link text to become a URL, copies it and compares the
 * clipboard's first item. It then resets the link and waits for a different URL.
 */
package com.vk.im.ui.components.chat_invite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.ClipboardManager;
import android.content.Intent;
import android.widget.TextView;

import apistub.ApiServer;
import apistub.methods.MessagesMethods;
import com.dalsaza.lite.FragmentWrapperActivity;
import com.dalsaza.lite.api.TestApi;
import com.vk.im.ui.R;
import com.vk.im.ui.fragments.ChatSettingsFragment;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The chat settings' invite row shows the chat's link; copy puts it on the clipboard; a new link replaces it. */
@RunWith(RobolectricTestRunner.class)
public class ChatInviteLinkTest {

    @Test
    public void settingsShowCopyAndRenewLink() throws Exception {
        ApiServer server = TestApi.start();
        MessagesMethods.Data data = server.store().area(MessagesMethods.Data.class);
        int team = data.createChat(1, "Team", Arrays.asList());
        TestApi.signIn();
        Intent intent = new ChatSettingsFragment.Builder(team).intent(RuntimeEnvironment.getApplication());
        FragmentWrapperActivity settings = Robolectric.buildActivity(FragmentWrapperActivity.class, intent).setup().get();

        settings.findViewById(R.id.vkim_chat_settings_invite).performClick();
        FragmentWrapperActivity screen = Robolectric.buildActivity(FragmentWrapperActivity.class, TestApi.nextStartedActivity()).setup().get();
        TextView link = screen.findViewById(R.id.vkim_chat_link);
        // The text counts as loaded once it starts with http.
        TestApi.runMainLooperUntil(() -> link.getText().toString().startsWith("http"));
        String first = link.getText().toString();
        // Copy puts a clip whose first item is the shown link text.
        screen.findViewById(R.id.vkim_chat_link_copy).performClick();
        ClipboardManager clipboard = RuntimeEnvironment.getApplication().getSystemService(ClipboardManager.class);
        assertEquals(first, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Reset asks for a new link. The wait needs both a URL and a change, because the old link
        // already starts with http.
        screen.findViewById(R.id.vkim_chat_link_reset).performClick();
        TestApi.runMainLooperUntil(() -> link.getText().toString().startsWith("http") && !link.getText().toString().equals(first));
        assertNotEquals(first, link.getText().toString());
    }
}
