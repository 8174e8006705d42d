/*
 * Starts with one video in the added list, opens the video list from the menu, and chooses
 * add-by-link from the options menu. It types a link into the dialog and confirms it. The test
 * then waits for a second row, checks that the new row is first and shows the link, and checks
 * that the server now holds two videos.
 */
package com.dalsaza.lite.fragments.videos;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import apistub.ApiServer;
import apistub.methods.ModelsData;
import com.dalsaza.lite.FragmentWrapperActivity;
import com.dalsaza.lite.R;
import com.dalsaza.lite.api.TestApi;
import com.vk.menu.LiveMenuHolder;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** A video saved by link (video.save, then fetched again) comes first in the user's videos. */
@RunWith(RobolectricTestRunner.class)
public class VideoSaveTest {

    @Test
    public void videoSavedByLinkJoinsList() throws Exception {
        ApiServer server = TestApi.start();
        ModelsData data = server.store().area(ModelsData.class);
        data.videos.put("1_1", new JSONObject("{id:1,owner_id:1,title:'Sea'}"));
        // An added-video entry pairs an id before the colon with the key used in videos, here 1_1.
        data.addedVideos.add("1:1_1");
        TestApi.signIn();

        FragmentWrapperActivity list = TestApi.openFromMenu(LiveMenuHolder.class);
        RecyclerView videos = list.findViewById(R.id.video_list);
        TestApi.runMainLooperUntil(() -> videos.getChildCount() == 1);
        shadowOf(list).clickMenuItem(R.id.videos_add_by_link);
        // The menu click opens the dialog at once, so the latest AlertDialog is the add-by-link
        // one.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("https://example.org/v/1");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        TestApi.runMainLooperUntil(() -> videos.getChildCount() == 2);
        // The row's text is split on line breaks; the first line of the new top row is the link it
        // was saved from.
        assertEquals("https://example.org/v/1", ((TextView) videos.getChildAt(0)).getText().toString().split("\n")[0]);
        // The seeded 1_1 plus the one video.save created on the server.
        assertEquals(2, data.videos.size());
    }
}
