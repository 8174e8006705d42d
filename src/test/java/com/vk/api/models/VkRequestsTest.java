/*
 * Each test fills the server's model data for one request family, runs the requests synchronously
 * with execSync, and checks the parsed result. Where a request writes, it also checks the server
 * data. Before every test a fresh server is started with user 2 and group 5 and the user is signed
 * in; after every test the server is stopped, so the tests share no state. Owner id -5 resolves to
 * group 5, which is why "Cats" appears in so many results.
 */
package com.vk.api.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import apistub.ApiServer;
import apistub.methods.ModelsData;
import com.dalsaza.lite.api.TestApi;
import com.dalsaza.lite.data.VKList;
import com.vk.api.articles.ArticlesGetByLink;
import com.vk.api.audio.AudioGetCatalog;
import com.vk.api.docs.DocsSave1;
import com.vk.api.docs.DocsSaveResult;
import com.vk.api.fave.FaveAddNarrative;
import com.vk.api.fave.FaveMarkSeen;
import com.vk.api.fave.FaveRemoveGood;
import com.vk.api.identity.IdentityAddAddress;
import com.vk.api.identity.IdentityDeleteEmail;
import com.vk.api.identity.IdentityEditPhone;
import com.vk.api.identity.IdentityGetLabels;
import com.vk.api.l.MasksGetVoipCatalog;
import com.vk.api.l.MasksMarkAsViewed;
import com.vk.api.notifications.NotificationsAction;
import com.vk.api.notifications.NotificationsEnableSettings;
import com.vk.api.notifications.NotificationsGetGrouped;
import com.vk.api.notifications.NotificationsGetSettings;
import com.vk.api.o.NewsfeedGetTopSubscriptions;
import com.vk.api.places.GeoLocationSearch;
import com.vk.api.polls.PoolsGetPhotoUploadServer;
import com.vk.api.sdk.exceptions.VKApiExecutionException;
import com.vk.core.common.VkPaginationList;
import com.vk.dto.articles.Article;
import com.vk.dto.common.GeoLocation;
import com.vk.dto.identity.IdentityAddress;
import com.vk.dto.identity.IdentityLabel;
import com.vk.dto.music.Section;
import com.vk.dto.newsfeed.SubscriptionCounter;
import com.vk.dto.notifications.NotificationsGetGroupedResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The com.vk.api requests of the models area, answered by the API server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VkRequestsTest {
    /**
     * Started in start and stopped in stop, once per test.
     */
    private ApiServer server;
    /**
     * The models area of the current server, filled by each test before it calls a request.
     */
    private ModelsData data;

    @Before
    public void start() throws Exception {
        server = TestApi.start();
        server.store().addUser(2, "bo@example.com", "pw", "Bo", "Ray");
        data = server.store().area(ModelsData.class);
        // Referenced as owner -5 throughout; its members_count of 1200 feeds the subscriptions
        // title.
        data.groups.put(5, new JSONObject("{id:5,name:'Cats',photo_100:'g5',members_count:1200}"));
        TestApi.signIn();
    }

    @After
    public void stop() {
        // Stopping here lets the next test's start begin from an empty store.
        server.stop();
    }

    @Test
    public void articleByLinkWithItsAuthor() throws Exception {
        data.articles.add(new JSONObject("{id:1,owner_id:-5,title:'Purr',url:'https://me.example/@cats-purr'}"));
        data.articles.add(new JSONObject("{id:2,owner_id:2,title:'Other',url:'https://me.example/@bo-other'}"));

        // Only the article whose url equals the link is returned, with its owner resolved from -5
        // to the group.
        VKList<Article> found = new ArticlesGetByLink("https://me.example/@cats-purr").execSync();

        assertEquals(1, found.size());
        assertEquals("Cats", found.get(0).getOwner().getName());
    }

    @Test
    public void musicCatalogDropsEmptyAndUnknownSectionsAndNamesPlaylistOwners() throws Exception {
        data.musicSections.add(new JSONObject("{id:'s1',title:'Top',type:'audios_list',audios:[{id:1,owner_id:2,title:'Song',artist:'Bo'}]}"));
        data.musicSections.add(new JSONObject("{id:'s2',title:'Empty',type:'audios_list',audios:[]}"));
        data.musicSections.add(new JSONObject("{id:'s3',title:'Lists',type:'playlists',playlists:[{id:4,owner_id:-5,title:'Purr'},{id:5,owner_id:1,title:'Mine'}]}"));
        data.musicSections.add(new JSONObject("{id:'s4',title:'New kind',type:'stories'}"));

        VKList<Section> sections = new AudioGetCatalog.Builder("test").setCount(10).build().execSync();

        // Of the four sections, the empty list s2 and the unknown type stories are dropped,
        // leaving s1 and s3 in their original order.
        assertEquals(2, sections.size());
        assertEquals("Song", sections.get(0).getAudios().get(0).title);
        assertEquals("Cats", sections.get(1).getPlaylists().get(0).getOwner().ownerName());
        // The playlist owned by 1 gets no owner object, while the one owned by -5 gets the group's
        // name.
        assertEquals(null, sections.get(1).getPlaylists().get(1).getOwner());
        // The query "purr" leaves a single section.
        assertEquals(1, new AudioGetCatalog.Builder("test").setQuery("purr").build().execSync().size());
    }

    @Test
    public void uploadedDocumentIsSavedOnce() throws Exception {
        data.uploadedFiles.put("tok1", new JSONObject("{title:'cv.pdf',ext:'pdf',size:2048}"));

        // The token names an entry in uploadedFiles; saving turns it into a document.
        DocsSaveResult saved = DocsSave1.Companion.create("tok1").execSync();

        assertEquals("cv.pdf", saved.getDocument().title);
        // The saved document belongs to 1, the signed-in user.
        assertEquals(1, saved.getDocument().ownerId);
        // Saving the same token again throws VKApiExecutionException, so the document is saved
        // only once.
        try {
            DocsSave1.Companion.create("tok1").execSync();
            fail();
        } catch (VKApiExecutionException expected) {
        }
    }

    @Test
    public void placesNearAPointPaged() throws Exception {
        data.places.add(new JSONObject("{id:1,title:'Cafe Nord',latitude:59.910,longitude:10.750}"));
        data.places.add(new JSONObject("{id:2,title:'Cafe Sud',latitude:59.911,longitude:10.751}"));
        data.places.add(new JSONObject("{id:3,title:'Cafe Far',latitude:60.5,longitude:11.0}"));

        // Cafe Far lies about 0.6 degrees away and is left out, so two of the three match. The
        // last argument gives a page of one, and hasMore is true.
        VkPaginationList<GeoLocation> page = new GeoLocationSearch(59.9105, 10.7505, 1, "cafe", 0, 1).execSync();

        assertEquals(1, page.getList().size());
        assertEquals("Cafe Nord", page.getList().get(0).getTitle());
        assertEquals(2, page.getTotal());
        assertTrue(page.getHasMore());
    }

    @Test
    public void contactDetailsWithLabels() throws Exception {
        data.labels.put("address", new JSONArray("[{id:1,name:'Home'},{id:2,name:'Work'}]"));
        data.cities.put(1, new ArrayList<>(Arrays.asList(new JSONObject("{id:7,title:'Oslo'}"))));

        List<IdentityLabel> labels = new IdentityGetLabels("address").execSync();
        // labels.get(0) is Home; city 7 is found in the cities list keyed by 1, giving "Main st 1,
        // Oslo, 0150".
        IdentityAddress home = new IdentityAddAddress(labels.get(0), "Main st 1", 1, 7, "0150").execSync();
        // A label with id 0 and a new name is stored by name on the contact, and the address is
        // given id 2.
        IdentityAddress custom = new IdentityAddAddress(new IdentityLabel(0, "Dacha"), "Lake rd", 1, 7, "").execSync();

        assertEquals("Main st 1, Oslo, 0150", home.getFullAddress());
        assertEquals(2, custom.getId());
        assertEquals("Dacha", data.contacts.get(1).get(2).getJSONObject("label").getString("name"));
        assertEquals("+4712", new IdentityEditPhone(1, labels.get(1), "+4712").execSync().getNumber());
        // Deleting email 1 returns false here.
        assertFalse(new IdentityDeleteEmail(1).execSync());
        try {
            // The unknown label type "fax" makes the request throw.
            new IdentityGetLabels("fax").execSync();
            fail();
        } catch (VKApiExecutionException expected) {
        }
    }

    @Test
    public void notificationsFeedActionAndSettings() throws Exception {
        data.photos.add(new JSONObject("{id:17,owner_id:-5,sizes:[]}"));
        List<JSONObject> items = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            items.add(new JSONObject().put("id", "n" + i).put("date", i)
                    .put("main_item", new JSONObject(i == 0 ? "{type:'photo',object_id:'-5_17'}" : "{type:'user',object_id:'2'}")));
        }
        data.notifications.put(1, items);
        data.notificationSettings.add(new JSONObject("{id:'comments',title:'Comments',items:[{id:'all',title:'All',enabled:false}]}"));

        // With a page size of 2, the first page holds n0 and n1, and its next-from cursor leads to
        // n2.
        NotificationsGetGroupedResponse first = new NotificationsGetGrouped(null, null, 2).execSync();
        NotificationsGetGroupedResponse rest = new NotificationsGetGrouped(null, first.getNextFrom(), 2).execSync();

        assertEquals(2, first.getItems().size());
        assertEquals("Cats", first.getItems().get(0).getMainItem().getPhoto().owner.fullName);
        assertEquals("Bo Ray", first.getItems().get(1).getMainItem().getProfile().fullName);
        assertEquals("n2", rest.getItems().get(0).getId());
        assertTrue(new NotificationsAction("hide:n1").execSync());
        // The action string is stored on the server exactly as sent.
        assertEquals("hide:n1", data.notificationActions.get(0));
        assertTrue(new NotificationsEnableSettings("dev1", "comments", "all").execSync());
        // Enabling flips the seeded "all" item from false to true, as the read-back shows.
        assertTrue(new NotificationsGetSettings("dev1").execSync().getSections()[0].getSettings().get(0).getEnabled());
    }

    @Test
    public void callMasksTopSubscriptionsAndPollUploadServer() throws Exception {
        data.masks.add(new JSONObject("{id:30,owner_id:-5,name:'Cat ears'}"));
        TreeMap<Integer, long[]> subscriptions = new TreeMap<>();
        subscriptions.put(-5, new long[]{150, 1000});
        subscriptions.put(2, new long[]{3, 900});
        // Copied into a HashMap, so the entry for -5 coming first in the results is not owed to
        // the TreeMap's order.
        data.subscriptions.put(1, new HashMap<>(subscriptions));

        assertEquals("Cats", new MasksGetVoipCatalog().execSync().get(0).getOwnerName());
        assertTrue(new MasksMarkAsViewed("30").execSync());
        // The viewed mask is recorded under 1.
        assertTrue(data.viewedMasks.get(1).contains("30"));
        List<? extends SubscriptionCounter> counters = new NewsfeedGetTopSubscriptions().execSync();
        assertEquals("Cats", counters.get(0).getOwner().getName());
        // The title comes from group 5's members_count of 1200, written with a thousands
        // separator.
        assertEquals("1,200 members", counters.get(0).getTitle());
        assertTrue(counters.get(0).getOverflowed());
        assertEquals(3, counters.get(1).getCount());
        // The upload URL carries the owner id passed in.
        assertTrue(new PoolsGetPhotoUploadServer(-5).execSync().contains("owner_id=-5"));
    }
}
