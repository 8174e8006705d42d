/*
 * Checks the friends-import screen against a local contacts feed stub and the device's account
 * manager. The stub maps tokens to accounts and holds each account's contacts, and the app's
 * loader is pointed at it. An auth token is stored for a shadow Google account before the screen
 * opens from the menu, so the loader finds that token. The screen is then opened a second time
 * after the token is swapped for one the stub does not know.
 */
package com.vk.friends.recommendations;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.dalsaza.lite.FragmentWrapperActivity;
import com.dalsaza.lite.R;
import com.dalsaza.lite.api.TestApi;
import com.vk.api.friends.GmailGetContactsLoader;
import com.vk.menu.FriendsMenuHolder;

import googlestub.ContactsFeedServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The menu's Find friends row lists the device Google account's contacts from the feed (entries
 * without an e-mail skipped, a missing name shown as the address); a token the feed refuses gives
 * the error toast and the empty state.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendsImportScreenTest {

    @Test
    public void menuRowListsGoogleContactsAndABadTokenAnError() throws Exception {
        ContactsFeedServer feed = ContactsFeedServer.start(0);
        // The loader's feed host is static state, so it must point at the stub before the screen
        // is opened.
        GmailGetContactsLoader.setFeedHost(feed.url());
        // Token t1 resolves to the account; any other token, such as "bad" below, is missing from
        // this map.
        feed.tokens.put("t1", "ann@gmail.com");
        // Three contacts: a full one, one without a name, and one without an e-mail, which is
        // expected to be dropped, leaving two rows.
        feed.addContact("ann@gmail.com", "Bo Ray", "bo@example.com");
        feed.addContact("ann@gmail.com", null, "cy@example.com");
        feed.addContact("ann@gmail.com", "No Mail", null);
        AccountManager accounts = AccountManager.get(RuntimeEnvironment.getApplication());
        Account account = new Account("ann@gmail.com", FriendsImportFragment.GOOGLE_ACCOUNT_TYPE);
        shadowOf(accounts).addAccount(account);
        // The account and its token are set before the screen opens, so the fragment's token
        // lookup gets t1.
        accounts.setAuthToken(account, FriendsImportFragment.CONTACTS_TOKEN_TYPE, "t1");
        TestApi.start();
        TestApi.signIn();

        FragmentWrapperActivity host = TestApi.openFromMenu(FriendsMenuHolder.class);
        assertEquals(host.getString(R.string.friends_import_google), ((Toolbar) host.findViewById(R.id.friends_import_toolbar)).getTitle());
        RecyclerView list = host.findViewById(R.id.friends_import_list);
        // Loading is asynchronous, so the main looper runs until both rows are laid out.
        TestApi.runMainLooperUntil(() -> list.getChildCount() == 2);
        assertEquals("Bo Ray", text(list.getChildAt(0), android.R.id.text1));
        assertEquals("bo@example.com", text(list.getChildAt(0), android.R.id.text2));
        // The nameless contact shows its address as the title line.
        assertEquals("cy@example.com", text(list.getChildAt(1), android.R.id.text1));

        accounts.setAuthToken(account, FriendsImportFragment.CONTACTS_TOKEN_TYPE, "bad");
        // A fresh activity is opened, so the new token is looked up again.
        FragmentWrapperActivity refused = TestApi.openFromMenu(FriendsMenuHolder.class);
        // The empty view becoming visible marks the refused load; the toast is checked after it.
        TestApi.runMainLooperUntil(() -> refused.findViewById(R.id.friends_import_empty).getVisibility() == View.VISIBLE);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.friends_import_error), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Reads the text of a row's child view by id, such as the title or subtitle line.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
