/*
 * Drives the articles screen against the stub API server. The order matters: start the server,
 * seed its model store with articles, sign in, and only then open the screen from the menu holder.
 * Row 0 of the list is the sort header and rows 1 to 3 are articles. The test waits for exactly
 * four children, so the seeded article with owner_id 2 must not be listed. A tap on the header
 * re-sorts the list, and the test waits for the new order because the list is rebuilt
 * asynchronously.
 */
package com.vk.articles;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import apistub.ApiServer;
import apistub.methods.ModelsData;
import com.dalsaza.lite.FragmentWrapperActivity;
import com.dalsaza.lite.R;
import com.dalsaza.lite.api.TestApi;
import com.vk.core.fragments.FragmentEntry;
import com.vk.lists.RecyclerPaginatedView;
import com.vk.menu.ArticlesMenuHolder;
import com.vk.navigation.Navigator;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The menu's articles row opens the user's author page (no subscribe button): their articles, newest first, a tap opening one; the sort row sorts them by views. */
@RunWith(RobolectricTestRunner.class)
public class ArticleAuthorPageTest {

    @Test
    public void menuRowListsOwnArticlesAndSortsByRating() throws Exception {
        ApiServer server = TestApi.start();
        ModelsData data = server.store().area(ModelsData.class);
        // Owner 1's three articles have distinct dates and views, so the order differs between the
        // two sorts: by date it is 300, 200, 100 and by views it is 900, 50, 5.
        data.articles.add(new JSONObject("{id:1,owner_id:1,title:'Old',published_date:100,views:50}"));
        data.articles.add(new JSONObject("{id:2,owner_id:1,title:'New',url:'http://localhost/a2',published_date:300,views:5}"));
        data.articles.add(new JSONObject("{id:3,owner_id:1,title:'Mid',published_date:200,views:900}"));
        data.articles.add(new JSONObject("{id:4,owner_id:2,title:'Other',published_date:400,views:1}"));
        TestApi.signIn();

        FragmentWrapperActivity host = TestApi.openFromMenu(ArticlesMenuHolder.class);
        RecyclerView[] list = {((RecyclerPaginatedView) host.findViewById(R.id.article_author_list)).getRecyclerView()};
        // Four children means the header plus owner 1's three articles.
        TestApi.runMainLooperUntil(() -> list[0].getChildCount() == 4);
        assertEquals("Ann Lee", ((Toolbar) host.findViewById(R.id.article_author_toolbar)).getTitle().toString());
        assertEquals("Sorted by date", text(list[0], 0));
        // Newest first by published_date: New (300), Mid (200), Old (100).
        assertEquals("New Mid Old", text(list[0], 1) + " " + text(list[0], 2) + " " + text(list[0], 3));
        // The own page offers no subscribe button; an article's row opens the article.
        assertEquals(View.GONE, host.findViewById(R.id.article_author_subscribe).getVisibility());
        // Child 1 is "New", the only article with a url, so the fragment entry of the started
        // activity must carry that url in its args.
        list[0].getChildAt(1).performClick();
        FragmentEntry page = TestApi.nextStartedActivity().getParcelableExtra(Navigator.KEY_FRAGMENT_ENTRY);
        assertEquals("http://localhost/a2", page.getArgs().getString("url"));

        // The header row toggles the sort, and the wait also needs "Mid" on top because the child
        // count alone is 4 both before and after the switch.
        list[0].getChildAt(0).performClick();
        TestApi.runMainLooperUntil(() -> list[0].getChildCount() == 4 && text(list[0], 1).equals("Mid"));
        assertEquals("Sorted by popularity", text(list[0], 0));
        // Most viewed first: Mid (900), Old (50), New (5).
        assertEquals("Mid Old New", text(list[0], 1) + " " + text(list[0], 2) + " " + text(list[0], 3));
    }

    private static String text(RecyclerView list, int i) {
        return ((TextView) list.getChildAt(i)).getText().toString();
    }
}
