/*
 * Opens the bookmarks screen from the menu against a local server. The server is seeded with group
 * 5, an article, a video and three faves for user 1, and the article carries the tag "Read later".
 * openBookmarks keeps the all-bookmarks page (the pager page whose presenter type is null), its
 * RecyclerView and the toolbar in fields that every test uses. The paused looper draws nothing, so
 * each wait calls laidOut to lay the list out before counting rows. The tests cover the rows
 * shown, removal through a row's menu, the tag filter dialog, and the offline copy with retry.
 * stop shuts whichever server is current.
 */
package com.vk.fave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import apistub.ApiServer;
import apistub.methods.FaveMethods;
import apistub.methods.ModelsData;
import com.dalsaza.lite.FragmentWrapperActivity;
import com.dalsaza.lite.R;
import com.dalsaza.lite.api.TestApi;
import com.vk.fave.fragments.FaveListView;
import com.vk.menu.FaveMenuHolder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

/** The menu's bookmarks row opens the bookmarks screen: the user's bookmarks with their tags below the faved pages, removing one, and the tag filter. */
@RunWith(RobolectricTestRunner.class)
public class FaveScreenTest {
    /**
     * Reassigned when keptBookmarksShowWithoutTheServer restarts the server, so stop closes the
     * new one.
     */
    private ApiServer server;
    /**
     * Stays null if no pager page has a null type, and the line after the loop would then throw.
     */
    private FaveListView all;
    private RecyclerView list;
    private Toolbar toolbar;

    @Before
    public void openBookmarks() throws Exception {
        server = TestApi.start();
        ModelsData models = server.store().area(ModelsData.class);
        models.groups.put(5, new JSONObject("{id:5,name:'Cats'}"));
        // The article URL points at the server's blank.html, which the offline test expects to be
        // archived.
        models.articles.add(new JSONObject("{id:4,owner_id:-5,title:'Purr',url:'" + server.url() + "/blank.html'}"));
        models.videos.put("-5_7", new JSONObject("{id:7,owner_id:-5,title:'Kitten'}"));
        // User 1's faves, kept in insertion order. Strings such as "article -5_4" are the keys
        // that removal and tagging refer to.
        models.faves.put(1, new LinkedHashSet<>(Arrays.asList("article -5_4", "video -5_7", "page -5")));
        FaveMethods.Data faves = server.store().area(FaveMethods.Data.class);
        faves.tags.put(1, new ArrayList<>(Collections.singletonList(new JSONObject("{id:3,name:'Read later'}"))));
        // The key joins user 1 with the article's fave key and gives it tag id 3.
        faves.itemTags.put("1:article -5_4", new LinkedHashSet<>(Collections.singletonList(3)));
        TestApi.signIn();

        FragmentWrapperActivity host = TestApi.openFromMenu(FaveMenuHolder.class);
        ViewPager pager = host.findViewById(R.id.fave_pager);
        // Scans only the pages the ViewPager has already created as children.
        for (int i = 0; i < pager.getChildCount(); i++) {
            FaveListView page = (FaveListView) pager.getChildAt(i);
            if (page.getPresenter().getType() == null) all = page;
        }
        list = all.getRecyclerView();
        toolbar = host.findViewById(R.id.fave_toolbar);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void showsBookmarksWithTags() {
        // The pages row comes with fave.getPages' answer, which may follow the bookmarks'.
        TestApi.runMainLooperUntil(() -> laidOut(list) == 4 && list.getChildAt(0).findViewById(R.id.fave_pages_list) != null);
        // Four children: the faved-pages row and three text rows, with the tag shown as its own
        // "#Read later" row under the article. rows() skips children without entry_text, which
        // leaves the pages row out of this list.
        assertEquals(Arrays.asList("Articles · Purr\nCats", "#Read later", "Videos · Kitten"), rows());
        RecyclerView pages = list.getChildAt(0).findViewById(R.id.fave_pages_list);
        // The inner pages list gets its own layout pass, so it is laid out and counted on its own.
        TestApi.runMainLooperUntil(() -> laidOut(pages) == 1);
        assertEquals("Cats", ((TextView) pages.getChildAt(0)).getText().toString());
    }

    @Test
    public void removingABookmarkDropsItsRows() {
        TestApi.runMainLooperUntil(() -> laidOut(list) == 4);
        // Child 0 is the pages row, so child 1 is the article's row.
        list.getChildAt(1).findViewById(R.id.entry_menu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The title check confirms that menu item 15 is the remove action.
        assertEquals("Remove from bookmarks", popup.getMenu().findItem(15).getTitle().toString());
        // Calls the popup's listener directly through the shadow instead of clicking inside the
        // popup.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(15));

        // Both the article and its tag row are expected to go, which leaves only the video in the
        // adapter.
        TestApi.runMainLooperUntil(() -> all.getPresenter().getEntriesAdapter().getItemCount() == 1);
        assertEquals("Videos · Kitten", all.getPresenter().getEntriesAdapter().getItems().get(0).getText().toString());
        // The removal must also reach the server's own fave set.
        assertFalse(server.store().area(ModelsData.class).faves.get(1).contains("article -5_4"));
    }

    @Test
    public void aTagFromTheTagFilterFiltersTheList() {
        TestApi.runMainLooperUntil(() -> laidOut(list) == 4);
        // Toolbar item 1 opens the tag filter dialog.
        toolbar.getMenu().performIdentifierAction(1, 0);
        TestApi.runMainLooperUntil(() -> ShadowDialog.getLatestDialog() != null);
        android.widget.RadioGroup tags = ShadowDialog.getLatestDialog().findViewById(R.id.fave_filter_tags);
        assertEquals("Read later", ((TextView) tags.getChildAt(1)).getText().toString());
        tags.check(tags.getChildAt(1).getId());
        ShadowDialog.getLatestDialog().findViewById(R.id.fave_filter_apply).performClick();

        // With the tag applied, the list is expected to keep the article and its tag row, which
        // makes two items.
        TestApi.runMainLooperUntil(() -> all.getPresenter().getEntriesAdapter().getItemCount() == 2);
        assertEquals("#Read later", all.getPresenter().getEntriesAdapter().getItems().get(1).getText().toString());
    }

    /** The bookmarks are kept offline: opened again with the server gone, the kept ones show, the error in a toast. */
    @Test
    public void keptBookmarksShowWithoutTheServer() throws Exception {
        // Waits until FaveCache holds both the article and the video, because the offline part
        // reads from that cache.
        TestApi.runMainLooperUntil(() -> laidOut(list) == 4 && FaveCache.INSTANCE.getItems().size() == 2);
        // The article's page is archived for reading offline.
        TestApi.runMainLooperUntil(() -> FaveWebArchive.INSTANCE.fileOf(server.url() + "/blank.html").exists());
        // With the server gone, a second bookmarks screen has to show what was kept.
        server.stop();
        FragmentWrapperActivity host = TestApi.openFromMenu(FaveMenuHolder.class);
        ViewPager pager = host.findViewById(R.id.fave_pager);
        RecyclerView again = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            FaveListView page = (FaveListView) pager.getChildAt(i);
            if (page.getPresenter().getType() == null) again = page.getRecyclerView();
        }
        RecyclerView kept = again;
        // At least three rows must come from the kept bookmarks, since the server can no longer
        // answer.
        TestApi.runMainLooperUntil(() -> laidOut(kept) >= 3);
        assertEquals("Articles · Purr\nCats", ((TextView) kept.getChildAt(0).findViewById(R.id.entry_text)).getText().toString());
        // The failed fave.get leaves them shown and says so in a toast.
        TestApi.runMainLooperUntil(() -> "Could not load".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        // The list's parent stays visible, so the error shows only as a toast and does not replace
        // the list.
        assertEquals(View.VISIBLE, ((View) kept.getParent()).getVisibility());
        // With the server back, the footer's retry replaces the kept rows: each bookmark shows once.
        TestApi.runMainLooperUntil(() -> laidOut(kept) == 4 && kept.getChildAt(3) instanceof com.vk.lists.DefaultErrorView);
        // Restarts on the same store so the data seeded in openBookmarks comes back, and points
        // ApiConfig at the new server's URL.
        server = ApiServer.start(server.store(), 0);
        com.vk.api.base.ApiConfig.setHost(server.url());
        ArrayList<View> retry = new ArrayList<>();
        // Finds the Retry control inside the footer error view by its visible text.
        kept.getChildAt(3).findViewsWithText(retry, "Retry", View.FIND_VIEWS_WITH_TEXT);
        retry.get(0).performClick();
        TestApi.runMainLooperUntil(() -> laidOut(kept) == 3);
        // Three adapter items are expected: the article, its tag row and the video, with no kept
        // row left over. The double getParent assumes the RecyclerView sits directly inside a
        // child of the FaveListView.
        assertEquals(3, ((FaveListView) kept.getParent().getParent()).getPresenter().getEntriesAdapter().getItemCount());
    }

    /** The list's rows once laid out: the test lays the list out itself, as the paused looper draws no frames. */
    private static int laidOut(RecyclerView view) {
        // The width is exactly 320 and the height at most 470, so only the rows that fit become
        // children. The count is of laid-out rows, not adapter items.
        view.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 320, view.getMeasuredHeight());
        return view.getChildCount();
    }

    /**
     * Collects the entry_text of each attached child of the all-bookmarks list, skipping children
     * without one, such as the pages row.
     */
    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.entry_text);
            if (text != null) rows.add(text.getText().toString());
        }
        return rows;
    }
}
