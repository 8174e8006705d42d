/*
 * Checks the photo viewer's open and close animation, starting from the own profile page's photo
 * strip. Three photos are seeded in the server's store, with the second marked hidden. The strip
 * shows two thumbnails, but the viewer counts all three it loaded, so tapping the second thumbnail
 * (photo 3) lands the pager on index 2 with the counter at "3 of 3".
 */
package com.vk.photoviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import apistub.methods.ModelsData;
import com.dalsaza.lite.R;
import com.dalsaza.lite.api.TestApi;
import com.vk.menu.ProfileMenuHolder;
import java.time.Duration;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {

    /** A thumbnail of the own page's photos opens the viewer at its photo (the hidden one counts among those loaded); back shrinks the pager into the thumbnail and closes it. */
    @Test
    public void tappedPhotoOpensThePagerAtItAndBackHidesItIntoTheThumbnail() throws Exception {
        ModelsData data = TestApi.start().store().area(ModelsData.class);
        for (int id = 1; id <= 3; id++) {
            // Only photo 2 is marked hidden; all three share one 604×453 size entry.
            data.photos.add(new JSONObject().put("id", id).put("owner_id", 1).put("album_id", 1).put("hidden", id == 2 ? 1 : 0)
                    .put("sizes", new JSONArray().put(new JSONObject().put("type", "x").put("url", "http://localhost/p" + id + ".jpg").put("width", 604).put("height", 453))));
        }
        TestApi.signIn();
        RecyclerView photos = TestApi.openFromMenu(ProfileMenuHolder.class).findViewById(R.id.profile_photos);
        // Two thumbnails, because the hidden photo is left out of the strip.
        TestApi.runMainLooperUntil(() -> photos.getChildCount() == 2);

        photos.getChildAt(1).performClick();
        Dialog viewer = ShadowDialog.getLatestDialog();
        ViewPager pager = viewer.findViewById(R.id.photo_viewer_pager);
        TextView toolbar = viewer.findViewById(R.id.photo_viewer_counter);
        // Advances the clock one second so the opening animation ends before the pager and counter
        // are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(2, pager.getCurrentItem());
        assertEquals("3 of 3", toolbar.getText().toString());
        assertEquals(1f, toolbar.getAlpha(), 0f);

        viewer.onBackPressed();
        // The toolbar's fade-out takes effect at once, before the clock is advanced.
        assertEquals(0f, toolbar.getAlpha(), 0f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After the closing animation has run, the viewer is no longer showing.
        assertFalse(viewer.isShowing());
        // The pager ends scaled to the thumbnail's width over its own width, within 0.01.
        assertEquals(photos.getChildAt(1).getWidth() / (float) pager.getWidth(), pager.getScaleX(), 0.01f);
    }
}
