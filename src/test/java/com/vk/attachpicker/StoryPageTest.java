/*
 * Signs in against the test API, opens the story page from the menu, taps its camera view and
 * checks that the intent this starts targets CreateStoryActivity with open_from set to "attach".
 */
package com.vk.attachpicker;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import com.dalsaza.lite.R;
import com.dalsaza.lite.api.TestApi;
import com.vk.menu.StoryCameraMenuHolder;
import com.vk.stories.CreateStoryActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The picker's story page: a tap opens the story camera. */
@RunWith(RobolectricTestRunner.class)
public class StoryPageTest {

    @Test
    public void tapOpensTheStoryCamera() throws Exception {
        TestApi.start();
        TestApi.signIn();
        TestApi.openFromMenu(StoryCameraMenuHolder.class).findViewById(R.id.story_fragment_camera).performClick();
        // The tap only records the intent; nextStartedActivity returns it for inspection.
        Intent camera = TestApi.nextStartedActivity();
        assertEquals(CreateStoryActivity.class.getName(), camera.getComponent().getClassName());
        assertEquals("attach", camera.getStringExtra("open_from"));
    }
}
