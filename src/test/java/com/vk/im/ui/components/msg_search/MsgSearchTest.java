/*
 * Exercises message search opened from the dialogs toolbar: a ViewPager whose page 0 lists people
 * and page 1 lists messages, both fed by one search field. The first test seeds one chat with 25
 * "trip photos", 40 "trip log" and one unrelated message. It checks that the query ignores case,
 * that message results page on as the list scrolls, and that switching tabs keeps each page's last
 * query and its paging. runUntil advances the main looper's clock by 100 ms per poll, so searches
 * that wait for a pause in typing come due.
 */
package com.vk.im.ui.components.msg_search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import apistub.ApiServer;
import apistub.methods.MessagesMethods;
import com.dalsaza.lite.FragmentWrapperActivity;
import com.dalsaza.lite.api.TestApi;
import com.vk.im.ui.R;
import com.vk.im.ui.components.msg_search.vc.MsgSearchPagerAdapter;
import com.vk.menu.MessagesMenuHolder;
import java.time.Duration;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The dialogs list's Search: after typing pauses (on either page), people on one page and messages on the other, more messages near the end; a result opens its chat under its title. */
@RunWith(RobolectricTestRunner.class)
public class MsgSearchTest {

    @Test
    public void searchFindsPeersAndMessagesAndLoadsMore() throws Exception {
        ApiServer server = TestApi.start();
        MessagesMethods.Data data = server.store().area(MessagesMethods.Data.class);
        int chat = data.createChat(1, "Trip", Arrays.asList());
        for (int i = 0; i < 25; i++) data.send(1, chat, "trip photos " + i);
        for (int i = 0; i < 40; i++) data.send(1, chat, "trip log " + i);
        // 65 messages match "trip" in all, enough for several pages; "other" is the one non-match.
        data.send(1, chat, "other");
        TestApi.signIn();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1)); // the device up a while

        FragmentWrapperActivity host = TestApi.openFromMenu(MessagesMenuHolder.class);
        Toolbar toolbar = host.findViewById(R.id.vkim_dialogs_toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.vkim_msg_search, 0);
        ViewPager pager = host.findViewById(R.id.vkim_viewpager);
        // Both pages must exist before the adapter's view holders are read.
        runUntil(() -> pager.getChildCount() == 2);
        ((EditText) host.findViewById(R.id.search_edit_text)).setText("TRIP");
        MsgSearchPagerAdapter pages = (MsgSearchPagerAdapter) pager.getAdapter();
        RecyclerView peers = pages.getViewHolder(0).getRecyclerView();
        // One person hit, the chat itself: its title Trip matches the upper-case TRIP.
        runUntil(() -> peers.getAdapter().getItemCount() == 1 && peers.getChildCount() == 1);
        assertEquals("Trip", ((TextView) peers.getChildAt(0).findViewById(R.id.text)).getText().toString());

        ((TabLayout) host.findViewById(R.id.vkim_tabs)).getTabAt(1).select();
        RecyclerView messages = pages.getViewHolder(1).getRecyclerView();
        // At least 20 items means the first page of message hits has come.
        runUntil(() -> messages.getAdapter().getItemCount() >= 20);
        // Retyped on Messages (three pages shown), then People searched for it and Messages picked again: Messages still pages on.
        ((EditText) host.findViewById(R.id.search_edit_text)).setText("trip");
        // 60 items across the three pages gives 20 per page.
        runUntil(() -> "trip".equals(pages.getPage(1).getLastQuery()) && messages.getAdapter().getItemCount() == 60);
        ((TabLayout) host.findViewById(R.id.vkim_tabs)).getTabAt(0).select();
        runUntil(() -> "trip".equals(pages.getPage(0).getLastQuery()));
        ((TabLayout) host.findViewById(R.id.vkim_tabs)).getTabAt(1).select();
        messages.scrollToPosition(59);
        // Scrolling to item 59, the last one loaded, asks for the next page, which brings the
        // remaining 5 of the 65 matches.
        runUntil(() -> messages.getAdapter().getItemCount() == 65);
        messages.scrollToPosition(64);
        runUntil(() -> messages.getLayoutManager().findViewByPosition(64) != null);
        TextView last = (TextView) messages.getLayoutManager().findViewByPosition(64);
        // Position 64 holds "trip photos 0", the first message sent, so results run newest first.
        assertEquals("trip photos 0", last.getText().toString());
        // Typed after the tab switch: searched once typing pauses, as before it.
        ((EditText) host.findViewById(R.id.search_edit_text)).setText("photos 3");
        // One hit only, since the photo numbers stop at 24 and no "trip photos 30" to "39" exists.
        runUntil(() -> messages.getAdapter().getItemCount() == 1 && messages.getChildCount() == 1);
        // People searched for it between: the found message still opens under its chat's title.
        ((TabLayout) host.findViewById(R.id.vkim_tabs)).getTabAt(0).select();
        runUntil(() -> "photos 3".equals(pages.getPage(0).getLastQuery()));
        ((TabLayout) host.findViewById(R.id.vkim_tabs)).getTabAt(1).select();
        last = (TextView) messages.getChildAt(0);
        assertEquals("trip photos 3", last.getText().toString());
        last.performClick();
        // The click's intent is recorded, not run, so the chat activity is built from it.
        FragmentWrapperActivity opened = org.robolectric.Robolectric.buildActivity(FragmentWrapperActivity.class, TestApi.nextStartedActivity()).setup().get();
        assertEquals("Trip", ((Toolbar) opened.findViewById(R.id.vkim_chat_toolbar)).getTitle().toString());
    }

    @Test
    public void backKeyInTheFieldClosesSearch() throws Exception {
        TestApi.start();
        TestApi.signIn();
        FragmentWrapperActivity host = TestApi.openFromMenu(MessagesMenuHolder.class);
        ((Toolbar) host.findViewById(R.id.vkim_dialogs_toolbar)).getMenu().performIdentifierAction(R.id.vkim_msg_search, 0);
        ViewPager pager = host.findViewById(R.id.vkim_viewpager);
        runUntil(() -> pager.getChildCount() == 2);
        EditText field = host.findViewById(R.id.search_edit_text);
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        runUntil(() -> !((View) pager.getParent()).isShown());
    }

    /**
     * Each poll idles 100 ms of main-looper time before checking, so delayed tasks come due even
     * when nothing else posts work.
     */
    private static void runUntil(java.util.function.BooleanSupplier done) {
        TestApi.runMainLooperUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return done.getAsBoolean();
        });
    }
}
