/*
 * Seeds user 2, "Boris Petrov", and group 5, "Pet lovers", as faved pages of user 1, opens the
 * bookmarks screen, and opens search with toolbar item 2. Queries are typed into the search input,
 * and the test reads the results from the search list's adapter and its laid-out rows. Closing the
 * search must bring back the pager and hide the search container.
 */
package com.vk.fave;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import apistub.ApiServer;
import apistub.methods.ModelsData;
import com.dalsaza.lite.FragmentWrapperActivity;
import com.dalsaza.lite.R;
import com.dalsaza.lite.api.TestApi;
import com.vk.menu.FaveMenuHolder;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.LinkedHashSet;

/** The bookmarks' search over the faved pages. */
@RunWith(RobolectricTestRunner.class)
public class FaveSearchTest {

    /** The search lists the faved pages whose name holds the text, users before communities; closing it shows the tabs again. */
    @Test
    public void searchFindsFavedPagesUsersFirst() throws Exception {
        ApiServer server = TestApi.start();
        server.store().addUser(2, "boris", "pw", "Boris", "Petrov");
        ModelsData data = server.store().area(ModelsData.class);
        data.groups.put(5, new JSONObject("{id:5,name:'Pet lovers',type:'group'}"));
        TestApi.signIn();
        // The group is faved before the user, so the user-first order checked below has to come
        // from the search, not from insertion order.
        data.faves.put(1, new LinkedHashSet<>(Arrays.asList("page -5", "page 2")));

        FragmentWrapperActivity bookmarks = TestApi.openFromMenu(FaveMenuHolder.class);
        ((Toolbar) bookmarks.findViewById(R.id.fave_toolbar)).getMenu().performIdentifierAction(2, 0);
        RecyclerView list = bookmarks.findViewById(R.id.fave_search_list);
        EditText input = bookmarks.findViewById(R.id.fave_search_input);
        input.setText("pet");
        // "pet" is expected to match both "Petrov" and "Pet lovers", regardless of case, which
        // gives two results.
        TestApi.runMainLooperUntil(() -> list.getAdapter().getItemCount() == 2);
        // Measures with zero (unspecified) specs and lays out at 1000 by 2000, so both result rows
        // become children that can be read.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals("Boris Petrov", ((TextView) list.getChildAt(0).findViewById(R.id.page_full_title)).getText().toString());
        assertEquals("Pet lovers", ((TextView) list.getChildAt(1).findViewById(R.id.page_full_title)).getText().toString());
        input.setText("lov");
        // "lov" matches only "Pet lovers". The count is checked without running the looper, so the
        // test expects this filter to apply at once.
        assertEquals(1, list.getAdapter().getItemCount());

        bookmarks.findViewById(R.id.fave_search_close).performClick();
        assertEquals(View.VISIBLE, bookmarks.findViewById(R.id.fave_pager).getVisibility());
        assertEquals(View.GONE, bookmarks.findViewById(R.id.fave_search_container).getVisibility());
    }
}
