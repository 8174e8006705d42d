/*
 * Exercises the posting screen's recent photos row and the attach picker that its last cell opens.
 * Media serves as the media store: the photo URI yields entries 1 to 3 and the video URI yields
 * entry 4, each with a path under the cache dir. openPosting writes files for the three photos and
 * registers Media before it opens the posting screen, so the screen's query finds them. It then
 * waits until the row holds three photos plus the gallery cell. Both tests share the posting and
 * row fields set there. The picker test builds AttachActivity from the intent that the posting
 * screen started. It switches the photo and video tabs, has a capture activity resolved for
 * recording, and hands the picker's result back to the posting screen.
 */
package com.vk.attachpicker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import com.dalsaza.lite.FragmentWrapperActivity;
import com.dalsaza.lite.R;
import com.dalsaza.lite.api.TestApi;
import com.vk.common.view.flex.FlexLayout;
import com.vk.menu.PostingMenuHolder;
import java.io.File;
import java.nio.file.Files;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The posting screen's recent photos row, and its gallery cell's attach picker (GalleryFragment). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h2000dp")
public class GalleryPickerTest {

    /** The device's media store (a test stand-in for the media provider): photos 1..3 and video 4. */
    public static class Media extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Rows are filled in the order index, path, so the caller's projection is expected to list
         * those two columns. The video URI gives the single row 4 and any other URI gives rows 1
         * to 3.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            boolean videos = uri.equals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
            for (int i = videos ? 4 : 1; i <= (videos ? 4 : 3); i++) cursor.addRow(new Object[] {i, path(i)});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * The same path scheme is used for the video, but only photos 1 to 3 get files written.
     */
    static String path(int i) {
        return new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo" + i + ".jpg").getPath();
    }

    FragmentWrapperActivity posting;
    RecyclerView row;

    @Before
    public void openPosting() throws Exception {
        // Each photo file is 100 zero bytes, enough for the file to exist.
        for (int i = 1; i <= 3; i++) Files.write(new File(path(i)).toPath(), new byte[100]);
        // Registered under MediaStore.AUTHORITY so queries for the media store URIs reach Media.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        TestApi.start();
        TestApi.signIn();
        posting = TestApi.openFromMenu(PostingMenuHolder.class);
        // Both tests use this row and posting activity.
        row = posting.findViewById(R.id.posting_recent_photos);
        // Three photos and the gallery cell.
        TestApi.runMainLooperUntil(() -> row.getChildCount() == 4);
    }

    @Test
    public void recentPhotoTapAttachesIt() {
        // Child 0 is the first photo, and one tap adds one tile to the attachments grid.
        row.getChildAt(0).performClick();
        FlexLayout grid = posting.findViewById(R.id.posting_attachments);
        TestApi.runMainLooperUntil(() -> grid.getChildCount() == 1);
    }

    @Test
    public void galleryListsPhotosSelectsTappedOneAndRecordsVideo() {
        // Child 3 is the gallery cell after the three photos, and tapping it starts the picker
        // activity.
        row.getChildAt(3).performClick();
        Intent picker = TestApi.nextStartedActivity();
        AttachActivity attach = Robolectric.buildActivity(AttachActivity.class, picker).setup().get();
        RecyclerView grid = attach.findViewById(R.id.gallery_grid);
        // The photo tab lists Media's three photos, tab 1 lists the single video, and tab 0 brings
        // the three back.
        TestApi.runMainLooperUntil(() -> grid.getChildCount() == 3);
        RecyclerView tabs = attach.findViewById(R.id.gallery_tabs);
        tabs.getChildAt(1).performClick();
        TestApi.runMainLooperUntil(() -> grid.getChildCount() == 1);
        tabs.getChildAt(0).performClick();
        TestApi.runMainLooperUntil(() -> grid.getChildCount() == 3);

        // A camera activity with an ACTION_VIDEO_CAPTURE filter in the DEFAULT category is
        // registered with the shadow package manager, so the record button finds an activity to
        // start.
        ComponentName camera = new ComponentName("camera.app", "camera.app.Record");
        IntentFilter filter = new IntentFilter(MediaStore.ACTION_VIDEO_CAPTURE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(attach.getPackageManager()).addActivityIfNotPresent(camera);
        shadowOf(attach.getPackageManager()).addIntentFilterForActivity(camera, filter);
        attach.findViewById(R.id.gallery_record_video).performClick();
        Intent capture = TestApi.nextStartedActivity();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.getAction());
        // The capture intent hands the camera a content: output URI.
        assertEquals("content", ((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getScheme());

        // Two photos selected: Attach adds a tile for each.
        grid.getChildAt(1).performClick();
        // Lets the main looper run 100 ms between the two photo taps.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        grid.getChildAt(2).performClick();
        attach.findViewById(R.id.gallery_done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(attach).getResultCode());
        // The original picker intent is passed back with the result, so the posting screen gets it
        // as the answer to its own request.
        shadowOf(posting).receiveResult(picker, Activity.RESULT_OK, shadowOf(attach).getResultIntent());
        FlexLayout attached = posting.findViewById(R.id.posting_attachments);
        TestApi.runMainLooperUntil(() -> attached.getChildCount() == 2);
    }
}
