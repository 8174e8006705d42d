/*
 * Seeds the server with two users, both in the banned set keyed by 1, then signs in and opens the
 * blacklist from the menu. It checks that the first row shows Bob's full name. It then presses
 * that row's unban control and checks three things: the adapter drops to one item, the server's
 * set keeps only id 3, and the empty-state view stays hidden.
 */
package com.dalsaza.lite.fragments.k;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import apistub.ApiServer;
import apistub.methods.BlacklistMethods;
import com.dalsaza.lite.FragmentWrapperActivity;
import com.dalsaza.lite.R;
import com.dalsaza.lite.api.TestApi;
import com.vk.menu.BlacklistMenuHolder;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The menu's Blacklist row lists the blocked users; Unblock unblocks one on the server and drops its row. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp") // a screen tall enough for every menu row
public class BlacklistScreenTest {

    @Test
    public void menuRowListsBlockedUsersAndUnblocks() throws Exception {
        ApiServer server = TestApi.start();
        server.store().addUser(2, "bob@example.com", "secret2", "Bob", "Ray");
        server.store().addUser(3, "cy@example.com", "secret3", "Cy", "Dee");
        // A LinkedHashSet keeps insertion order, so toArray in the check below yields a
        // predictable sequence. The same object is put into the server's store, so reading it
        // later shows the server's own state.
        Set<Integer> banned = new LinkedHashSet<>(Arrays.asList(2, 3));
        server.store().area(BlacklistMethods.Data.class).banned.put(1, banned);
        TestApi.signIn();

        FragmentWrapperActivity host = TestApi.openFromMenu(BlacklistMenuHolder.class);
        RecyclerView list = host.findViewById(R.id.blacklist_list);
        TestApi.runMainLooperUntil(() -> list.getChildCount() == 2);
        assertEquals("Bob Ray", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());

        list.getChildAt(0).findViewById(R.id.blacklist_unban).performClick();
        TestApi.runMainLooperUntil(() -> list.getAdapter().getItemCount() == 1);
        // Reads the very set the server holds, so it sees the server-side removal of id 2 rather
        // than only the UI change.
        assertEquals(Arrays.asList(3), Arrays.asList(banned.toArray()));
        // One user is still banned, so the empty-state view must stay hidden.
        assertEquals(View.GONE, host.findViewById(R.id.blacklist_empty).getVisibility());
    }
}
