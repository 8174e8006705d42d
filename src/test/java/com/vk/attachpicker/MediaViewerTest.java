/*
 * Opens the gallery picker from the posting screen and long-presses entries to open ViewerScreen
 * as a dialog. It reuses GalleryPickerTest's Media provider and paths. The video entry gets a 20
 * second duration from the metadata shadow. On its page the player is started, the viewer's bar
 * hides, and a trim through TrimScreen shows the new length. Then the viewer is closed, a real PNG
 * is written for photo 2, and its page must get a drawable, which loads asynchronously.
 */
package com.vk.attachpicker;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import com.dalsaza.lite.R;
import com.dalsaza.lite.api.TestApi;
import com.vk.attachpicker.screen.TrimScreen;
import com.vk.attachpicker.screen.ViewerScreen;
import com.vk.attachpicker.widget.ImageViewerImageView;
import com.vk.menu.PostingMenuHolder;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

/** The gallery's viewer: a long press opens it at the entry; a video plays; trimming refreshes its page; a photo page gets its picture. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h2000dp")
public class MediaViewerTest {

    @Test
    public void videoPlaysAndItsPageShowsTheTrimmedLength() throws Exception {
        Robolectric.setupContentProvider(GalleryPickerTest.Media.class, MediaStore.AUTHORITY);
        // The shadow retriever reports 20000 ms for the video's path.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(GalleryPickerTest.path(4)), MediaMetadataRetriever.METADATA_KEY_DURATION, "20000");
        TestApi.start();
        TestApi.signIn();
        RecyclerView row = TestApi.openFromMenu(PostingMenuHolder.class).findViewById(R.id.posting_recent_photos);
        TestApi.runMainLooperUntil(() -> row.getChildCount() == 4);
        // Child 3 is the gallery cell after the three photos.
        row.getChildAt(3).performClick();
        AttachActivity attach = Robolectric.buildActivity(AttachActivity.class, TestApi.nextStartedActivity()).setup().get();
        RecyclerView grid = attach.findViewById(R.id.gallery_grid);
        ((RecyclerView) attach.findViewById(R.id.gallery_tabs)).getChildAt(1).performClick();
        TestApi.runMainLooperUntil(() -> grid.getChildCount() == 1);
        // The videos tab shows the single video, and a long press on it opens the viewer.
        grid.getChildAt(0).performLongClick();

        ViewerScreen viewer = (ViewerScreen) ShadowDialog.getLatestDialog();
        ViewPager pager = viewer.findViewById(R.id.viewer_pager);
        TestApi.runMainLooperUntil(() -> pager.getChildCount() == 1);
        // The page's first child is the player, and its last child is the control that starts
        // playback, which hides the viewer bar.
        ViewGroup player = (ViewGroup) ((ViewGroup) pager.getChildAt(0)).getChildAt(0);
        player.getChildAt(player.getChildCount() - 1).performClick();
        assertEquals(View.INVISIBLE, viewer.findViewById(R.id.viewer_bar).getVisibility());

        viewer.findViewById(R.id.viewer_trim).performClick();
        TestApi.runMainLooperUntil(() -> ShadowDialog.getLatestDialog() instanceof TrimScreen);
        TrimScreen trim = (TrimScreen) ShadowDialog.getLatestDialog();
        ((SeekBar) trim.findViewById(R.id.trim_start)).setProgress(2000);
        ((SeekBar) trim.findViewById(R.id.trim_end)).setProgress(7000);
        trim.findViewById(R.id.trim_done).performClick();
        TestApi.runMainLooperUntil(() -> "0:05".equals(((TextView) viewer.findViewById(R.id.viewer_duration)).getText().toString()));
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.viewer_bar).getVisibility());

        // A photo's page gets its full picture, decoded off the main thread.
        viewer.onBackPressed();
        // Photo 2 becomes a decodable 4x4 PNG so its page can show a picture.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(GalleryPickerTest.path(2)));
        ((RecyclerView) attach.findViewById(R.id.gallery_tabs)).getChildAt(0).performClick();
        TestApi.runMainLooperUntil(() -> grid.getChildCount() == 3);
        // Child 1 of the grid is expected to open as viewer position 1.
        grid.getChildAt(1).performLongClick();
        ViewPager photos = ShadowDialog.getLatestDialog().findViewById(R.id.viewer_pager);
        // The pager keeps more than one page attached, so every child is checked for the page at
        // position 1 with a drawable.
        TestApi.runMainLooperUntil(() -> {
            for (int i = 0; i < photos.getChildCount(); i++) {
                ImageViewerImageView page = (ImageViewerImageView) photos.getChildAt(i);
                if (page.getPosition() == 1 && page.getDrawable() != null) return true;
            }
            return false;
        });
    }
}
