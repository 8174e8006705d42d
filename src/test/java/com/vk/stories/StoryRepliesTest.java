/*
 * Checks the replies dialog for account 1's own story. Replies are seeded on the server, the
 * viewer is opened from the menu, and the replies button opens an AlertDialog whose list rows are
 * read after a forced layout.
 */
package com.vk.stories;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import apistub.ApiServer;
import apistub.methods.ModelsData;
import apistub.methods.StoriesMethods;
import com.dalsaza.lite.FragmentWrapperActivity;
import com.dalsaza.lite.R;
import com.dalsaza.lite.api.TestApi;
import com.vk.menu.StoriesMenuHolder;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The user's own story in the viewer lists the owners that replied to it, with their counts. */
@RunWith(RobolectricTestRunner.class)
public class StoryRepliesTest {

    @Test
    public void ownStoryListsItsRepliesByOwner() throws Exception {
        ApiServer server = TestApi.start();
        server.store().addUser(2, "bo@example.com", "x", "Bo", "Ray");
        server.store().area(ModelsData.class).groups.put(5, new JSONObject("{id:5,name:'Cats'}"));
        StoriesMethods.Data data = server.store().area(StoriesMethods.Data.class);
        data.stories.add(new JSONObject("{id:10,owner_id:1,date:300}"));
        // Stories 20 and 21 by user 2 and story 30 by the community reply to 1_10; story 31
        // replies to story 11 instead.
        data.stories.add(new JSONObject("{id:20,owner_id:2,date:100,parent_story_owner_id:1,parent_story_id:10}"));
        data.stories.add(new JSONObject("{id:21,owner_id:2,date:150,parent_story_owner_id:1,parent_story_id:10}"));
        data.stories.add(new JSONObject("{id:30,owner_id:-5,date:200,parent_story_owner_id:1,parent_story_id:10}"));
        data.stories.add(new JSONObject("{id:31,owner_id:-5,date:210,parent_story_owner_id:1,parent_story_id:11}"));
        TestApi.signIn();

        FragmentWrapperActivity host = TestApi.openFromMenu(StoriesMenuHolder.class);
        // The button may not exist yet, so it is checked for null before its visibility is read.
        TestApi.runMainLooperUntil(() -> host.findViewById(R.id.story_replies) != null
                && host.findViewById(R.id.story_replies).getVisibility() == View.VISIBLE);
        host.findViewById(R.id.story_replies).performClick();
        TestApi.runMainLooperUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The dialog's custom view holds the list as its first child.
        RecyclerView list = (RecyclerView) ((android.view.ViewGroup) ShadowAlertDialog.getLatestAlertDialog()
                .findViewById(android.R.id.custom)).getChildAt(0);
        list.measure(0, 0);
        // A fixed layout binds the rows as children without a real window.
        list.layout(0, 0, 400, 800);
        // Two owners: user 2 with stories 20 and 21 gives "Bo Ray · 2", and the community with
        // story 30 gives "Cats · 1"; story 31 is not counted.
        assertEquals(2, list.getChildCount());
        assertEquals("Bo Ray · 2", ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals("Cats · 1", ((TextView) list.getChildAt(1)).getText().toString());
    }
}
