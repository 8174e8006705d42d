/*
 * Plays videos in VideoActivity against the stub server and reads each outcome from the screen.
 * The root FrameLayout's first child is the VideoView and its second is the status text. Video
 * files are generated WAV silence so the player has real media to decode. `run` advances
 * main-looper time in 50 ms steps with short real sleeps, because the player's thread waits on
 * that clock. The analytics sink set on PlayerFactory receives each load's byte count and HTTP
 * code, and error cases compare the status with video_error formatted with a code.
 */
package com.vk.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import apistub.ApiServer;
import apistub.methods.ModelsData;
import apistub.methods.VideoMethods;
import com.dalsaza.lite.FragmentWrapperActivity;
import com.dalsaza.lite.R;
import com.dalsaza.lite.api.TestApi;
import com.vk.dto.common.VideoFile;
import com.vk.media.player.PlayerFactory;
import com.vk.media.player.video.VideoResizer;
import com.vk.menu.LiveMenuHolder;
import com.vk.toggle.FeatureToggle;
import com.vk.video.view.VideoView;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * A recorded video from the video list plays in the player to its end, its load reaching the
 * analytics sink; a file the server lacks gives error 2 and its 404, a video with no file error -1; a playing video whose frames
 * stall is reported after three checks; a tap on the video animates its cover to the other fit.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {

    @Test
    public void videoFromTheListPlaysToItsEnd() throws Exception {
        ApiServer server = TestApi.start();
        ModelsData data = server.store().area(ModelsData.class);
        // Stored and added to the user's videos so the list screen shows exactly one row.
        data.videos.put("1_1", video(server).put("title", "Sea"));
        data.addedVideos.add("1:1_1");
        // One second of silence: a 44-byte header plus 16000 bytes of samples.
        server.store().area(VideoMethods.Data.class).files.put("1_1.mp4", wav(1));
        long[] loaded = new long[1];
        // Adds up the bytes of every load report, so loading the file twice would double the
        // total.
        PlayerFactory.setAnalyticsSink((u, bytes, ms, code, type, error) -> loaded[0] += bytes);
        TestApi.signIn();

        FragmentWrapperActivity list = TestApi.openFromMenu(LiveMenuHolder.class);
        RecyclerView videos = list.findViewById(R.id.video_list);
        TestApi.runMainLooperUntil(() -> videos.getChildCount() == 1);
        videos.getChildAt(0).performClick();
        VideoActivity screen = Robolectric.buildActivity(VideoActivity.class, TestApi.nextStartedActivity()).setup().get();
        String ended = screen.getString(R.string.video_ended);
        run(() -> status(screen).getText().toString().equals(ended));
        // One second of audio gives a duration of 1000 ms.
        assertEquals(1000, screen.getPlayer().getDuration());
        // 44 + 16000 means the whole file was reported loaded exactly once.
        assertEquals(44 + 16000, loaded[0]);
    }

    @Test
    public void missingFileGivesHttpErrorCode() throws Exception {
        ApiServer server = TestApi.start();
        int[] http = new int[1];
        PlayerFactory.setAnalyticsSink((u, bytes, ms, code, type, error) -> http[0] = code);
        // No file is stored under 1_1.mp4, so the URL built by video() answers 404.
        VideoActivity screen = open(server);
        // The player's error code 2 is expected in the status, while the sink receives the HTTP
        // 404 itself.
        String error = screen.getString(R.string.video_error, 2);
        run(() -> status(screen).getText().toString().equals(error));
        assertEquals(404, http[0]);
    }

    @Test
    public void videoWithoutAFileTellsItCannotBePlayed() throws Exception {
        // No "files" key means no playable URL, and the status shows error -1 right after setup
        // without running the looper.
        VideoFile video = new VideoFile(new JSONObject().put("id", 2).put("owner_id", 1).put("title", "No file"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class).putExtra("video", video);
        VideoActivity screen = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        assertEquals(screen.getString(R.string.video_error, -1), status(screen).getText().toString());
    }

    @Test
    public void stalledFramesAreReportedAfterThreeChecks() throws Exception {
        ApiServer server = TestApi.start();
        // Saved before the screen opens so the player uses the debug renderer, whose check writes
        // the PLAYER.DRAW.ERROR log.
        new FeatureToggle("experiment_debug_video_renderer", true, null).save();
        // Five seconds of media keeps the video playing while the checks run.
        server.store().area(VideoMethods.Data.class).files.put("1_1.mp4", wav(5));
        VideoActivity screen = open(server);
        // The texture view gets its surface: the player draws into it, and no frame comes.
        view(screen).getTextureView().getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 100, 100);
        String[] report = new String[1];
        // The assignment inside the predicate captures the matching message; its non-null test is
        // always true, so only startsWith decides.
        run(() -> ShadowLog.getLogsForTag("vk").stream().anyMatch(l -> l.msg.startsWith("PLAYER.DRAW.ERROR") && (report[0] = l.msg) != null));
        // The captured log line is the failure message, so a mismatch prints what was logged.
        assertTrue(report[0], report[0].endsWith("counter = 0") && screen.getPlayer().isPlaying());
    }

    @Test
    public void tapAnimatesTheCoverToTheOtherFit() throws Exception {
        VideoView view = view(open(TestApi.start()));
        // The tap switches the fit to CROP at once and shows the cover. After one second of looper
        // time, the cover has taken the CROP scale and is hidden.
        view.performClick();
        assertEquals(VideoResizer.VideoFitType.CROP, view.getFitType());
        assertEquals(View.VISIBLE, view.getVideoCover().getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(VideoResizer.VideoFitType.CROP, view.getVideoCover().getContentScaleType());
        assertEquals(View.INVISIBLE, view.getVideoCover().getVisibility());
    }

    private static JSONObject video(ApiServer server) throws Exception {
        // The mp4_240 URL points at the stub's /files/video/1_1.mp4, the key the tests use when
        // they store a file.
        return new JSONObject().put("id", 1).put("owner_id", 1).put("files", new JSONObject().put("mp4_240", server.url() + "/files/video/1_1.mp4"));
    }

    private static VideoActivity open(ApiServer server) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class).putExtra("video", new VideoFile(video(server)));
        return Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
    }

    private static FrameLayout root(VideoActivity screen) {
        // android.R.id.content holds the activity's layout as its only child, the FrameLayout
        // whose children view and status read.
        return (FrameLayout) ((FrameLayout) screen.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static VideoView view(VideoActivity screen) {
        return (VideoView) root(screen).getChildAt(0);
    }

    private static TextView status(VideoActivity screen) {
        return (TextView) root(screen).getChildAt(1);
    }

    /** Silence of that many seconds, 8 kHz mono 16-bit PCM in a WAV file. */
    private static byte[] wav(int seconds) {
        // 8000 samples per second times 2 bytes times one channel is 16000 bytes per second, so 2
        // seconds gives 32000.
        int size = 16000 * seconds;
        ByteBuffer wav = ByteBuffer.allocate(44 + size).order(ByteOrder.LITTLE_ENDIAN);
        // The standard 44-byte WAV header. The RIFF size is the file size less 8 (36 + data), then
        // come a 16-byte fmt chunk, PCM format 1, one channel, an 8000 Hz rate, 16000 bytes per
        // second, 2-byte frames, 16 bits and the data size.
        wav.put("RIFF".getBytes()).putInt(36 + size).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(size);
        return wav.array();
    }

    /** Runs the main looper, the clock moving on (the player's thread waits for it), until done. */
    private static void run(BooleanSupplier done) throws InterruptedException {
        // Fails after 20 seconds of real time.
        long end = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Each pass moves looper time 50 ms but sleeps only 10 ms of real time, so the
            // player's thread gets to run between steps.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }
}
