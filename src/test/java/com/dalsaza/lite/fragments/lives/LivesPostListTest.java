package com.dalsaza.lite.fragments.lives;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import apistub.ApiServer;
import apistub.methods.ModelsData;
import com.dalsaza.lite.FragmentWrapperActivity;
import com.dalsaza.lite.R;
import com.dalsaza.lite.api.TestApi;
import com.vk.lists.RecyclerPaginatedView;
import com.vk.menu.LivesMenuHolder;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The menu's "Live now" row lists the videos that are live, one row each. */
@RunWith(RobolectricTestRunner.class)
public class LivesPostListTest {

    @Test
    public void listsTheLiveVideos() throws Exception {
        ApiServer server = TestApi.start();
        ModelsData models = server.store().area(ModelsData.class);
        for (int i = 1; i <= 3; i++) {
            models.videos.put("2_" + i, new JSONObject().put("owner_id", 2).put("id", i).put("title", "Video " + i).put("live", i == 2 ? 0 : 1));
        }
        TestApi.signIn();
        FragmentWrapperActivity host = TestApi.openFromMenu(LivesMenuHolder.class);
        RecyclerView[] list = new RecyclerView[1];
        TestApi.runMainLooperUntil(() -> host.findViewById(R.id.newsfeed_list) != null
                && (list[0] = ((RecyclerPaginatedView) host.findViewById(R.id.newsfeed_list)).getRecyclerView()).getAdapter().getItemCount() == 6
                && list[0].getChildCount() == 6);
        assertEquals("Video 3", ((TextView) list[0].getChildAt(4).findViewById(R.id.entry_text)).getText().toString());
    }
}
