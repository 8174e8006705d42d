/*
 * Checks MasksController's catalog cache and download retention against the test server and a
 * local HTTP server that answers every path with the path's own bytes. Six masks point at that
 * file server; the test loads the catalog, downloads all six in order, and expects storage to keep
 * five with the newest first and the oldest file deleted. It then replaces a stored mask and
 * builds a new MasksStorage to see the change read back.
 */
package com.vk.n;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import apistub.ApiServer;
import apistub.methods.ModelsData;
import com.dalsaza.lite.api.TestApi;
import com.sun.net.httpserver.HttpServer;
import com.vk.dto.masks.Mask;
import com.vk.dto.masks.MasksCatalogItem;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MasksControllerTest {

    @Test
    public void catalogIsCachedAndTheFiveLatestDownloadedMasksKeepTheirFiles() throws Exception {
        ApiServer server = TestApi.start();
        TestApi.signIn();
        // Port 0 lets the system pick a free port, which getAddress reads back when the mask URLs
        // are built.
        HttpServer files = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        files.createContext("/", exchange -> {
            // Echoing the request path makes each downloaded file's contents its own path, so the
            // file of mask 6 reads /mask6.
            byte[] body = exchange.getRequestURI().getPath().getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        files.start();
        ModelsData data = server.store().area(ModelsData.class);
        for (int id = 1; id <= 6; id++) {
            data.masks.add(new JSONObject().put("id", id).put("owner_id", 1).put("name", "m" + id)
                    .put("url", "http://localhost:" + files.getAddress().getPort() + "/mask" + id));
        }
        MasksController controller = MasksController.getInstance();
        // Before loadCatalog the cached catalog is empty.
        assertEquals(0, controller.getCachedCatalog().blockingFirst().size());
        io.reactivex.observers.TestObserver<List<MasksCatalogItem>> load = controller.loadCatalog().test();
        // isTerminated ends the wait once the load completes or fails.
        TestApi.runMainLooperUntil(load::isTerminated);
        List<MasksCatalogItem> catalog = load.values().get(0);
        assertEquals(6, controller.getCachedCatalog().blockingFirst().size());

        // blockingSubscribe runs each download to its end before the next starts, so they finish
        // in catalog order.
        for (MasksCatalogItem item : catalog) controller.download(item.getMask()).blockingSubscribe();
        MasksStorage storage = controller.getStorage();
        File first = MasksController.getMaskFile(catalog.get(0).getMask());
        // The first mask's file is removed on a later looper pass after the sixth download, so the
        // test waits rather than checking at once.
        TestApi.runMainLooperUntil(() -> !first.exists());
        assertEquals(5, storage.getMasks().size());
        // Index 0 holds id 6, the last one downloaded.
        assertEquals(6, storage.getMasks().get(0).getId());
        assertEquals("/mask6", new String(Files.readAllBytes(MasksController.getMaskFile(storage.getMasks().get(0)).toPath())));
        assertTrue(!controller.isDownloading(catalog.get(5).getMask()));

        storage.replaceMask(new Mask(6, 1, "new", null, null));
        // A new MasksStorage reads what the old one saved; its masks are there only once hasMasks
        // turns true.
        MasksStorage restored = new MasksStorage();
        TestApi.runMainLooperUntil(restored::hasMasks);
        assertEquals("new", restored.getMasks().get(0).getName());
        assertEquals(5, restored.getMasks().size());
        files.stop(0);
    }
}
