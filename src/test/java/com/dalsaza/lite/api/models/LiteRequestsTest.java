/*
 * Checks requests of the models area against a local ApiServer whose ModelsData area each test
 * fills. Setup adds two more users and two groups: group 5 with photo g5, and group 6, an event
 * starting at 100. It then signs in as user 1. Each test adds its own records, runs the requests
 * with execSync and compares the parsed models with what it stored. The after hook stops the
 * server.
 */
package com.dalsaza.lite.api.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import apistub.ApiServer;
import apistub.methods.ModelsData;
import com.dalsaza.lite.api.TestApi;
import com.dalsaza.lite.api.apps.AppsGetSections;
import com.dalsaza.lite.api.groups.GroupsGet;
import com.dalsaza.lite.api.j.GetPodcastListPage;
import com.dalsaza.lite.api.j.GetPodcastPage;
import com.dalsaza.lite.api.narratives.NarrativeGetById;
import com.dalsaza.lite.api.narratives.NarrativeGetMore;
import com.dalsaza.lite.api.p.UtilsProxiesPreferences;
import com.dalsaza.lite.api.photos.PhotosGet;
import com.dalsaza.lite.api.photos.PhotosRemoveTag;
import com.dalsaza.lite.api.store.StickerFilter;
import com.dalsaza.lite.api.store.StoreGetFriendsList;
import com.dalsaza.lite.api.video.VideoDeleteComment;
import com.dalsaza.lite.api.video.VideoGetStreamSearchOption;
import com.dalsaza.lite.api.video.VideoIsAdded;
import com.dalsaza.lite.api.video.VideoLiveGetGiftCatalog;
import com.dalsaza.lite.api.video.VideoStopHeartbeat;
import com.dalsaza.lite.api.video.VideoTrackActionButtonClick;
import com.dalsaza.lite.data.VKList;
import com.vk.api.photos.GetCommunityPhotosCounter;
import com.vk.api.sdk.exceptions.VKApiExecutionException;
import com.vk.dto.narratives.Narrative;
import com.vk.dto.podcast.PodcastPage;
import com.vk.dto.stickers.StickerStockItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The com.dalsaza.lite.api requests of the models area, answered by the API server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LiteRequestsTest {
    private ApiServer server;
    private ModelsData data;

    @Before
    public void start() throws Exception {
        server = TestApi.start();
        server.store().addUser(2, "bo@example.com", "pw", "Bo", "Ray");
        server.store().addUser(3, "cy@example.com", "pw", "Cy", "Fox");
        data = server.store().area(ModelsData.class);
        // Owner id -5 in the later tests refers to this group, which is where the owner name Cats
        // and the photo g5 in the podcast and narrative checks come from.
        data.groups.put(5, new JSONObject("{id:5,name:'Cats',type:'group',photo_100:'g5'}"));
        data.groups.put(6, new JSONObject("{id:6,name:'Fest',type:'event',start_date:100}"));
        TestApi.signIn();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void appSectionsOfThePlatform() throws Exception {
        // Only sections whose platforms include the requested one come back, so the ios-only
        // section is dropped and one remains.
        data.appSections.add(new JSONObject("{id:'games',title:'Games',platforms:['android'],apps:[{id:9,title:'Chess',icons:[{url:'c',width:75,height:75}]}]}"));
        data.appSections.add(new JSONObject("{id:'ios_only',title:'iOS',platforms:['ios'],apps:[]}"));

        VKList<AppsGetSections.Section> sections = new AppsGetSections("android").execSync();

        assertEquals(1, sections.size());
        assertEquals("Chess", sections.get(0).getApps().get(0).title);
        // The only icon is 75 wide, yet asking for width 50 still returns it.
        assertEquals("c", sections.get(0).getApps().get(0).icon.getImageByWidth(50).getUrl());
    }

    @Test
    public void userGroupsFilteredAndPaged() throws Exception {
        // User 1 belongs to groups 5 and 6. The events filter keeps only group 6, whose type event
        // is read as 1 and whose start_date becomes startTime.
        data.members.put(5, new HashSet<>(Arrays.asList(1)));
        data.members.put(6, new HashSet<>(Arrays.asList(1, 2)));

        VKList<Group> events = new GroupsGet(1).setFilter("events").setPaging(10, 0).execSync();
        // Count 1 at offset 1 skips group 5 and returns Fest, while getTotal still counts both
        // memberships, 2.
        VKList<Group> second = new GroupsGet(1).setPaging(1, 1).execSync();

        assertEquals(1, events.size());
        assertEquals(100, events.get(0).startTime);
        assertEquals(1, events.get(0).type);
        assertEquals(2, second.getTotal());
        assertEquals("Fest", second.get(0).name);
    }

    @Test
    public void podcastEpisodesWithTheirOwnerAndOneEpisodePage() throws Exception {
        for (int id = 1; id <= 3; id++) {
            data.episodes.add(new JSONObject().put("id", id).put("owner_id", -5).put("title", "Ep" + id).put("artist", "Cats"));
        }

        com.vk.dto.podcast.PodcastListPage list = new GetPodcastListPage(-5, 2).execSync();
        PodcastPage page = new GetPodcastPage(-5, 2, 10).execSync();

        // The list page takes its owner's name and photo from group 5 and holds two of the three
        // episodes; the page for episode 2 has it as its track and the other two as other
        // episodes.
        assertEquals("Cats", list.getOwnerName());
        assertEquals("g5", list.getOwnerPhoto());
        assertEquals(2, list.getEpisodes().size());
        assertEquals("Ep2", page.getTrack().title);
        assertEquals(2, page.getOtherEpisodes().size());
        try {
            // Owner -99 has no group in the store, and the request must throw instead of returning
            // an empty page.
            new GetPodcastListPage(-99, 2).execSync();
            fail();
        } catch (VKApiExecutionException expected) {
        }
    }

    @Test
    public void narrativeByIdAndMoreWithTheirOwners() throws Exception {
        data.narratives.add(new JSONObject("{id:3,owner_id:2,title:'Trip'}"));
        data.narratives.add(new JSONObject("{id:4,owner_id:-5,title:'Kittens'}"));

        Narrative trip = new NarrativeGetById(3, 2).execSync();
        VKList<Narrative> more = new NarrativeGetMore(2, 3, 0, 10).execSync();

        // Narrative 3 takes its owner name from user 2's record. The more request returns only the
        // other narrative, whose owner -5 is named after group 5.
        assertEquals("Trip", trip.getTitle());
        assertEquals("Bo Ray", trip.getOwner().getName());
        assertEquals(1, more.size());
        assertEquals("Cats", more.get(0).getOwner().getName());
    }

    @Test
    public void proxyNoticeOnlyForTypesThreeAndFour() throws Exception {
        data.proxyNotice = new JSONObject("{type:3,title:'Blocked?',message:'Use a proxy',button:'Turn on',url:'https://p'}");
        UtilsProxiesPreferences.ProxyNotice notice = new UtilsProxiesPreferences("m1", Collections.singletonMap("net", "wifi")).execSync();
        assertEquals("Use a proxy", notice.message);
        assertEquals("https://p", notice.url);
        // The map passed to the request is logged on the server as JSON text, one log entry per
        // call.
        assertEquals("{\"net\":\"wifi\"}", data.proxyLogs.get(0));

        // With type 1 a ProxyNotice still comes back, but its title is null.
        data.proxyNotice.put("type", 1);
        assertNull(new UtilsProxiesPreferences("m1", Collections.emptyMap()).execSync().title);
    }

    @Test
    public void photosOfAnAlbumOrOwnerAndTagRemovalAndCommunityCounter() throws Exception {
        data.albums.add(new JSONObject("{id:1,owner_id:-5,title:'Main'}"));
        for (int id = 1; id <= 3; id++) {
            // Photos 1 and 2 are in album 1 and photo 3 is in album 2, and only photo 1 is hidden.
            // Each photo has tag 7 for user 2 and one 10 by 20 size.
            data.photos.add(new JSONObject().put("id", id).put("owner_id", -5).put("album_id", id < 3 ? 1 : 2).put("hidden", id == 1 ? 1 : 0)
                    .put("tags", new JSONArray("[{id:7,user_id:2}]")).put("sizes", new JSONArray("[{url:'p',width:10,height:20}]")));
        }

        // Album 1 holds photos 1 and 2, the hidden one included, which gives 2.
        assertEquals(2, new PhotosGet(-5, 1, 0, 10).execSync().size());
        assertEquals(3, new PhotosGet(-5, 0, 0, 10, true).execSync().get(0).id);
        assertTrue(new PhotosRemoveTag(-5, 2, 7).execSync());
        // Removing tag 7 from photo 2 empties its tags array; photo 2 sits at index 1 of the list.
        assertEquals(0, data.photos.get(1).getJSONArray("tags").length());
        // The positive 5 here names the community whose photos are stored under owner -5. The
        // expected album size 1 and first photo 2 both leave out photo 1, the hidden one.
        GetCommunityPhotosCounter.Result counter = new GetCommunityPhotosCounter(5, 1).withCount(5).withLoadAlbum().execSync();
        assertEquals(1, counter.getAlbum().size);
        assertEquals(2, counter.getPhotos().get(0).id);
    }

    @Test
    public void friendsToGiftAPackAndTheStockFilter() throws Exception {
        // User 1's friends are 2 and 3, and user 3 already has product 11, so only user 2 is
        // offered for the gift.
        data.friends.put(1, new HashSet<>(Arrays.asList(2, 3)));
        data.stickers.put(3, new HashSet<>(Arrays.asList(11)));

        VKList<com.dalsaza.lite.UserProfile> friends = new StoreGetFriendsList(11, "1").execSync();
        assertEquals(1, friends.size());
        assertEquals("Bo Ray", friends.get(0).fullName);

        // The filter matches only when the item's id is listed and the third constructor argument
        // is false: 11 with false passes, while 11 with true and 12 both fail.
        StickerFilter filter = new StickerFilter();
        filter.productIds = new ArrayList<>(Arrays.asList(11));
        assertTrue(filter.matches(new StickerStockItem(11, "Cats", false)));
        assertFalse(filter.matches(new StickerStockItem(11, "Cats", true)));
        assertFalse(filter.matches(new StickerStockItem(12, "Dogs", false)));
    }
}
