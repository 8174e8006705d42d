/*
 * User 2 owns two chats, and user 1 is in Friends but not in Team. A message in Friends carries
 * Team's invite link. The test taps the link's span, confirms the dialog, and waits for user 1 to
 * become a Team member on the stub. It then builds the activity that was started and checks that
 * its title is Team.
 */
package com.vk.im.ui.components.chat_invite;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Spanned;
import android.widget.TextView;

import apistub.ApiServer;
import apistub.methods.MessagesMethods;
import com.dalsaza.lite.FragmentWrapperActivity;
import com.dalsaza.lite.api.TestApi;
import com.vk.im.ui.R;
import com.vk.im.ui.formatters.linkparser.spans.UrlSpan;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Tapping a chat invite link in a message asks to join; Join adds the user to the chat and opens it. */
@RunWith(RobolectricTestRunner.class)
public class ChatInviteAcceptTest {

    @Test
    public void inviteLinkTapJoinsAndOpensChat() throws Exception {
        ApiServer server = TestApi.start();
        MessagesMethods.Data data = server.store().area(MessagesMethods.Data.class);
        int friends = data.createChat(2, "Friends", Arrays.asList(1));
        int team = data.createChat(2, "Team", Arrays.asList(3));
        // The link sits in plain text, so the formatter must turn it into the UrlSpan taken below.
        data.send(2, friends, "join " + data.inviteLink(2, team, false));
        TestApi.signIn();

        FragmentWrapperActivity chat = TestApi.openOnlyChat();
        RecyclerView msgs = chat.findViewById(R.id.vkim_msg_list);
        TestApi.runMainLooperUntil(() -> msgs.getChildCount() == 1);
        TextView text = msgs.getChildAt(0).findViewById(R.id.vkim_msg_text);
        ((Spanned) text.getText()).getSpans(0, text.length(), UrlSpan.class)[0].onClick(text);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Waits on the server's member map for the join before looking at the screen that was
        // started.
        TestApi.runMainLooperUntil(() -> data.chats.get(team).members.containsKey(1));
        // The started intent is turned into a real activity so its toolbar title can be read.
        FragmentWrapperActivity joined = Robolectric.buildActivity(FragmentWrapperActivity.class, TestApi.nextStartedActivity()).setup().get();
        Toolbar toolbar = joined.findViewById(R.id.vkim_chat_toolbar);
        assertEquals("Team", toolbar.getTitle().toString());
    }
}
