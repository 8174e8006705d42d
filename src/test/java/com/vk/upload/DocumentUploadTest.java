/*
 * Drives document upload two ways and checks the outcome. One test uses the menu's upload row and
 * a picker result; the other calls UploadMenuHolder's upload directly with a path that does not
 * exist. Both check the stub server's stored docs, the last UploadUtils event seen on the RxBus
 * and the title of notification 10. Each test subscribes to the bus before starting and keeps the
 * latest upload event in a one-element array the lambda can write to. It polls the main looper
 * until that event reports success or failure, then disposes the subscription.
 */
package com.vk.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import apistub.ApiServer;
import apistub.methods.ModelsData;
import com.dalsaza.lite.MainActivity;
import com.dalsaza.lite.R;
import com.dalsaza.lite.api.Document;
import com.dalsaza.lite.api.TestApi;
import com.dalsaza.lite.fragments.filepicker.FilePickerFragment;
import com.vk.bus.RxBus;
import com.vk.menu.UploadMenuHolder;
import com.vk.upload.base.UploadUtils;
import io.reactivex.disposables.Disposable;
import java.io.File;
import java.nio.file.Files;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The menu's upload row: the picked file goes to the upload server and is saved as a document of the user's; the notification says how it ended. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp") // a screen tall enough for every menu row
public class DocumentUploadTest {

    @Test
    public void pickedFileIsUploadedAndSaved() throws Exception {
        ApiServer server = TestApi.start();
        TestApi.signIn();
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "report.pdf");
        // Writes 40000 zero bytes, the size later asserted on both the server's record and the
        // returned Document.
        Files.write(file.toPath(), new byte[40000]);
        // A one-element array because a lambda can only capture effectively final locals. Each new
        // UploadUtils event overwrites the previous one, so it ends holding the latest.
        UploadUtils[] last = new UploadUtils[1];
        Disposable events = RxBus.Companion.getInstance().getEvents().subscribe(e -> {
            if (e instanceof UploadUtils) last[0] = (UploadUtils) e;
        });

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView menu = main.findViewById(R.id.menu_list);
        TestApi.runMainLooperUntil(() -> menu.getChildCount() > 0);
        View row = null;
        // Only laid-out rows are children, which is why the tall h2000dp screen is needed for the
        // upload row to be among them; the last matching row is kept.
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (menu.getChildViewHolder(menu.getChildAt(i)) instanceof UploadMenuHolder) row = menu.getChildAt(i);
        }
        row.performClick();
        // The row's click starts the file picker. Its intent is answered with RESULT_OK and the
        // path under RESULT_FILE, as a real pick would return.
        Intent picker = TestApi.nextStartedActivity();
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra(FilePickerFragment.RESULT_FILE, file.getPath()));

        TestApi.runMainLooperUntil(() -> last[0] != null && last[0].getSucceeded());
        // Disposed once the wait ends, so events after this point cannot replace the result being
        // checked.
        events.dispose();
        JSONObject saved = server.store().area(ModelsData.class).docs.get(0);
        assertEquals("report.pdf", saved.getString("title"));
        assertEquals(40000, saved.getInt("size"));
        Document doc = (Document) last[0].getResult();
        // The id the server assigned must reach the Document carried by the event, and the
        // extension "pdf" comes from the name "report.pdf".
        assertEquals(saved.getInt("id"), doc.id);
        assertEquals("pdf", doc.ext);
        assertEquals(40000, doc.size);
        assertEquals("Upload complete", notificationTitle());
    }

    @Test
    public void missingFileFailsAndSavesNothing() throws Exception {
        ApiServer server = TestApi.start();
        TestApi.signIn();
        UploadUtils[] last = new UploadUtils[1];
        Disposable events = RxBus.Companion.getInstance().getEvents().subscribe(e -> {
            if (e instanceof UploadUtils) last[0] = (UploadUtils) e;
        });
        // Skips the menu and picker; because the path does not exist, the upload must end failed
        // with nothing stored.
        UploadMenuHolder.Companion.upload("/no/such/file.txt");
        TestApi.runMainLooperUntil(() -> last[0] != null && last[0].getFailed());
        events.dispose();
        assertTrue(server.store().area(ModelsData.class).docs.isEmpty());
        assertEquals("Upload failed", notificationTitle());
    }

    /** The title of the uploads' notification as last posted. */
    private static String notificationTitle() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // String.valueOf turns a missing title into "null", so the assertion reports a mismatch
        // instead of throwing.
        return String.valueOf(shadowOf(manager).getNotification(10).extras.getCharSequence(Notification.EXTRA_TITLE));
    }
}
