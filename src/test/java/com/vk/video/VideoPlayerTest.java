package com.vk.video;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.support.v7.widget.RecyclerView;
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
import com.vk.video.view.VideoView;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A recorded video from the video list plays in the player to its end, its load reaching the
 * analytics sink; a file the server lacks gives error 2 and its 404; a tap on the video animates
 * its cover to the other fit.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {

    @Test
    public void missingFileGivesHttpErrorCode() throws Exception {
        ApiServer server = TestApi.start();
        ModelsData data = server.store().area(ModelsData.class);
        String url = server.url() + "/files/video/1_1.mp4";
        data.videos.put("1_1", new JSONObject().put("id", 1).put("owner_id", 1).put("title", "Sea").put("files", new JSONObject().put("mp4_240", url)));
        data.addedVideos.add("1:1_1");
        int[] http = new int[1];
        PlayerFactory.setAnalyticsSink((u, bytes, ms, code, type, error) -> http[0] = code);
        TestApi.signIn();

        FragmentWrapperActivity list = TestApi.openFromMenu(LiveMenuHolder.class);
        RecyclerView videos = list.findViewById(R.id.video_list);
        TestApi.runMainLooperUntil(() -> videos.getChildCount() == 1);
        videos.getChildAt(0).performClick();
        VideoActivity screen = Robolectric.buildActivity(VideoActivity.class, TestApi.nextStartedActivity()).setup().get();
        TextView status = (TextView) ((FrameLayout) ((FrameLayout) screen.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        String error = screen.getString(R.string.video_error, 2);
        untilText(status, error);
        assertEquals(404, http[0]);
    }

    @Test
    public void playsTheServersFileToItsEnd() throws Exception {
        ApiServer server = TestApi.start();
        // One second of silence, 8 kHz mono 16-bit PCM in a WAV file.
        ByteBuffer wav = ByteBuffer.allocate(44 + 16000).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes()).putInt(36 + 16000).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(16000);
        server.store().area(VideoMethods.Data.class).files.put("1_1.mp4", wav.array());
        VideoFile video = new VideoFile(new JSONObject("{id:1,owner_id:1,title:'Sea',files:{mp4_240:'" + server.url() + "/files/video/1_1.mp4'}}"));
        long[] loaded = new long[1];
        PlayerFactory.setAnalyticsSink((u, bytes, ms, code, type, error) -> loaded[0] += bytes);
        VideoActivity screen = Robolectric.buildActivity(VideoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class).putExtra("video", video)).setup().get();
        TextView status = (TextView) ((FrameLayout) ((FrameLayout) screen.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        String ended = screen.getString(R.string.video_ended);
        untilText(status, ended);
        assertEquals(1000, screen.getPlayer().getDuration());
        assertEquals(44 + 16000, loaded[0]);
    }

    @Test
    public void tapAnimatesTheCoverToTheOtherFit() throws Exception {
        ApiServer server = TestApi.start();
        VideoFile video = new VideoFile(new JSONObject("{id:1,owner_id:1,title:'Sea',files:{mp4_240:'" + server.url() + "/files/video/1_1.mp4'}}"));
        VideoActivity screen = Robolectric.buildActivity(VideoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class).putExtra("video", video)).setup().get();
        VideoView view = (VideoView) ((FrameLayout) ((FrameLayout) screen.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        view.performClick();
        assertEquals(VideoResizer.VideoFitType.CROP, view.getFitType());
        assertEquals(View.VISIBLE, view.getVideoCover().getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(VideoResizer.VideoFitType.CROP, view.getVideoCover().getContentScaleType());
        assertEquals(View.INVISIBLE, view.getVideoCover().getVisibility());
    }

    /** Runs the main looper, the clock moving on (the player's thread waits for it), until the status reads the text. */
    private static void untilText(TextView status, String text) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (!status.getText().toString().equals(text) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertEquals(text, status.getText().toString());
    }
}
