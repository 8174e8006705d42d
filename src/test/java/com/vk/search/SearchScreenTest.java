/*
 * Robolectric tests of the search screens. Each test seeds the stub API's store with users, a
 * group, recents or music sections, then signs in and opens a screen. It then pumps the main
 * looper until a list shows the expected number of rows, and checks titles or what the stub store
 * recorded. The screens covered are the menu's voice search row, the all-search page, the people
 * page with its relation filter, and the tabbed search. open hosts a single page in
 * FragmentWrapperActivity, and recentRow digs the names out of the recents row.
 */
package com.vk.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import android.support.v4.app.Fragment;

import apistub.ApiServer;
import apistub.methods.ModelsData;
import apistub.methods.SearchMethods;
import com.vk.navigation.Navigator;
import com.vk.search.fragment.AllSearchFragment;
import com.vk.search.fragment.ParameterizedSearchFragment;
import com.vk.search.view.SearchRecyclerPaginatedView;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import com.dalsaza.lite.FragmentWrapperActivity;
import com.dalsaza.lite.R;
import com.dalsaza.lite.api.TestApi;
import com.vk.menu.SearchMenuHolder;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The menu's search row: voice input fills in the query with the recogniser's best match, and the users found are listed. */
@RunWith(RobolectricTestRunner.class)
public class SearchScreenTest {

    @Test
    public void voiceInputFillsTheQueryAndListsTheUsersFound() throws Exception {
        ApiServer server = TestApi.start();
        // Three users, where the query "petrov" matches Boris Petrov and Bella Petrova but not
        // Carl Peters. That is why the list later settles at two rows.
        server.store().addUser(2, "boris", "pw", "Boris", "Petrov");
        server.store().addUser(3, "bella", "pw", "Bella", "Petrova");
        server.store().addUser(4, "carl", "pw", "Carl", "Peters");
        TestApi.signIn();

        FragmentWrapperActivity host = TestApi.openFromMenu(SearchMenuHolder.class);
        View voice = host.findViewById(R.id.search_voice_button);

        // No recogniser: the screen says so.
        voice.performClick();
        // Before any activity resolves the speech intent, the click shows the unavailable toast
        // instead of starting anything.
        assertEquals(host.getString(R.string.voice_search_unavailable), ShadowToast.getTextOfLatestToast());

        // The speech recogniser (a host) is installed, and answers its best matches.
        ResolveInfo recogniser = new ResolveInfo();
        recogniser.activityInfo = new ActivityInfo();
        recogniser.activityInfo.packageName = "recogniser";
        recogniser.activityInfo.name = "Recogniser";
        // Registering a resolve entry for RECOGNIZE_SPEECH makes the package manager find a
        // handler, so the next click starts it for a result.
        shadowOf(host.getPackageManager()).addResolveInfoForIntent(new Intent("android.speech.action.RECOGNIZE_SPEECH"), recogniser);
        voice.performClick();
        Intent asked = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals("android.speech.action.RECOGNIZE_SPEECH", asked.getAction());
        // The result carries two matches, "petrov" and "carl"; the next assertion shows that only
        // the first goes into the query field.
        shadowOf(host).receiveResult(asked, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("android.speech.extra.RESULTS", new ArrayList<>(Arrays.asList("petrov", "carl"))));

        assertEquals("petrov", ((EditText) host.findViewById(R.id.search_edit_text)).getText().toString());
        RecyclerView list = host.findViewById(R.id.search_restore_list);
        // The search runs through the stub server, so rows appear only after the looper has been
        // pumped.
        TestApi.runMainLooperUntil(() -> list.getChildCount() == 2);
        assertEquals("Boris Petrov", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());
        assertEquals("Bella Petrova", ((TextView) list.getChildAt(1).findViewById(R.id.title)).getText().toString());
    }

    /** The all-search page: the recent profiles with their clear action, then the users and communities found; a stranger's badge adds a friend. */
    @Test
    public void allSearchListsRecentsAndFoundOwnersAndAddsAFriend() throws Exception {
        ApiServer server = TestApi.start();
        server.store().addUser(2, "boris", "pw", "Boris", "Petrov");
        server.store().addUser(3, "bella", "pw", "Bella", "Petrova");
        ModelsData data = server.store().area(ModelsData.class);
        data.groups.put(7, new JSONObject("{id:7,name:'Pet lovers',type:'group'}"));
        SearchMethods.Data search = server.store().area(SearchMethods.Data.class);
        // Recents under key 1 hold one id, 3, which is Bella.
        search.recents.put(1, new ArrayList<>(Arrays.asList(3)));
        TestApi.signIn();

        AllSearchFragment page = open(AllSearchFragment.class);
        RecyclerView list = ((SearchRecyclerPaginatedView) page.getView()).getRecyclerView();
        // Two rows before any query: a header titled "Friends", then the recents row holding
        // Bella's name.
        TestApi.runMainLooperUntil(() -> list.getChildCount() == 2);
        assertEquals("Friends", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());
        assertEquals("Bella Petrova", ((TextView) recentRow(list).getChildAt(0)).getText().toString());

        list.getChildAt(0).findViewById(R.id.search_header_clear).performClick();
        // The header's clear button must both remove key 1 from the stored recents and empty the
        // list.
        TestApi.runMainLooperUntil(() -> !search.recents.containsKey(1) && list.getChildCount() == 0);

        page.setSearchQuery("pet");
        // "pet" gives three rows. Row 0 is Boris Petrov and row 2 is the group Pet lovers; the
        // middle row is not checked.
        TestApi.runMainLooperUntil(() -> list.getChildCount() == 3);
        assertEquals("Boris Petrov", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());
        assertEquals("Pet lovers", ((TextView) list.getChildAt(2).findViewById(R.id.title)).getText().toString());
        list.getChildAt(0).findViewById(R.id.search_user_badge).performClick();
        // getOrDefault is needed because key 1 may have no friends set until the badge's request
        // lands.
        TestApi.runMainLooperUntil(() -> data.friends.getOrDefault(1, java.util.Collections.emptySet()).contains(2));
        // Only the tapped user, 2, is added; Bella, 3, must stay out.
        assertTrue(!data.friends.get(1).contains(3));
    }

    /** The people page: a relationship status chosen reloads the users found with it; a user tapped goes to the all-search page's recents. */
    @Test
    public void peopleSearchFiltersByRelationAndAddsTheTappedUserToRecents() throws Exception {
        ApiServer server = TestApi.start();
        server.store().addUser(2, "boris", "pw", "Boris", "Petrov");
        // Only Bella gets a stored relation, "4"; Boris has none.
        server.store().addUser(3, "bella", "pw", "Bella", "Petrova").info.put("relation", "4");
        server.store().area(SearchMethods.Data.class).recents.put(1, new ArrayList<>(Arrays.asList(2)));
        TestApi.signIn();
        // Opens the all-search page first and keeps its list, whose recents row holds Boris. The
        // later tap is checked against this list.
        RecyclerView recents = ((SearchRecyclerPaginatedView) open(AllSearchFragment.class).getView()).getRecyclerView();
        TestApi.runMainLooperUntil(() -> recents.getChildCount() == 2);

        ParameterizedSearchFragment people = open(ParameterizedSearchFragment.class);
        // The results list is the second child of the people page's root view.
        RecyclerView list = ((SearchRecyclerPaginatedView) ((ViewGroup) people.getView()).getChildAt(1)).getRecyclerView();
        TestApi.runMainLooperUntil(() -> list.getChildCount() == 3);
        ((Spinner) people.getView().findViewById(R.id.search_relation)).setSelection(4);
        TestApi.runMainLooperUntil(() -> list.getChildCount() == 1);
        assertEquals("Bella Petrova", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());

        list.getChildAt(0).performClick();
        // Tapping Bella adds her to the recents row kept from the all-search page, which grows to
        // two names with Bella first.
        TestApi.runMainLooperUntil(() -> recentRow(recents).getChildCount() == 2);
        assertEquals("Bella Petrova", ((TextView) recentRow(recents).getChildAt(0)).getText().toString());
    }

    /** The names of the recents row (the list's second row, after its header). */
    private static ViewGroup recentRow(RecyclerView list) {
        // Row 1 is a ViewGroup whose first child holds one view per recent name. Callers wait for
        // at least two rows before calling this.
        return (ViewGroup) ((ViewGroup) list.getChildAt(1)).getChildAt(0);
    }

    @SuppressWarnings("unchecked")
    /** The menu's tabbed search: the query runs on the page shown, all first, then on the music page when it is chosen. */
    @Test
    public void tabbedSearchRunsTheQueryOnTheShownPage() throws Exception {
        ApiServer server = TestApi.start();
        server.store().addUser(2, "boris", "pw", "Boris", "Petrov");
        // One music section, Pet songs, holding a single audio.
        server.store().area(ModelsData.class).musicSections.add(new JSONObject("{id:'s1',title:'Pet songs',type:'audios_list',audios:[{id:1,owner_id:1,title:'Meow'}]}"));
        TestApi.signIn();

        FragmentWrapperActivity host = TestApi.openFromMenu(com.vk.menu.DiscoverSearchMenuHolder.class);
        ((EditText) host.findViewById(R.id.search_edit_text)).setText("pet");
        Fragment tabs = host.getSupportFragmentManager().getFragments().get(0);
        // The tab pages are child fragments that appear only after the looper runs, so the test
        // waits before reading page 0, the all page.
        TestApi.runMainLooperUntil(() -> !tabs.getChildFragmentManager().getFragments().isEmpty());
        RecyclerView all = ((SearchRecyclerPaginatedView) tabs.getChildFragmentManager().getFragments().get(0).getView()).getRecyclerView();
        TestApi.runMainLooperUntil(() -> all.getChildCount() > 0);
        assertEquals("Boris Petrov", ((TextView) all.getChildAt(0).findViewById(R.id.title)).getText().toString());

        ((android.support.v4.view.ViewPager) host.findViewById(R.id.search_pager)).setCurrentItem(2);
        // Page index 2 has no list until it is shown, so the wait first checks that a view with id
        // list exists and then that it has two rows. Only the first row, Pet songs, is asserted.
        TestApi.runMainLooperUntil(() -> host.findViewById(R.id.list) != null && ((RecyclerView) host.findViewById(R.id.list)).getChildCount() == 2);
        assertEquals("Pet songs", ((TextView) ((RecyclerView) host.findViewById(R.id.list)).getChildAt(0).findViewById(R.id.title)).getText().toString());
    }

    private static <F extends Fragment> F open(Class<F> page) {
        // Navigator builds the intent that makes FragmentWrapperActivity host the given page
        // class, and setup drives the activity through to resume.
        FragmentWrapperActivity host = Robolectric.buildActivity(FragmentWrapperActivity.class,
                new Navigator((Class) page).intent(RuntimeEnvironment.getApplication())).setup().get();
        // Returns the first hosted fragment of the requested class, or null if none was added.
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) return (F) f;
        }
        return null;
    }
}
