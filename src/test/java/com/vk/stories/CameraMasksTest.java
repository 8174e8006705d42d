/*
 * Runs the stories camera against a seeded mask catalog whose download URLs point at an HTTP
 * server started in the test. The camera is opened with an intent naming mask 42 and a sharing
 * link. The test then waits on the share button and on the mask panel's children and their
 * selected state, and checks the mask file on disk, MasksController's storage and cached catalog,
 * and the server's viewed-mask records.
 */
package com.vk.stories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import apistub.ApiServer;
import apistub.methods.ModelsData;
import com.dalsaza.lite.R;
import com.dalsaza.lite.api.TestApi;
import com.sun.net.httpserver.HttpServer;
import com.vk.core.util.AppContextHolder;
import com.vk.dto.stories.entities.StorySharingInfo;
import com.vk.media.camera.CameraUtilsEffects;
import com.vk.n.MasksController;

import java.io.File;
import java.net.InetSocketAddress;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The stories camera's masks panel: the catalog from the server (kept as the cached catalog), the
 * mask it was opened with downloaded and chosen, another one chosen by a tap and marked viewed;
 * what the story shares is on the share button.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraMasksTest {

    @Test
    public void masksPanelDownloadsAndChoosesMasks() throws Exception {
        ApiServer server = TestApi.start();
        TestApi.signIn();
        // Port 0 lets the system choose a free port; the mask URLs read it back through
        // getAddress().
        HttpServer files = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        files.createContext("/", exchange -> {
            // Each response body is the request path, so a mask's file holds the path it was
            // fetched from, such as /m42.
            byte[] body = exchange.getRequestURI().getPath().getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        files.start();
        ModelsData data = server.store().area(ModelsData.class);
        // Masks 41 and 42, owned by account 1, each served at /m plus its id.
        for (int id = 41; id <= 42; id++) {
            data.masks.add(new JSONObject().put("id", id).put("owner_id", 1).put("name", "mask" + id)
                    .put("url", "http://localhost:" + files.getAddress().getPort() + "/m" + id));
        }

        // The extras name mask 42 as the one to open with and give the link the share button must
        // show.
        CreateStoryActivity camera = Robolectric.buildActivity(CreateStoryActivity.class,
                new Intent(AppContextHolder.context, CreateStoryActivity.class).putExtra("open_mask", "42")
                        .putExtra("story_share_info", new StorySharingInfo("https://example.com/wall1_5"))).setup().get();
        TestApi.runMainLooperUntil(() -> camera.findViewById(R.id.camera_share).getVisibility() == View.VISIBLE);
        assertEquals("https://example.com/wall1_5", ((TextView) camera.findViewById(R.id.camera_share)).getText().toString());
        ViewGroup panel = camera.findViewById(R.id.camera_masks);
        // Child 0 shows mask41, so child 1 is mask 42, which must be selected once the catalog
        // loads.
        TestApi.runMainLooperUntil(() -> panel.getChildCount() == 2 && panel.getChildAt(1).isSelected());
        assertEquals("mask41", ((TextView) panel.getChildAt(0)).getText().toString());
        // The opened mask was saved in the masks directory under its id.
        assertTrue(new File(CameraUtilsEffects.getMasksDir(), "42").exists());

        panel.getChildAt(0).performClick();
        // Selection is exclusive: choosing 41 clears 42.
        TestApi.runMainLooperUntil(() -> panel.getChildAt(0).isSelected() && !panel.getChildAt(1).isSelected());
        assertEquals(41, MasksController.getInstance().getStorage().getMasks().get(0).getId());
        // Viewed ids are stored as strings under account 1, and both masks end up marked.
        TestApi.runMainLooperUntil(() -> data.viewedMasks.get(1) != null && data.viewedMasks.get(1).contains("41"));
        assertTrue(data.viewedMasks.get(1).contains("42"));
        // The cached catalog keeps both entries.
        assertEquals(2, MasksController.getInstance().getCachedCatalog().blockingFirst().size());
        // Stops the file server with no delay.
        files.stop(0);
    }
}
