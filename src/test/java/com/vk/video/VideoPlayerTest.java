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
import com.dalsaza.lite.FragmentWrapperActivity;
import com.dalsaza.lite.R;
import com.dalsaza.lite.api.TestApi;
import com.vk.dto.common.VideoFile;
import com.vk.media.player.PlayerFactory;
import com.vk.media.player.video.VideoResizer;
import com.vk.menu.LiveMenuHolder;
import com.vk.video.view.VideoView;
import java.time.Duration;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A recorded video from the video list plays in the player: a file the server lacks gives error 2
 * and its 404 reaches the analytics sink; a tap on the video animates its cover to the other fit.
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
        long end = System.currentTimeMillis() + 20_000;
        while (!status.getText().toString().equals(error) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertEquals(error, status.getText().toString());
        assertEquals(404, http[0]);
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
}
