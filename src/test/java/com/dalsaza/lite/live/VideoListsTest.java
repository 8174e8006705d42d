/*
 * Seeds two added videos, opens the video list, and then sends the app's local VIDEO_REMOVED and
 * VIDEO_ADDED broadcasts carrying a VideoFile. It checks that the list drops the removed video and
 * puts the added one first. No server data is changed after the list loads, so every change must
 * come from the broadcasts.
 */
package com.dalsaza.lite.live;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import apistub.ApiServer;
import apistub.methods.ModelsData;
import com.dalsaza.lite.FragmentWrapperActivity;
import com.dalsaza.lite.R;
import com.dalsaza.lite.api.TestApi;
import com.vk.dto.common.VideoFile;
import com.vk.menu.LiveMenuHolder;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The added videos list follows the app's video broadcasts: an added video comes first, a removed one goes. */
@RunWith(RobolectricTestRunner.class)
public class VideoListsTest {

    @Test
    public void addedVideosFollowAddAndRemoveBroadcasts() throws Exception {
        ApiServer server = TestApi.start();
        ModelsData data = server.store().area(ModelsData.class);
        data.videos.put("1_1", new JSONObject("{id:1,owner_id:1,title:'Sea'}"));
        data.videos.put("1_2", new JSONObject("{id:2,owner_id:1,title:'Hills'}"));
        data.addedVideos.add("1:1_1");
        data.addedVideos.add("1:1_2");
        TestApi.signIn();

        FragmentWrapperActivity list = TestApi.openFromMenu(LiveMenuHolder.class);
        RecyclerView videos = list.findViewById(R.id.video_list);
        TestApi.runMainLooperUntil(() -> videos.getChildCount() == 2);

        // LocalBroadcastManager delivers only within this process, so the intents reach the open
        // list directly while the server's addedVideos stays as seeded.
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(list);
        // A fresh VideoFile built with Sea's id and owner; the list still removes Sea's row, even
        // though this is a different object.
        VideoFile sea = new VideoFile(new JSONObject("{id:1,owner_id:1,title:'Sea'}"));
        broadcasts.sendBroadcast(new Intent("com.vkontakte.android.VIDEO_REMOVED").putExtra("video", sea));
        // The list is awaited between the two broadcasts so that the removal and the insertion are
        // checked one after the other.
        TestApi.runMainLooperUntil(() -> videos.getChildCount() == 1);
        VideoFile river = new VideoFile(new JSONObject("{id:3,owner_id:1,title:'River'}"));
        broadcasts.sendBroadcast(new Intent("com.vkontakte.android.VIDEO_ADDED").putExtra("video", river));
        TestApi.runMainLooperUntil(() -> videos.getChildCount() == 2);
        // River at index 0 shows that an added video goes to the top, while Hills keeps its place
        // after it.
        assertEquals("River", ((TextView) videos.getChildAt(0)).getText().toString().split("\n")[0]);
        assertEquals("Hills", ((TextView) videos.getChildAt(1)).getText().toString().split("\n")[0]);
    }
}
