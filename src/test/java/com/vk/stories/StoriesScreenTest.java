/*
 * Drives the stories viewer opened from the menu, with seeded users, a community and stories. What
 * it shows is read through shown(), which gathers every TextView's text in the window. The first
 * test hides an owner, then replies through the camera and the story editor and waits for the
 * viewer to show the new reply. The second checks a story's narrative and the dialog that lists
 * further narratives.
 */
package com.vk.stories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The menu's Stories row shows the feed's owners (a reply with the story it replies to); hiding an
 * owner moves on to the next (a community the user is not in takes no replies); a reply opens the camera, whose shutter and the story editor's Publish make the viewer reload; a
 * story's narrative is shown, and a tap on it lists more narratives with their owners.
 */
@RunWith(RobolectricTestRunner.class)
public class StoriesScreenTest {

    @Test
    public void viewerShowsRepliesHidesOwnerAndRepliesThroughTheCamera() throws Exception {
        ApiServer server = TestApi.start();
        // Owner id -5 in the stories refers to community 5, shown as Cats.
        server.store().addUser(2, "bo@example.com", "x", "Bo", "Ray");
        server.store().area(ModelsData.class).groups.put(5, new JSONObject("{id:5,name:'Cats'}"));
        StoriesMethods.Data data = server.store().area(StoriesMethods.Data.class);
        // Story 20 by the community replies to story 10 of user 2.
        data.stories.add(new JSONObject("{id:10,owner_id:2,date:100,can_reply:1}"));
        data.stories.add(new JSONObject("{id:20,owner_id:-5,date:200,parent_story_owner_id:2,parent_story_id:10}"));
        TestApi.signIn();

        FragmentWrapperActivity host = TestApi.openFromMenu(StoriesMenuHolder.class);
        TestApi.runMainLooperUntil(() -> shown(host).contains("Cats") && shown(host).contains("replied to Bo Ray"));
        // The reply button is gone while the community's story is shown.
        assertEquals(View.GONE, host.findViewById(R.id.story_reply).getVisibility());

        host.findViewById(R.id.story_hide).performClick();
        TestApi.runMainLooperUntil(() -> shown(host).contains("Bo Ray") && !shown(host).contains("Cats"));
        // Hiding bans owner -5 for account 1 on the server.
        assertTrue(data.banned.get(1).contains(-5));

        // Camera and audio permissions are granted first, so the reply opens the camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        host.findViewById(R.id.story_reply).performClick();
        Intent intent = TestApi.nextStartedActivity();
        CreateStoryActivity camera = Robolectric.buildActivity(CreateStoryActivity.class, intent).setup().get();
        assertEquals("Reply to Bo Ray", ((TextView) camera.findViewById(R.id.camera_title)).getText().toString());

        // Story 30 by account 1, replying to 2_10, is added before publishing so that the viewer's
        // reload finds it.
        data.stories.add(new JSONObject("{id:30,owner_id:1,date:300,parent_story_owner_id:2,parent_story_id:10}"));
        camera.findViewById(R.id.camera_shutter).performClick();
        camera.findViewById(R.id.story_editor_publish).performClick();
        TestApi.runMainLooperUntil(camera::isFinishing);
        // The viewer must now show account 1's reply to Bo Ray's story.
        TestApi.runMainLooperUntil(() -> shown(host).contains("Ann Lee") && shown(host).contains("replied to Bo Ray"));
    }

    @Test
    public void storyShowsItsNarrativeAndMoreNarrativesWithOwners() throws Exception {
        ApiServer server = TestApi.start();
        server.store().addUser(2, "bo@example.com", "x", "Bo", "Ray");
        ModelsData models = server.store().area(ModelsData.class);
        models.groups.put(5, new JSONObject("{id:5,name:'Cats'}"));
        // Narrative 3 belongs to user 2, narrative 4 to the community.
        models.narratives.add(new JSONObject("{id:3,owner_id:2,title:'Trip'}"));
        models.narratives.add(new JSONObject("{id:4,owner_id:-5,title:'Kittens'}"));
        // Story 10 is part of narrative 3.
        server.store().area(StoriesMethods.Data.class).stories.add(new JSONObject("{id:10,owner_id:2,date:100,narrative_id:3}"));
        TestApi.signIn();

        FragmentWrapperActivity host = TestApi.openFromMenu(StoriesMenuHolder.class);
        TestApi.runMainLooperUntil(() -> shown(host).contains("Narrative: Trip"));
        host.findViewById(R.id.story_narrative).performClick();
        TestApi.runMainLooperUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The first item joins narrative 4's title with its owner's name.
        assertEquals("Kittens · Cats", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()[0].toString());
    }

    /** The texts of the story on the screen. */
    private static String shown(FragmentWrapperActivity host) {
        StringBuilder texts = new StringBuilder();
        // Starts at the window's decor view, so the whole activity layout is searched.
        collect(host.getWindow().getDecorView(), texts);
        return texts.toString();
    }

    private static void collect(android.view.View view, StringBuilder texts) {
        // Texts are appended depth-first with '|' after each; visibility is not checked, so text
        // in hidden views still counts for contains().
        if (view instanceof TextView) {
            texts.append(((TextView) view).getText()).append('|');
        } else if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
    }
}
