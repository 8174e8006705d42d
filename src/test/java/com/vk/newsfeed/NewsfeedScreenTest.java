/*
 * Tests the newsfeed screen end to end against the test server: post paging, inline comments,
 * notification cards, the kept offline feed, fresh news, attachments, subscription counters, row
 * menus, push updates, ads, widgets and sections. The Before method adds users 2 and 3 with only
 * user 2 as user 1's friend, clears the cached first page and signs in. Most tests then add data
 * to the feed area, open the feed from the menu and wait on the main looper until the adapter or
 * child count reaches the expected number of rows. The list helper returns the RecyclerView inside
 * the paginated view.
 */
package com.vk.newsfeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.content.Intent;
import com.vk.pushes.FirebasePushService;
import org.robolectric.Robolectric;
import android.widget.EditText;
import android.support.v7.widget.RecyclerView;
import android.widget.PopupMenu;
import android.view.View;
import android.widget.TextView;

import apistub.ApiServer;
import apistub.methods.ModelsData;
import apistub.methods.NewsfeedMethods;
import apistub.methods.UserNotificationsMethods;
import com.dalsaza.lite.FragmentWrapperActivity;
import com.dalsaza.lite.R;
import com.dalsaza.lite.api.TestApi;
import com.vk.api.base.ApiConfig;
import com.vk.common.view.UserNotificationView;
import com.vk.core.fragments.FragmentEntry;
import com.vk.navigation.Navigator;
import com.vk.wall.thread.CommentThreadFragment;
import com.vk.lists.RecyclerPaginatedView;
import com.vk.menu.NewsfeedMenuHolder;
import com.vk.common.cache.SerializerCache;
import com.vk.newsfeed.controllers.NewsfeedController;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

/** The menu's news row opens the feed: its posts page by page, its notification cards, the top subscriptions' counters. */
@RunWith(RobolectricTestRunner.class)
public class NewsfeedScreenTest {
    private ApiServer server;
    /**
     * The server store's newsfeed area, shared by the tests for adding posts, notifications, ads,
     * widgets and lists.
     */
    private NewsfeedMethods.Data feed;

    @Before
    public void start() throws Exception {
        server = TestApi.start();
        server.store().addUser(2, "bo@example.com", "pw", "Bo", "Ray");
        // User 3 is not a friend, which the paging test uses to check that their post stays out.
        server.store().addUser(3, "cy@example.com", "pw", "Cy", "Park");
        server.store().area(ModelsData.class).friends.put(1, new HashSet<>(Collections.singletonList(2)));
        feed = server.store().area(NewsfeedMethods.Data.class);
        // Each test starts with no feed kept from another.
        SerializerCache.INSTANCE.remove(NewsfeedController.INSTANCE.getCacheKey(0, false));
        TestApi.signIn();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void showsTheFeedsPostsPageByPage() throws Exception {
        // Posts are added newest first, ids 15 down to 1, each with a like count equal to its id,
        // so the top post shows Post 15 and 15 likes.
        for (int i = 15; i >= 1; i--) feed.posts.add(new JSONObject().put("owner_id", 2).put("id", i).put("text", "Post " + i).put("likes", new JSONObject().put("count", i)));
        // The non-friend's post must not count: 15 friend posts at 3 rows each make 45.
        feed.posts.add(new JSONObject("{owner_id:3,id:1,text:'Not a friend'}"));
        RecyclerView list = list(TestApi.openFromMenu(NewsfeedMenuHolder.class));
        // Pages hold 10 posts, 3 rows each (header, text, likes): the list's end shows on the screen, so it asks for the next page (the rest of the friend's posts).
        TestApi.runMainLooperUntil(() -> list.getAdapter().getItemCount() == 45);
        // Child 0 is the header row; the text row joins the author's name and the post text with a
        // newline.
        assertEquals("Bo Ray\nPost 15", ((TextView) list.getChildAt(1).findViewById(R.id.entry_text)).getText().toString());
        assertEquals("15 likes", ((TextView) list.getChildAt(2).findViewById(R.id.entry_text)).getText().toString());
    }

    /** With inline comments on for the account, a post's last three comments show under it, then a footer. */
    @Test
    public void lastThreeCommentsShowUnderThePost() throws Exception {
        // The flag is set on user 1's info and then signIn runs again, because the sign-in in the
        // Before method ran without it.
        server.store().user(1).info.put("inline_comments", "1");
        TestApi.signIn();
        feed.posts.add(new JSONObject("{owner_id:2,id:1,text:'Hi'}"));
        // Four comments, c1 to c4, on owner 2's post 1; only the last three show.
        for (int i = 1; i <= 4; i++) {
            server.store().area(apistub.methods.WallMethods.Data.class).comments.add(new JSONObject().put("id", i).put("owner_id", 2).put("post_id", 1).put("from_id", 2).put("text", "c" + i));
        }
        RecyclerView list = list(TestApi.openFromMenu(NewsfeedMenuHolder.class));
        // Seven rows: the post's three, the comments c2, c3 and c4 at positions 3 to 5, then the
        // footer.
        TestApi.runMainLooperUntil(() -> list.getAdapter().getItemCount() == 7);
        assertEquals("Bo Ray: c2", ((TextView) list.getChildAt(3).findViewById(R.id.entry_text)).getText().toString());
        assertEquals("Bo Ray: c4", ((TextView) list.getChildAt(5).findViewById(R.id.entry_text)).getText().toString());
    }

    @Test
    public void notificationCardHides() throws Exception {
        feed.posts.add(new JSONObject("{owner_id:2,id:1,text:'Hi'}"));
        feed.notifications.add(new JSONObject("{id:7,title:'Your year',subtitle:'See it',link:'http://localhost/year'}"));
        RecyclerView list = list(TestApi.openFromMenu(NewsfeedMenuHolder.class));
        // Four items: the notification card first, then the post's three rows.
        TestApi.runMainLooperUntil(() -> list.getAdapter().getItemCount() == 4);
        UserNotificationView card = (UserNotificationView) list.getChildAt(0);
        assertEquals("Your year", ((TextView) card.findViewById(R.id.user_notification_title)).getText().toString());
        assertEquals("See it", ((TextView) card.findViewById(R.id.user_notification_subtitle)).getText().toString());

        // Hide sends the request; the server keeps it and the card goes from the feed.
        card.findViewById(R.id.user_notification_hide).performClick();
        Map<Integer, java.util.Set<Integer>> hidden = server.store().area(UserNotificationsMethods.Data.class).hidden;
        // Hiding removes one item, leaving 3, and the server's hidden map then holds notification
        // 7 under user 1.
        TestApi.runMainLooperUntil(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(Collections.singleton(7), hidden.get(1));
        assertTrue(!(list.getChildAt(0) instanceof UserNotificationView));
    }

    @Test
    public void cachedFeedShowsWithoutTheServer() throws Exception {
        server.store().user(1).info.put("inline_comments", "1");
        TestApi.signIn();
        feed.posts.add(new JSONObject("{owner_id:2,id:1,text:'Hi'}"));
        server.store().area(apistub.methods.WallMethods.Data.class).comments.add(new JSONObject("{id:1,owner_id:2,post_id:1,from_id:2,text:'c1'}"));
        feed.notifications.add(new JSONObject("{id:8,title:'Cached card'}"));
        RecyclerView first = list(TestApi.openFromMenu(NewsfeedMenuHolder.class));
        // Six items: the card, the post's three rows, one inline comment and its footer.
        TestApi.runMainLooperUntil(() -> first.getAdapter().getItemCount() == 6);

        // The server gone, the feed opened again shows the page (with its inline comment and footer rows) and card it kept (less than a day old);
        // its failed reload leaves them, telling the error in the list's footer, whose retry loads the page once the server is back.
        ApiConfig.setHost("http://localhost:1");
        FragmentWrapperActivity host = TestApi.openFromMenu(NewsfeedMenuHolder.class);
        RecyclerView again = list(host);
        // Seven items: the six kept rows plus the list's footer row with the error, while the
        // paginated view's own error view stays hidden.
        TestApi.runMainLooperUntil(() -> again.getAdapter().getItemCount() == 7);
        assertEquals(View.GONE, ((RecyclerPaginatedView) host.findViewById(R.id.newsfeed_list)).getErrorView().getVisibility());
        // The host is restored before retry is tapped so the reload can succeed.
        ApiConfig.setHost(server.url());
        // Position 6 is the error footer; the control clicked next is child 1 of its first child
        // group, and success brings the list back to six items.
        TestApi.runMainLooperUntil(() -> again.findViewHolderForAdapterPosition(6) != null);
        ((android.view.ViewGroup) ((android.view.ViewGroup) again.findViewHolderForAdapterPosition(6).itemView).getChildAt(0)).getChildAt(1).performClick();
        TestApi.runMainLooperUntil(() -> again.getAdapter().getItemCount() == 6);
    }

    @Test
    public void newerFeedWaitsBehindFreshNews() throws Exception {
        // Twelve posts make 36 rows once both pages are in; the first page alone is 10 posts, 30
        // rows.
        for (int i = 12; i >= 1; i--) feed.posts.add(new JSONObject().put("owner_id", 2).put("id", i).put("text", "Old " + i));
        RecyclerView first = list(TestApi.openFromMenu(NewsfeedMenuHolder.class));
        TestApi.runMainLooperUntil(() -> first.getAdapter().getItemCount() == 36);
        // Opened again: the kept first page shows, the server's newer one waits behind the button; then the feed pages on from it to its end.
        feed.posts.add(0, new JSONObject("{owner_id:2,id:13,text:'New'}"));
        FragmentWrapperActivity host;
        RecyclerView list;
        // Leaving this block lets the server's newer page arrive, after which the button shows.
        synchronized (feed) { // the server's page waits until the kept one shows
            host = TestApi.openFromMenu(NewsfeedMenuHolder.class);
            list = list(host);
            TestApi.runMainLooperUntil(() -> list.getAdapter().getItemCount() == 30);
        }
        View button = host.findViewById(R.id.fresh_news_button);
        TestApi.runMainLooperUntil(() -> button.getVisibility() == View.VISIBLE);
        // The newer page does not replace the shown rows by itself; the count stays at 30 until
        // the button is tapped.
        assertEquals(30, list.getAdapter().getItemCount());
        button.performClick();
        // 39 rows: the new first page of 10 posts, 13 down to 4, is 30 rows, and paging on adds
        // the last 3 posts as 9 rows.
        TestApi.runMainLooperUntil(() -> list.getAdapter().getItemCount() == 39);
        // Position 1 is the text row of the top post, now post 13.
        assertEquals("Bo Ray\nNew", ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.entry_text)).getText().toString());
    }

    @Test
    public void photoRowAndDocumentCardOpeningTheDocument() throws Exception {
        feed.posts.add(new JSONObject("{owner_id:2,id:6,text:'File',attachments:[{type:'photo',photo:{id:5,owner_id:2,sizes:[{url:'http://localhost:1/p5.jpg',width:800,height:600}]}},"
                + "{type:'doc',doc:{id:3,owner_id:2,title:'notes.pdf',ext:'pdf',size:2048,url:'http://localhost/doc3'}}]}"));
        RecyclerView list = list(TestApi.openFromMenu(NewsfeedMenuHolder.class));
        // The photo row is child 2 and the document card child 3.
        TestApi.runMainLooperUntil(() -> list.getChildCount() == 5);
        assertTrue(list.getChildViewHolder(list.getChildAt(2)) instanceof com.vk.newsfeed.holders.attachments.PhotoHolder);
        View card = list.getChildAt(3);
        assertEquals("notes.pdf", ((TextView) card.findViewById(R.id.attach_title)).getText().toString());
        // A size of 2048 bytes shows as 2.0 KB, that is 2048 / 1024.
        assertEquals("Document 2.0 KB", ((TextView) card.findViewById(R.id.attach_subtitle)).getText().toString());
        card.performClick();
        assertEquals("http://localhost/doc3", TestApi.nextStartedActivity().getDataString());
    }

    @Test
    public void showsTopSubscriptionsCounters() {
        // The first number of each array is the count shown: 3 for Bo Ray, and 150 for Cy Park,
        // which shows as 99+ and comes first.
        server.store().area(ModelsData.class).subscriptions.put(1, new java.util.HashMap<>(Map.of(2, new long[]{3, 100}, 3, new long[]{150, 200})));
        FragmentWrapperActivity host = TestApi.openFromMenu(NewsfeedMenuHolder.class);
        TextView counters = host.findViewById(R.id.newsfeed_counters);
        // The counters view stays hidden until the counts arrive.
        TestApi.runMainLooperUntil(() -> counters.getVisibility() == View.VISIBLE);
        assertEquals("New posts: Cy Park 99+, Bo Ray 3", counters.getText().toString());
    }

    @Test
    public void rowMenuOpensThePostsComments() throws Exception {
        feed.posts.add(new JSONObject("{owner_id:2,id:4,text:'Hi'}"));
        RecyclerView list = list(TestApi.openFromMenu(NewsfeedMenuHolder.class));
        TestApi.runMainLooperUntil(() -> list.getChildCount() == 3);
        // Child 0 is the post's header, which holds the menu button.
        list.getChildAt(0).findViewById(R.id.entry_menu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The popup's item listener is called directly with the menu's first item, which opens the
        // post's comments.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(0));
        Bundle args = ((FragmentEntry) TestApi.nextStartedActivity().getParcelableExtra(Navigator.KEY_FRAGMENT_ENTRY)).getArgs();
        assertEquals(2, args.getInt(CommentThreadFragment.KEY_OWNER_ID));
        assertEquals(4, args.getInt(CommentThreadFragment.KEY_POST_ID));
    }

    @Test
    public void ownPostEditedFromItsMenu() throws Exception {
        feed.posts.add(new JSONObject("{owner_id:1,id:5,text:'Draft'}"));
        RecyclerView list = list(TestApi.openFromMenu(NewsfeedMenuHolder.class));
        TestApi.runMainLooperUntil(() -> list.getChildCount() == 3);
        list.getChildAt(0).findViewById(R.id.entry_menu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // findItem(1) looks the item up by id, not by position; here it edits the signed-in user's
        // own post, owner 1.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(1));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(" Final ");
        // The text typed with spaces round it must be saved as Final, so the edit trims it.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApi.runMainLooperUntil(() -> ((TextView) list.getChildAt(1).findViewById(R.id.entry_text)).getText().toString().endsWith("\nFinal"));
        // The store's post text changed too, so the edit reached the server.
        assertEquals("Final", feed.posts.get(0).getString("text"));
    }

    @Test
    public void promotionEventUpdatesThePostsRow() throws Exception {
        // The easy_promote block adds a fourth row, at index 3, showing its text.
        feed.posts.add(new JSONObject("{owner_id:2,id:1,text:'Hi',easy_promote:{status:1,text:'Promote it'}}"));
        RecyclerView list = list(TestApi.openFromMenu(NewsfeedMenuHolder.class));
        TestApi.runMainLooperUntil(() -> list.getChildCount() == 4);
        assertEquals("Promote it", ((TextView) list.getChildAt(3).findViewById(R.id.entry_text)).getText().toString());
        Bundle push = new Bundle();
        // The push names the post as 2_1, owner 2 and id 1, matching the shown post, and gives it
        // status 4 with new text.
        for (String[] pair : new String[][] {{"type", "easy_promote"}, {"post_id", "2_1"}, {"status", "4"}, {"text", "Promotion running"}}) push.putString(pair[0], pair[1]);
        // Starting FirebasePushService with the bundle as intent extras delivers the push, after
        // which the row's text changes.
        Robolectric.buildService(FirebasePushService.class, new Intent().putExtras(push)).create().startCommand(0, 1);
        TestApi.runMainLooperUntil(() -> ((TextView) list.getChildAt(3).findViewById(R.id.entry_text)).getText().toString().equals("Promotion running"));
    }

    @Test
    public void adOpensItsLink() throws Exception {
        feed.ads.add(new JSONObject("{title:'Shoes',ad_type:'Shop',age_restriction:'18+',description:'Good shoes',link:'http://localhost/shoes'}"));
        RecyclerView list = list(TestApi.openFromMenu(NewsfeedMenuHolder.class));
        TestApi.runMainLooperUntil(() -> list.getChildCount() == 3);
        View ad = list.getChildAt(1);
        assertEquals("Shoes", ((TextView) ad.findViewById(R.id.title)).getText().toString());
        // The ad's footer stays hidden, and its action button starts an intent with the link as
        // data.
        assertEquals(View.GONE, ad.findViewById(R.id.footer).getVisibility());
        ad.findViewById(R.id.action_btn).performClick();
        assertEquals("http://localhost/shoes", TestApi.nextStartedActivity().getDataString());
    }

    @Test
    public void widgetOfAKnownKindShowsItsTitle() throws Exception {
        // The type 99 widget does not show; the loop collects every non-empty entry_text to prove
        // the type 3 title is the only text row.
        feed.widgets.add(new JSONObject("{type:99,title:'Unknown'}"));
        feed.widgets.add(new JSONObject("{type:3,title:'League table',head:[{text:'Team'}],body:[[{text:'Reds'}]]}"));
        RecyclerView list = list(TestApi.openFromMenu(NewsfeedMenuHolder.class));
        TestApi.runMainLooperUntil(() -> list.getChildCount() > 1);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.entry_text);
            if (text != null && text.length() > 0) texts.add(text.getText().toString());
        }
        assertEquals(Arrays.asList("League table"), texts);
    }

    /** The user's lists fill the sections spinner; the one picked opens its section, the posts of its sources only. */
    @Test
    public void sectionPickedShowsItsFeed() throws Exception {
        feed.posts.add(new JSONObject("{owner_id:2,id:1,text:'From Bo'}"));
        feed.posts.add(new JSONObject("{owner_id:3,id:1,text:'From Cy'}"));
        // Two lists for user 1; the spinner holds three entries, one more than the lists, and
        // index 2 is Cy only, whose sole source is user 3.
        feed.lists.put(1, Arrays.asList(new JSONObject("{id:4,title:'Work',source_ids:[2]}"), new JSONObject("{id:5,title:'Cy only',source_ids:[3]}")));
        android.view.ViewGroup toolbar = TestApi.openFromMenu(NewsfeedMenuHolder.class).findViewById(R.id.newsfeed_toolbar);
        android.widget.Spinner spinner = null;
        // The spinner is found by type among the toolbar's children, and the last Spinner found is
        // used.
        for (int i = 0; i < toolbar.getChildCount(); i++) if (toolbar.getChildAt(i) instanceof android.widget.Spinner) spinner = (android.widget.Spinner) toolbar.getChildAt(i);
        android.widget.SpinnerAdapter sections = spinner.getAdapter();
        TestApi.runMainLooperUntil(() -> sections.getCount() == 3);
        assertEquals("Cy only", sections.getItem(2));
        // Selecting position 2 starts a new activity for that section, built from
        // nextStartedActivity below.
        spinner.getOnItemSelectedListener().onItemSelected(spinner, null, 2, 2);
        RecyclerView list = list(Robolectric.buildActivity(FragmentWrapperActivity.class, TestApi.nextStartedActivity()).setup().get());
        // Only user 3's post shows, three rows with its text at child 1, although user 3 is not a
        // friend.
        TestApi.runMainLooperUntil(() -> list.getChildCount() == 3);
        assertEquals("Cy Park\nFrom Cy", ((TextView) list.getChildAt(1).findViewById(R.id.entry_text)).getText().toString());
    }

    private static RecyclerView list(FragmentWrapperActivity host) {
        return ((RecyclerPaginatedView) host.findViewById(R.id.newsfeed_list)).getRecyclerView();
    }
}
