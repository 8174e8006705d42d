/*
 * Takes the stories camera from a reply through the editor to an encoded MP4. openCamera seeds a
 * story by user 2 that accepts replies, opens the viewer from the menu, presses reply and builds
 * the camera from the started intent. It keeps the server in a static field that the photo test
 * reads back. storyMp4 waits for the camera to finish and opens the file named in its result
 * intent. The last test calls CameraVideoEncoder directly and records each listener call along
 * with the thread it ran on.
 */
package com.vk.stories.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.EditText;

import apistub.ApiServer;
import apistub.methods.StoriesMethods;
import com.dalsaza.lite.FragmentWrapperActivity;
import com.dalsaza.lite.R;
import com.dalsaza.lite.api.TestApi;
import com.vk.cameraui.widgets.ShutterButton;
import com.vk.menu.StoriesMenuHolder;
import com.vk.stories.CreateStoryActivity;
import com.vk.stories.util.CameraVideoEncoder;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The camera's photo opens in the story editor; a text sticker is added; Publish renders the
 * photo with its stickers, the encoder makes the story's MP4 of it, and it is uploaded as a reply. The encoder reports on
 * the UI thread, and a failed encode reports an error and no success.
 */
@RunWith(RobolectricTestRunner.class)
public class StoryEditorTest {

    /**
     * Set by openCamera so that a test can read the uploaded reply from this server.
     */
    private static ApiServer server;

    private static CreateStoryActivity openCamera() throws Exception {
        server = TestApi.start();
        server.store().addUser(2, "bo@example.com", "x", "Bo", "Ray");
        server.store().area(StoriesMethods.Data.class).stories.add(new JSONObject("{id:10,owner_id:2,date:100,can_reply:1}"));
        TestApi.signIn();
        FragmentWrapperActivity host = TestApi.openFromMenu(StoriesMenuHolder.class);
        TestApi.runMainLooperUntil(() -> host.findViewById(R.id.story_reply) != null);
        host.findViewById(R.id.story_reply).performClick();
        return Robolectric.buildActivity(CreateStoryActivity.class, TestApi.nextStartedActivity()).setup().get();
    }

    private static DataInputStream storyMp4(CreateStoryActivity camera) throws Exception {
        TestApi.runMainLooperUntil(camera::isFinishing);
        // The result intent's story_file extra holds the path of the encoded file.
        DataInputStream mp4 = new DataInputStream(new FileInputStream(shadowOf(camera).getResultIntent().getStringExtra("story_file")));
        // An MP4 file opens with a box: a 4-byte big-endian size, then its type; 16 bytes covers
        // the size, ftyp, the isom brand and a 4-byte version.
        assertEquals(16, mp4.readInt());
        assertEquals("ftypisom", new String(mp4.readNBytes(8)));
        // The stream is returned at byte 12, just after the size, type and brand.
        return mp4;
    }

    @Test
    public void photoStoryIsEditedAndPublishedThroughTheEncoder() throws Exception {
        CreateStoryActivity camera = openCamera();
        camera.findViewById(R.id.camera_shutter).performClick();
        TestApi.runMainLooperUntil(() -> camera.findViewById(R.id.story_editor_photo) != null);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));

        camera.findViewById(R.id.story_editor_text).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.story_text_input)).setText("Hi");
        // Done adds the typed text as a sticker.
        ShadowDialog.getLatestDialog().findViewById(R.id.story_text_done).performClick();
        camera.findViewById(R.id.story_editor_publish).performClick();
        try (DataInputStream mp4 = storyMp4(camera)) {
            // From byte 12 this skips to byte 24, where the two ints read next are taken as width
            // and height.
            mp4.skipBytes(12);
            int width = mp4.readInt();
            // |w*16 - h*9| < 16 accepts a 9:16 frame within rounding; 90 by 160 gives 1440 - 1440
            // = 0.
            assertTrue(width > 0 && Math.abs(width * 16 - mp4.readInt() * 9) < 16);
        }
        JSONObject reply = server.store().area(StoriesMethods.Data.class).stories.get(1);
        // The reply is owned by account 1 and points at story 10 of user 2.
        assertEquals("1 2_10", reply.getInt("owner_id") + " " + reply.getInt("parent_story_owner_id") + "_" + reply.getInt("parent_story_id"));
    }

    /** A long press on the shutter records a loop (over 1 s) that opens in the video editor; Mute, then Publish closes the camera with its MP4. */
    @Test
    public void recordedLoopIsEditedAndPublished() throws Exception {
        CreateStoryActivity camera = openCamera();
        ShutterButton shutter = camera.findViewById(R.id.camera_shutter);
        // A down event with no up event holds the shutter.
        shutter.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // The release comes only after a simulated second of holding and once progress passes 0.6.
        TestApi.runMainLooperUntil(() -> shutter.getProgress() > 0.6f);
        shutter.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        TestApi.runMainLooperUntil(() -> camera.findViewById(R.id.story_editor_video) != null);

        camera.findViewById(R.id.story_editor_mute).performClick();
        // Mute toggles to selected.
        assertTrue(camera.findViewById(R.id.story_editor_mute).isSelected());
        camera.findViewById(R.id.story_editor_publish).performClick();
        try (DataInputStream mp4 = storyMp4(camera)) {
            // Skips to byte 16; the int there must exceed 18.
            mp4.skipBytes(4);
            assertTrue(mp4.readInt() > 8 + 10);
        }
    }

    @Test
    public void encoderReportsOnTheUiThreadAndNoSuccessAfterAFailure() throws Exception {
        File image = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // A 90 by 160 frame, the 9:16 shape the encoder is given.
            Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<String> events = new ArrayList<>();
        // Progress and success calls record whether they ran on the main looper.
        CameraVideoEncoder.Listener listener = new CameraVideoEncoder.Listener() {
            public void onProgress(int value) {
                events.add("progress " + value + " " + (Looper.myLooper() == Looper.getMainLooper()));
            }

            public void onMaxProgress(int value) {
                events.add("max " + value);
            }

            public void onCancelled() {
                events.add("cancelled");
            }

            public void onSuccess(long elapsedMillis, File file) {
                events.add("success " + file.length() + " " + (Looper.myLooper() == Looper.getMainLooper()));
            }

            public void onError(Exception e) {
                events.add("error");
            }
        };
        CameraVideoEncoder.encode(new CameraVideoEncoder.Parameters(image), listener);
        // 24 + 150 * 8 = 1224 bytes is the file length the success call must report, and it must
        // run on the main thread.
        TestApi.runMainLooperUntil(() -> events.contains("success " + (24 + 150 * 8) + " true"));
        // max is reported first, and the entry at index 150 is progress 150, also on the main
        // thread.
        assertEquals("max 150", events.get(0));
        assertEquals("progress 150 true", events.get(150));

        events.clear();
        // The input path is the image path plus ".mp4", a file that was never created, so encoding
        // fails.
        CameraVideoEncoder.EncodingTask task = CameraVideoEncoder.encode(new CameraVideoEncoder.Parameters(new File(image + ".mp4")), listener);
        TestApi.runMainLooperUntil(() -> events.contains("error"));
        // Draining the looper lets any late callback arrive before the list is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("error"), events);
        // The failed task holds no output file.
        assertNull(task.getFile());
    }
}
