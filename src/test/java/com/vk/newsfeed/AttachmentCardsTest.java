/*
 * Checks two kinds of newsfeed content against the test server: a friend's post with article and
 * artist attachments, and an apps carousel. Each test clears the cached first feed page through
 * SerializerCache so the feed loads from the server, signs in, opens the feed from the menu and
 * waits for the list's row count. The server is kept in a field so the After method can stop it
 * after either test.
 */
package com.vk.newsfeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import apistub.ApiServer;
import apistub.methods.AppsMethods;
import apistub.methods.ModelsData;
import apistub.methods.NewsfeedMethods;
import com.dalsaza.lite.R;
import com.dalsaza.lite.api.TestApi;
import com.vk.common.cache.SerializerCache;
import com.vk.core.fragments.FragmentEntry;
import com.vk.lists.RecyclerPaginatedView;
import com.vk.menu.NewsfeedMenuHolder;
import com.vk.navigation.Navigator;
import com.vk.newsfeed.controllers.NewsfeedController;
import java.util.Collections;
import java.util.HashSet;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** A feed post's article and artist cards (the article is bookmarked from its card and opens), and the feed's apps carousel. */
@RunWith(RobolectricTestRunner.class)
public class AttachmentCardsTest {
    private ApiServer server;

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void postsArticleAndArtistCards() throws Exception {
        server = TestApi.start();
        // User 2 is added and made user 1's friend, whose posts the feed then shows.
        server.store().addUser(2, "bo@example.com", "pw", "Bo", "Ray");
        ModelsData models = server.store().area(ModelsData.class);
        models.friends.put(1, new HashSet<>(Collections.singletonList(2)));
        // The article's owner 2 and id 5 give the fave entry article 2_5 checked below, and its
        // url gains ?ref=news when opened.
        JSONObject article = new JSONObject("{id:5,owner_id:2,title:'Long read',url:'http://localhost/a5'}");
        models.articles.add(article);
        server.store().area(NewsfeedMethods.Data.class).posts.add(new JSONObject().put("owner_id", 2).put("id", 7).put("text", "Read")
                .put("attachments", new org.json.JSONArray().put(new JSONObject().put("type", "article").put("article", article))
                        .put(new JSONObject("{type:'artist',artist:{id:'a1',name:'The Band'}}"))));
        SerializerCache.INSTANCE.remove(NewsfeedController.INSTANCE.getCacheKey(0, false));
        TestApi.signIn();
        RecyclerView list = ((RecyclerPaginatedView) TestApi.openFromMenu(NewsfeedMenuHolder.class).findViewById(R.id.newsfeed_list)).getRecyclerView();
        // Five rows for the one post, with the article card at child 2 and the artist card at
        // child 3.
        TestApi.runMainLooperUntil(() -> list.getChildCount() == 5);
        View card = list.getChildAt(2);
        assertEquals("Long read", ((TextView) card.findViewById(R.id.title)).getText().toString());
        assertEquals("Bo Ray", ((TextView) card.findViewById(R.id.subtitle)).getText().toString());
        card.findViewById(R.id.fave_btn).performClick();
        // The button turns activated only once the fave request has finished, so the store check
        // follows the wait.
        TestApi.runMainLooperUntil(() -> card.findViewById(R.id.fave_btn).isActivated());
        assertTrue(models.faves.get(1).contains("article 2_5"));
        card.performClick();
        // The opened page is read from the FragmentEntry parcelled into the started intent under
        // Navigator.KEY_FRAGMENT_ENTRY.
        FragmentEntry page = TestApi.nextStartedActivity().getParcelableExtra(Navigator.KEY_FRAGMENT_ENTRY);
        assertEquals("http://localhost/a5?ref=news", page.getArgs().getString("url"));
        View artist = list.getChildAt(3);
        assertEquals("The Band", ((TextView) artist.findViewById(R.id.title)).getText().toString());
        // Taps closer than 400 ms count once.
        android.os.SystemClock.sleep(500);
        artist.performClick();
        page = TestApi.nextStartedActivity().getParcelableExtra(Navigator.KEY_FRAGMENT_ENTRY);
        assertEquals("a1", page.getArgs().getString("artist_id"));
    }

    @Test
    public void appsCarouselShowsTheAppsNotAddedAndOpensOne() throws Exception {
        server = TestApi.start();
        // Two apps in one section; app 2 is already among user 1's favorites, so only Chess, app
        // 1, shows in the carousel.
        server.store().area(ModelsData.class).appSections.add(new JSONObject("{id:'games',title:'Games',apps:[{id:1,title:'Chess',icons:[{url:'c',width:75,height:75}]},{id:2,title:'Go',icons:[{url:'g',width:75,height:75}]}]}"));
        server.store().area(AppsMethods.Data.class).favorites.put(1, new java.util.ArrayList<>(Collections.singletonList(2)));
        SerializerCache.INSTANCE.remove(NewsfeedController.INSTANCE.getCacheKey(0, false));
        TestApi.signIn();
        RecyclerView list = ((RecyclerPaginatedView) TestApi.openFromMenu(NewsfeedMenuHolder.class).findViewById(R.id.newsfeed_list)).getRecyclerView();
        // Both the feed list and the carousel's inner list must be laid out before the card can be
        // read.
        TestApi.runMainLooperUntil(() -> list.getChildCount() == 1 && ((RecyclerView) list.getChildAt(0).findViewById(R.id.list)).getChildCount() == 1);
        View carousel = list.getChildAt(0);
        View card = ((RecyclerView) carousel.findViewById(R.id.list)).getChildAt(0);
        assertEquals("Chess", ((TextView) card.findViewById(R.id.title)).getText().toString());
        carousel.findViewById(R.id.button).performClick();
        // The more button's click shows only as a log line, so the test searches ShadowLog for the
        // event name together with apps_carousel_1.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("feed_carousel_click_more_button") && l.msg.contains("apps_carousel_1")));
        card.performClick();
        // The card starts an intent whose data URL names app 1 with the feed_carousel ref.
        assertTrue(TestApi.nextStartedActivity().getDataString().contains("/app1?ref=feed_carousel"));
    }
}
