/*
 * Fills the stub feed with four posts: one of user 2, a repost of it, one of user 1, and one whose
 * caption mentions user 2. It also makes user 2 a friend of user 1. With the feed's cached page
 * removed, the test opens the feed from the menu and waits for 12 adapter items. It then calls
 * changeSubscription for user 2 and waits for the list to shrink to 3 items. The second child's
 * text must end with the user's own post. The server is stopped in finally, so a failed wait still
 * releases it.
 */
package com.vk.newsfeed;

import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import apistub.ApiServer;
import apistub.methods.ModelsData;
import apistub.methods.NewsfeedMethods;
import com.dalsaza.lite.R;
import com.dalsaza.lite.api.TestApi;
import com.vk.common.cache.SerializerCache;
import com.vk.common.f.SubscribeHelper;
import com.vk.lists.RecyclerPaginatedView;
import com.vk.menu.NewsfeedMenuHolder;
import com.vk.newsfeed.controllers.NewsfeedController;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An unfollowed friend's posts leave the feed, with the reposts of them and the posts captioned about the friend. */
@RunWith(RobolectricTestRunner.class)
public class UnfollowedOwnerTest {
    @Test
    public void unfollowedFriendsPostsLeaveTheFeed() throws Exception {
        ApiServer server = TestApi.start();
        try {
            server.store().addUser(2, "bo@example.com", "pw", "Bo", "Ray");
            server.store().area(ModelsData.class).friends.put(1, new HashSet<>(Collections.singletonList(2)));
            List<JSONObject> posts = server.store().area(NewsfeedMethods.Data.class).posts;
            posts.add(new JSONObject("{owner_id:2,id:1,text:'Bo'}"));
            posts.add(new JSONObject("{owner_id:1,id:2,text:'Shared',repost:{owner_id:2,id:1}}"));
            posts.add(new JSONObject("{owner_id:1,id:3,text:'Mine'}"));
            posts.add(new JSONObject("{owner_id:1,id:4,text:'With Bo',caption:{type:'mention',source_id:2}}"));
            // Removes the cache entry under the key NewsfeedController builds for 0 and false, so
            // the feed does not start from stored items of an earlier run.
            SerializerCache.INSTANCE.remove(NewsfeedController.INSTANCE.getCacheKey(0, false));
            TestApi.signIn();
            RecyclerView list = ((RecyclerPaginatedView) TestApi.openFromMenu(NewsfeedMenuHolder.class)
                    .findViewById(R.id.newsfeed_list)).getRecyclerView();
            TestApi.runMainLooperUntil(() -> list.getAdapter().getItemCount() == 12);

            // test() subscribes to the returned stream so the change actually runs; the arguments
            // are user 2 and true.
            SubscribeHelper.INSTANCE.changeSubscription(2, true).test();
            TestApi.runMainLooperUntil(() -> list.getAdapter().getItemCount() == 3);
            // The entry text is expected to hold a line before the post's own text, so only its
            // ending is compared.
            assertTrue(((TextView) list.getChildAt(1).findViewById(R.id.entry_text)).getText().toString().endsWith("\nMine"));
        } finally {
            server.stop();
        }
    }
}
