package com.vk.upload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import apistub.ApiServer;
import apistub.methods.VideoMethods;
import com.dalsaza.lite.MainActivity;
import com.dalsaza.lite.FragmentWrapperActivity;
import com.dalsaza.lite.R;
import com.dalsaza.lite.api.TestApi;
import com.dalsaza.lite.fragments.filepicker.FilePickerFragment;
import com.vk.bus.RxBus;
import com.vk.dto.common.VideoFile;
import com.vk.menu.VideoUploadMenuHolder;
import com.vk.upload.base.UploadUtils;
import io.reactivex.disposables.Disposable;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The menu's video upload row: video.save, the file posted to the server, the uploaded video playing from the picked file, listed once. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp") // a screen tall enough for every menu row
public class VideoUploadTest {

    @Test
    public void pickedVideoIsSavedAndUploaded() throws Exception {
        ApiServer server = TestApi.start();
        TestApi.signIn();
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        byte[] bytes = new byte[5000];
        // One non-zero byte makes the final byte-for-byte comparison check content, not only
        // length.
        bytes[7] = 42;
        Files.write(file.toPath(), bytes);
        UploadUtils[] last = new UploadUtils[1];
        Disposable events = RxBus.Companion.getInstance().getEvents().subscribe(e -> {
            // Only successful events are kept, so last[0] stays null through progress and failure
            // events.
            if (e instanceof UploadUtils && ((UploadUtils) e).getSucceeded()) last[0] = (UploadUtils) e;
        });

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView menu = main.findViewById(R.id.menu_list);
        TestApi.runMainLooperUntil(() -> menu.getChildCount() > 0);
        for (int i = 0; i < menu.getChildCount(); i++) {
            // Clicks every row whose holder matches, inside the loop, among the rows laid out on
            // the tall screen.
            if (menu.getChildViewHolder(menu.getChildAt(i)) instanceof VideoUploadMenuHolder) menu.getChildAt(i).performClick();
        }
        Intent picker = TestApi.nextStartedActivity();
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra(FilePickerFragment.RESULT_FILE, file.getPath()));
        // After the picker result, the next started activity is the uploaded-videos screen; it is
        // built now so it can load while the upload runs.
        RecyclerView uploaded = Robolectric.buildActivity(FragmentWrapperActivity.class, TestApi.nextStartedActivity()).setup().get().findViewById(R.id.video_list);

        TestApi.runMainLooperUntil(() -> last[0] != null);
        // The uploaded videos' screen lists the video once, whether its load or the upload's result came first.
        long settled = System.currentTimeMillis() + 1500;
        // Both conditions are needed: the clock must pass the settle time and the list must have
        // an item, so a second insertion within that window is counted below.
        TestApi.runMainLooperUntil(() -> System.currentTimeMillis() > settled && uploaded.getAdapter().getItemCount() > 0);
        assertEquals(1, uploaded.getAdapter().getItemCount());
        events.dispose();
        VideoFile video = (VideoFile) last[0].getResult();
        assertEquals("clip.mp4", video.title);
        assertEquals("file://" + file.getPath(), video.url240);
        // The server keys stored files by "1_" plus the video id plus ".mp4"; for example, video
        // id 3 gives "1_3.mp4".
        assertArrayEquals(bytes, server.store().area(VideoMethods.Data.class).files.get("1_" + video.videoId + ".mp4"));
    }
}
