/*
 * Drives an ImStickerAnimationView against an ApiServer that serves one sticker pack and two
 * animation files, recording every callback as a string in a list. start builds the server, the
 * pack and the view, and each test calls it first. One test gives sticker 7 an address the server
 * lacks and checks that the view recovers through the pack's address. The other replaces one
 * sticker with another before it loads and checks what each callback hears.
 */
package com.vk.im.ui.views.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import apistub.ApiServer;
import apistub.methods.StickersMethods;
import com.airbnb.lottie.LottieComposition;
import com.dalsaza.lite.api.TestApi;
import com.vk.im.engine.models.Sticker;
import com.vk.im.ui.c.StickersAnimationLoaderBridge;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Sticker animations: a failed address is fetched again from the sticker's pack; a changed sticker cancels the old load. */
@RunWith(RobolectricTestRunner.class)
public class ImStickerAnimationViewTest {
    /**
     * A minimal Lottie composition with no layers, served under both 7.json and 8.json.
     */
    private static final String JSON = "{\"v\":\"5.5.2\",\"fr\":30,\"ip\":0,\"op\":30,\"w\":10,\"h\":10,\"layers\":[]}";

    private ApiServer server;
    private ImStickerAnimationView view;

    private void start() throws Exception {
        server = TestApi.start();
        TestApi.signIn();
        StickersMethods.Packs packs = server.store().area(StickersMethods.Packs.class);
        // Only sticker 7 has a pack entry; sticker 8 has a file but no entry in any pack.
        packs.packs.put(1, new JSONObject().put("id", 1).put("title", "Cats").put("stickers",
                new JSONArray().put(new JSONObject().put("sticker_id", 7).put("animation_url", server.url() + "/files/stickers/7.json"))));
        packs.files.put("7.json", JSON.getBytes());
        packs.files.put("8.json", JSON.getBytes());
        view = new ImStickerAnimationView(RuntimeEnvironment.getApplication(), null, 0);
        view.setLoader(StickersAnimationLoaderBridge.INSTANCE);
    }

    /**
     * Records loaded and failed as those words and a reported address as the address itself, so
     * one list shows the order of all three kinds of event.
     */
    private static StickerAnimationCallback record(List<String> events) {
        return new StickerAnimationCallback() {
            public void onAnimationLoaded(LottieComposition c) { events.add("loaded"); }
            public void onAnimationFailed() { events.add("failed"); }
            public void onAnimationUrl(String u) { events.add(u); }
        };
    }

    @Test
    public void failedAnimationFetchedAgainThenLoaded() throws Exception {
        start();
        List<String> events = new ArrayList<>();
        view.setSticker(new Sticker(7, server.url() + "/files/stickers/gone.json", true), record(events));
        TestApi.runMainLooperUntil(() -> events.contains("loaded"));
        // Exactly two events arrive: the address taken from the pack, then loaded, with no failed
        // for the missing gone.json.
        assertEquals(List.of(server.url() + "/files/stickers/7.json", "loaded"), events);
        assertTrue(view.isAnimationReady());
    }

    @Test
    public void changedStickerTellsTheOldCallbackItsCancel() throws Exception {
        start();
        List<String> first = new ArrayList<>();
        List<String> second = new ArrayList<>();
        view.setSticker(new Sticker(7, server.url() + "/files/stickers/7.json", true), record(first));
        view.setSticker(new Sticker(8, server.url() + "/files/stickers/8.json", true), record(second));
        TestApi.runMainLooperUntil(() -> second.contains("loaded"));
        // The replaced sticker's callback gets failed as its cancel signal and never loaded, even
        // though 7.json exists.
        assertEquals(List.of("failed"), first);
        assertEquals(List.of("loaded"), second);
    }
}
