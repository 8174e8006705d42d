/*
 * Makes two separate checks. First, it favorites a podcast episode through the local server while
 * a listener is registered on the shared FavePodcastEpisode.Notifier. Second, it parses a group
 * bookmark page with FavePageParser.
 */
package com.vk.fave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import apistub.ApiServer;
import com.dalsaza.lite.api.TestApi;
import com.vk.api.fave.FaveAddPodcast;
import com.vk.api.fave.FavePodcastEpisode;
import com.vk.core.serialize.Serializer;
import com.vk.dto.articles.Article;
import com.vk.dto.newsfeed.Owner;
import com.vk.dto.newsfeed.entries.FaveEntry;
import com.vk.fave.entities.FaveItem;
import com.vk.fave.entities.FavePage;
import com.vk.fave.entities.FavePageParser;
import com.vk.fave.entities.FaveTag;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Bookmarks: a bookmark entry through the serializer, and faving a podcast episode. */
@RunWith(RobolectricTestRunner.class)
public class BookmarksTest {

    @Test
    public void podcastListenersHearOnlyConfirmedFaves() throws Exception {
        ApiServer server = TestApi.start();
        TestApi.signIn();
        List<String> heard = new ArrayList<>();
        // Records each notification as "owner_id" joined to "id", then a space and the flag.
        FavePodcastEpisode.Listener listener = (ownerId, id, isFav) -> heard.add(ownerId + "_" + id + " " + isFav);
        FavePodcastEpisode.Notifier.INSTANCE.addListener(listener);
        // The finally block removes the listener and stops the server even if an assertion fails.
        // The Notifier is a shared singleton and would otherwise keep this listener for later
        // tests.
        try {
            assertTrue(new FaveAddPodcast(-5, 9).execSync());
            // Adding the same episode again is expected to return false and not to notify, so only
            // one entry is heard.
            assertFalse(new FaveAddPodcast(-5, 9).execSync());
        } finally {
            FavePodcastEpisode.Notifier.INSTANCE.removeListener(listener);
            server.stop();
        }
        assertEquals(Arrays.asList("-5_9 true"), heard);
    }

    @Test
    public void pageParsesGroupOwnerTagsAndDefaults() throws Exception {
        // The tags array mixes a tag object with a bare number 3, and only the object is expected
        // to become a FaveTag.
        FavePage page = FavePageParser.INSTANCE.parse(new JSONObject("{\"type\":\"group\",\"group\":{\"id\":5,"
                + "\"name\":\"Cats\",\"deactivated\":\"banned\"},\"tags\":[{\"id\":7,\"name\":\"Read later\"},3]}"));

        // A group owner gets the negated id, so group 5 becomes -5.
        assertEquals(-5, page.getOwner().getId());
        assertEquals("Cats", page.getTitle());
        assertEquals("banned", page.getProfileState());
        // The JSON has no flag of its own here, yet a parsed page is expected to count as faved.
        assertTrue(page.isFaved());
        assertEquals(Arrays.asList(new FaveTag(7, "Read later")), page.getTags());
    }
}
