/*
 * Opens chats from the only dialog row or straight from a ChatFragment.Builder intent; each test
 * seeds the stub server first and signs in after. The tests cover sender names and links, tap and
 * long-press actions with the selection header, deletion and spam, a draft kept across a destroyed
 * activity, long-poll updates to header and history, paging and read marks, editing, and the
 * scroll-to-bottom button. Loads and view changes land on the main looper, so waits go through
 * runMainLooperUntil or idleFor. The selection header is reached as the second child of the chat
 * toolbar's parent.
 */
package com.vk.im.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.os.Looper;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import apistub.ApiServer;
import apistub.methods.MessagesMethods;
import com.dalsaza.lite.FragmentWrapperActivity;
import com.dalsaza.lite.api.TestApi;
import com.dalsaza.lite.im.ImEngineProvider;
import com.vk.im.ui.R;
import com.vk.im.ui.formatters.linkparser.spans.UrlSpan;
import com.vk.im.ui.views.span.ImBridgeOnSpanLongPressListener;
import java.time.Duration;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** A dialog's row opens its chat: the history from the server (older pages at the top), each message with its sender, links live; selected messages' header; read marks, edits, and the long poll's news. */
@RunWith(RobolectricTestRunner.class)
public class ChatFragmentTest {

    @Test
    public void dialogRowOpensHistoryWithLinks() throws Exception {
        ApiServer server = TestApi.start();
        server.store().addUser(2, "bob@example.com", "secret2", "Bob", "Ray");
        MessagesMethods.Data data = server.store().area(MessagesMethods.Data.class);
        int team = data.createChat(2, "Team", Arrays.asList(1));
        data.send(2, team, "hello [id99999999999|all]"); // an id too long for a number stays as typed
        data.send(1, team, "see https://example.com/a");
        TestApi.signIn();

        FragmentWrapperActivity chat = TestApi.openOnlyChat();
        RecyclerView msgs = chat.findViewById(R.id.vkim_msg_list);
        TestApi.runMainLooperUntil(() -> msgs.getChildCount() == 2);
        // Row 0 holds Bob's message, the first one sent, so the history reads oldest first from
        // the top.
        assertEquals("Bob Ray", text(msgs.getChildAt(0), R.id.vkim_msg_sender));
        assertEquals("hello [id99999999999|all]", text(msgs.getChildAt(0), R.id.vkim_msg_text));

        // The address in the text is a link: a tap opens it.
        TextView text = msgs.getChildAt(1).findViewById(R.id.vkim_msg_text);
        // Only the second message has an address, so spans[0] is its link.
        UrlSpan[] spans = ((Spanned) text.getText()).getSpans(0, text.length(), UrlSpan.class);
        spans[0].onClick(text);
        // Robolectric records the activity the click starts; its data string is the address.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("https://example.com/a", opened.getDataString());

        // A long press offers to open or copy it.
        ImBridgeOnSpanLongPressListener.INSTANCE.onSpanLongPress(text, spans[0]);
        // The long press shows an AlertDialog with a list of actions.
        AlertDialog actions = (AlertDialog) ShadowDialog.getLatestDialog();
        // Position 1 copies, as the clipboard check below shows.
        actions.getListView().performItemClick(null, 1, 1);
        ClipboardManager clipboard = RuntimeEnvironment.getApplication().getSystemService(ClipboardManager.class);
        assertEquals("https://example.com/a", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void tappedAndSelectedMessagesCopied() throws Exception {
        ApiServer server = TestApi.start();
        MessagesMethods.Data data = server.store().area(MessagesMethods.Data.class);
        // User 1 is the chat's only member here, so both messages are one's own.
        int team = data.createChat(1, "Team", Arrays.asList());
        data.send(1, team, "one");
        data.send(1, team, "two");
        TestApi.signIn();
        ChatFragment.Builder builder = new ChatFragment.Builder(team, "Team");
        FragmentWrapperActivity chat = Robolectric.buildActivity(FragmentWrapperActivity.class, builder.intent(RuntimeEnvironment.getApplication())).setup().get();
        RecyclerView msgs = chat.findViewById(R.id.vkim_msg_list);
        TestApi.runMainLooperUntil(() -> msgs.getChildCount() == 2);

        // A tapped message offers its actions: Copy.
        msgs.getChildAt(0).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // Item 0 of the tapped message's dialog copied "one", the message tapped.
        ClipboardManager clipboard = RuntimeEnvironment.getApplication().getSystemService(ClipboardManager.class);
        assertEquals("one", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // A long press selects; the header over the title copies the selected ones.
        msgs.getChildAt(1).performLongClick();
        // With a selection open, a plain tap adds the message to it instead of showing the actions
        // dialog.
        msgs.getChildAt(0).performClick();
        // A second of looper time lets the header finish showing before its title and menu are
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Toolbar header = (Toolbar) ((ViewGroup) chat.findViewById(R.id.vkim_chat_toolbar).getParent()).getChildAt(1);
        // The title counts the selected messages, here two.
        assertEquals("2", header.getTitle().toString());
        header.getMenu().performIdentifierAction(R.id.action_copy, 0);
        // The joined text is split by a newline, with "two", the long-pressed message, before
        // "one".
        assertEquals("two\none", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Copying ends the selection, and after a second the header is gone.
        assertEquals(View.GONE, header.getVisibility());
    }

    @Test
    public void selectedDeletedForAllThenSpam() throws Exception {
        ApiServer server = TestApi.start();
        server.store().addUser(2, "bob@example.com", "secret2", "Bob", "Ray");
        MessagesMethods.Data data = server.store().area(MessagesMethods.Data.class);
        int team = data.createChat(1, "Team", Arrays.asList(2));
        data.send(2, team, "theirs");
        data.send(1, team, "mine");
        TestApi.signIn();
        Intent intent = new ChatFragment.Builder(team, "Team").intent(RuntimeEnvironment.getApplication());
        FragmentWrapperActivity chat = Robolectric.buildActivity(FragmentWrapperActivity.class, intent).setup().get();
        RecyclerView msgs = chat.findViewById(R.id.vkim_msg_list);
        TestApi.runMainLooperUntil(() -> msgs.getChildCount() == 2);
        Toolbar header = (Toolbar) ((ViewGroup) chat.findViewById(R.id.vkim_chat_toolbar).getParent()).getChildAt(1);

        // One's own message: deleted for everyone once confirmed (the box starts ticked).
        msgs.getChildAt(1).performLongClick();
        // The header needs this looper time after the long press before its menu is used.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        header.getMenu().performIdentifierAction(R.id.action_delete, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // One row left: the other member's message.
        TestApi.runMainLooperUntil(() -> msgs.getChildCount() == 1);
        assertEquals("theirs", text(msgs.getChildAt(0), R.id.vkim_msg_text));

        // Another's message can be reported as spam; it leaves the chat too.
        msgs.getChildAt(0).performLongClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Spam is offered here for the other member's message.
        header.getMenu().performIdentifierAction(R.id.action_spam, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Zero rows: the reported message is removed from the history too.
        TestApi.runMainLooperUntil(() -> msgs.getChildCount() == 0);
    }

    @Test
    public void draftKeptThenSent() throws Exception {
        ApiServer server = TestApi.start();
        int team = server.store().area(MessagesMethods.Data.class).createChat(1, "Team", Arrays.asList());
        TestApi.signIn();
        Intent intent = new ChatFragment.Builder(team, "Team").intent(RuntimeEnvironment.getApplication());
        // Kept as a controller so this activity can be paused, stopped and destroyed before a
        // second one opens with the same intent.
        ActivityController<FragmentWrapperActivity> first = Robolectric.buildActivity(FragmentWrapperActivity.class, intent).setup();
        ((EditText) first.get().findViewById(R.id.write_bar_text)).setText("half written");
        first.pause().stop().destroy();

        FragmentWrapperActivity again = Robolectric.buildActivity(FragmentWrapperActivity.class, intent).setup().get();
        EditText input = again.findViewById(R.id.write_bar_text);
        // The second activity's input shows the draft again after it loads, hence the wait.
        TestApi.runMainLooperUntil(() -> input.getText().toString().equals("half written"));

        // Enter sends it, as the setting says; sent, it shows in the history and the input empties.
        com.vk.core.preference.Preference.getDefaultPrefs().edit().putBoolean("sendByEnter", true).apply();
        // A single ACTION_DOWN of Enter sends once sendByEnter is true.
        input.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_ENTER));
        RecyclerView msgs = again.findViewById(R.id.vkim_msg_list);
        // Both must hold: the message row has appeared and the input is empty.
        TestApi.runMainLooperUntil(() -> msgs.getChildCount() == 1 && input.length() == 0);
        assertEquals("half written", text(msgs.getChildAt(0), R.id.vkim_msg_text));
    }

    @Test
    public void headerAndHistoryFollowTheLongPoll() throws Exception {
        ApiServer server = TestApi.start();
        server.store().addUser(2, "bob@example.com", "secret2", "Bob", "Ray");
        MessagesMethods.Data data = server.store().area(MessagesMethods.Data.class);
        int team = data.createChat(1, "Team", Arrays.asList(2));
        TestApi.signIn();
        Intent intent = new ChatFragment.Builder(team, "Team").intent(RuntimeEnvironment.getApplication());
        FragmentWrapperActivity chat = Robolectric.buildActivity(FragmentWrapperActivity.class, intent).setup().get();
        Toolbar toolbar = chat.findViewById(R.id.vkim_chat_toolbar);
        // The subtitle counts members: user 1 and Bob make 2.
        TestApi.runMainLooperUntil(() -> "2 members".equals(String.valueOf(toolbar.getSubtitle())));

        // Bob types, writes, then edits: the engine's running long poll brings each into the open chat.
        data.setActivity(2, team, false);
        TestApi.runMainLooperUntil(() -> "Bob typing…".equals(String.valueOf(toolbar.getSubtitle())));
        // send returns the new message's id, which edit below takes.
        int id = data.send(2, team, "hi from Bob");
        RecyclerView msgs = chat.findViewById(R.id.vkim_msg_list);
        TestApi.runMainLooperUntil(() -> msgs.getChildCount() == 1 && text(msgs.getChildAt(0), R.id.vkim_msg_text).equals("hi from Bob"));
        // His message ends his typing.
        TestApi.runMainLooperUntil(() -> "2 members".equals(String.valueOf(toolbar.getSubtitle())));
        data.edit(2, id, "hi from Bob, edited");
        // The edit replaces the text in the same row.
        TestApi.runMainLooperUntil(() -> text(msgs.getChildAt(0), R.id.vkim_msg_text).equals("hi from Bob, edited"));
    }

    @Test
    public void olderPageAtTopAndChatMarkedRead() throws Exception {
        ApiServer server = TestApi.start();
        server.store().addUser(2, "bob@example.com", "secret2", "Bob", "Ray");
        MessagesMethods.Data data = server.store().area(MessagesMethods.Data.class);
        int team = data.createChat(2, "Team", Arrays.asList(1));
        // 58 messages from Bob, more than a first page of 50.
        for (int i = 1; i <= 58; i++) data.send(2, team, "m" + i);
        TestApi.signIn();

        RecyclerView msgs = TestApi.openOnlyChat().findViewById(R.id.vkim_msg_list);
        // The first page holds the newest 50 of the 58.
        TestApi.runMainLooperUntil(() -> msgs.getAdapter().getItemCount() == 50);
        // Shown with its newest message, the chat is read up to it on the server.
        com.vk.im.engine.internal.storage.StorageManager storage = ImEngineProvider.getInstance().getEnvironment().getStorageManager();
        // Read state is checked in the engine's storage: nothing pending for the chat, and read up
        // to 58, the newest message's id here.
        TestApi.runMainLooperUntil(() -> storage.getDialogs().getInfo().getPendingInRead(team) == null
                && storage.getDialogs().getEntries().get(com.vk.im.engine.utils.collection.IntCollectionUtils.single(team)).get(team).getInReadTill() == 58);
        // Scrolled up again until the older page comes: a sync landing before that layout keeps to the bottom.
        TestApi.runMainLooperUntil(() -> {
            // Scrolls to the top again on each poll, since a layout can move the list back down;
            // the other 8 come as the older page.
            if (msgs.getAdapter().getItemCount() != 58) msgs.scrollToPosition(0);
            return msgs.getAdapter().getItemCount() == 58;
        });
    }

    @Test
    public void ownMessageEdited() throws Exception {
        ApiServer server = TestApi.start();
        MessagesMethods.Data data = server.store().area(MessagesMethods.Data.class);
        int team = data.createChat(1, "Team", Arrays.asList());
        int id = data.send(1, team, "helo");
        TestApi.signIn();
        Intent intent = new ChatFragment.Builder(team, "Team").intent(RuntimeEnvironment.getApplication());
        RecyclerView msgs = Robolectric.buildActivity(FragmentWrapperActivity.class, intent).setup().get().findViewById(R.id.vkim_msg_list);
        TestApi.runMainLooperUntil(() -> msgs.getChildCount() == 1);

        // One's own message offers Edit (after Copy); OK sends the new text.
        msgs.getChildAt(0).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        AlertDialog edit = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) edit.findViewById(R.id.custom)).getChildAt(0)).setText("hello");
        edit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestApi.runMainLooperUntil(() -> text(msgs.getChildAt(0), R.id.vkim_msg_text).equals("hello"));
        // The store's messages list is indexed by the message id minus one.
        assertEquals("hello", data.messages.get(id - 1).getString("text"));
    }

    @Test
    public void scrollToBottomButton() throws Exception {
        ApiServer server = TestApi.start();
        MessagesMethods.Data data = server.store().area(MessagesMethods.Data.class);
        int team = data.createChat(1, "Team", Arrays.asList());
        // 30 messages, so the list can stand well away from the bottom.
        for (int i = 0; i < 30; i++) data.send(1, team, "m" + i);
        TestApi.signIn();
        Intent intent = new ChatFragment.Builder(team, "Team").intent(RuntimeEnvironment.getApplication());
        FragmentWrapperActivity chat = Robolectric.buildActivity(FragmentWrapperActivity.class, intent).setup().get();
        RecyclerView msgs = chat.findViewById(R.id.vkim_msg_list);
        View stb = chat.findViewById(R.id.vkim_msg_list_stb);
        // All 30 shown first: an older page landing during the scroll down keeps its former top in view.
        TestApi.runMainLooperUntil(() -> msgs.getAdapter().getItemCount() == 30);
        // Scrolled up again until the list is laid out there: a sync landing before that layout keeps to the bottom.
        TestApi.runMainLooperUntil(() -> {
            // The button shows once the list stands away from the bottom, so the scroll repeats
            // until then.
            if (stb.getVisibility() != View.VISIBLE) msgs.scrollToPosition(0);
            return stb.getVisibility() == View.VISIBLE;
        });
        // Index of the newest item, 29 for 30 items.
        int last = msgs.getAdapter().getItemCount() - 1;
        // Tapped again while the list stands short of the bottom: a sync's update stops a smooth scroll under way.
        TestApi.runMainLooperUntil(() -> {
            // Taps only while the button is visible and the list idle, so a tap is not lost in a
            // scroll already under way; retried until the last item is in view and the button
            // gone.
            if (stb.getVisibility() == View.VISIBLE && msgs.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) stb.performClick();
            return ((LinearLayoutManager) msgs.getLayoutManager()).findLastVisibleItemPosition() == last && stb.getVisibility() == View.GONE;
        });
    }

    /**
     * Returns the text of the TextView with the given id inside a row.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
