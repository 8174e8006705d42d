/*
 * Checks several small, unrelated units, each in isolation. ActionAdapter with ActionDivider adds
 * spacing between action groups and reports clicks. UsersStoreContentResolver saves users, Vigo
 * sorts wifi scans and sums API calls, and SectionBackground splits its bounds.
 * LogUtils.LogArchive zips logs, and ScrollToTopListener scrolls a list back to the top. Lists are
 * measured and laid out by hand so children exist for inspection, and files live in a
 * TemporaryFolder created for each test.
 */
package com.vk.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Rect;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.View;

import android.graphics.drawable.GradientDrawable;

import com.vk.common.view.SectionBackground;
import android.os.Parcel;

import com.vk.m.LogUtils;
import com.vk.promo.PromoConfig;
import com.vk.promo.PromoSlide;
import com.vk.extensions.ScrollToTopListener;
import com.vk.j.a.Action;
import com.vk.j.a.ActionAdapter;
import com.vk.j.a.ActionDivider;
import com.vk.j.a.ActionStyle;
import com.vk.j.a.DividerStyle;
import com.vk.t.Vigo;
import com.vk.t.VigoApiEvent;
import com.vk.t.VigoApiMeasurement;
import com.vk.usersstore.UsersStoreContentResolver;
import com.vk.usersstore.db.UsersContract;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import java.io.File;
import java.lang.ref.WeakReference;
import java.nio.file.Files;
import java.util.zip.ZipFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmallPackagesTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void actionRowsHaveDividersBetweenGroupsAndReportClicks() {
        Context context = RuntimeEnvironment.getApplication();
        List<CharSequence> clicked = new ArrayList<>();
        // The third constructor argument is the group: Copy and Share share group 0 and Delete is
        // alone in group 1.
        ActionAdapter adapter = new ActionAdapter(Arrays.asList(new Action(null, "Copy", 0), new Action(null, "Share", 0),
                new Action(null, "Delete", 1)), new ActionStyle(), action -> clicked.add(action.getLabel()));
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        ActionDivider divider = new ActionDivider(new DividerStyle(16, 2, 0xffcccccc));
        list.addItemDecoration(divider);
        // Measuring and laying out creates the three child views that the offsets and the click
        // below need.
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 800);

        int[] bottoms = new int[3];
        for (int i = 0; i < 3; i++) {
            Rect rect = new Rect();
            divider.getItemOffsets(rect, list.getChildAt(i), list, new RecyclerView.State());
            bottoms[i] = rect.bottom;
        }
        // Only the last row before a group change gets a bottom offset, the 16 from DividerStyle;
        // the other two get none.
        assertEquals("[0, 16, 0]", Arrays.toString(bottoms));
        list.getChildAt(2).performClick();
        assertEquals(List.of("Delete"), clicked);
    }

    @Test
    public void usersStoreSavesUserAndMarksLoggedOut() {
        Context context = RuntimeEnvironment.getApplication();
        UsersStoreContentResolver store = UsersStoreContentResolver.Companion.getInstance();
        // Both calls report success with true; marking logged out keeps the row and its other
        // columns.
        assertTrue(store.saveUser(context, 42, "Ann", "https://localhost/a.jpg", "exchange-1"));
        assertTrue(store.markLoggedOut(context, 42));

        // The per-user URI is built from the package name and the id 42 used above.
        try (Cursor c = context.getContentResolver().query(UsersContract.Users.getUri(context.getPackageName(), 42), null, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("Ann", c.getString(c.getColumnIndexOrThrow("name")));
            assertEquals("exchange-1", c.getString(c.getColumnIndexOrThrow("exchange_token")));
            assertEquals(0, c.getInt(c.getColumnIndexOrThrow("logged_in")));
        }
    }

    @Test
    public void vigoSortsWifiBySignalAndSumsApiCalls() {
        Context context = RuntimeEnvironment.getApplication();
        List<ScanResult> scan = new ArrayList<>();
        // Levels are given out of order, -70, -40 and -55, so sorting is visible.
        for (int level : new int[]{-70, -40, -55}) {
            ScanResult result = new ScanResult();
            result.level = level;
            scan.add(result);
        }
        shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setScanResults(scan);
        Vigo vigo = new Vigo();
        List<ScanResult> sorted = vigo.getWifiScan(context);
        // The strongest signal comes first: -40, then -55, then -70.
        assertEquals(-40, sorted.get(0).level);
        assertEquals(-70, sorted.get(2).level);

        // Calls are grouped by the pair of byte and method; the two calls with byte 1 add up to
        // 100+300 sent, 1000+500 received and 30+20 of duration.
        vigo.trackApiCall((byte) 1, "users.get", 100, 1000, 30);
        vigo.trackApiCall((byte) 1, "users.get", 300, 500, 20);
        vigo.trackApiCall((byte) 2, "users.get", 1, 1, 1);
        VigoApiEvent event = vigo.takeApiEvent();
        VigoApiMeasurement m = event.measurements.get(new Pair<>((byte) 1, "users.get"));
        assertEquals(2, m.count);
        assertEquals(400, m.bytesSent);
        assertEquals(1500, m.bytesReceived);
        assertEquals(50, m.totalDuration);
        // The call with byte 2 forms its own group, so there are two in all.
        assertEquals(2, event.measurements.size());
        // takeApiEvent drains what was collected, so a second take is empty.
        assertTrue(vigo.takeApiEvent().measurements.isEmpty());
    }

    @Test
    public void sectionBackgroundSplitsItsBoundsAroundTheCenterPiece() {
        GradientDrawable left = new GradientDrawable(), top = new GradientDrawable(), bottom = new GradientDrawable(), right = new GradientDrawable();
        // Only top and bottom get a size: 40 by 10, the width of the center piece.
        top.setSize(40, 10);
        bottom.setSize(40, 10);
        SectionBackground background = new SectionBackground(left, top, bottom, right);
        background.setLeftWidth(10);
        background.setBounds(100, 0, 400, 50);
        // The bounds are 300 wide and the center piece is 40 wide. Centered, it would start at
        // 100+130=230; it starts at 240 instead, 10 further right, the same 10 passed to
        // setLeftWidth.
        assertEquals(new Rect(100, 0, 240, 50), left.getBounds());
        assertEquals(new Rect(240, 0, 280, 50), bottom.getBounds());
        assertEquals(new Rect(280, 0, 400, 50), right.getBounds());
    }

    @Test
    public void logFilesAreZippedIntoAnUploadCopy() throws Exception {
        File log = tmp.newFile("app.log");
        Files.write(log.toPath(), "main log line".getBytes());
        File older = tmp.newFile("app.1.log");
        Files.write(older.toPath(), "older log line".getBytes());
        // The archive is keyed by the main log's path; the upload and intermediate zip names are
        // derived from it.
        LogUtils.LogArchive archive = new LogUtils.LogArchive(log.getPath());

        // The result of this first call is not checked; only the later call after archiving must
        // succeed.
        archive.createZipFile();
        assertTrue(archive.archiveFiles(new ArrayList<>(List.of(older))));
        // Archiving removes both source logs, so their contents survive only inside the archive.
        assertTrue(!log.exists() && !older.exists());
        assertTrue(archive.createZipFile());
        String upload = archive.prepareUpload();
        // The upload file is named by appending up.zip directly to the log's full path.
        assertEquals(log.getPath() + "up.zip", upload);
        try (ZipFile zip = new ZipFile(upload)) {
            assertEquals(2, zip.size());
            // Entries are named after the files, one for the main log and one for the older log.
            assertTrue(zip.getEntry("app.log") != null && zip.getEntry("app.1.log") != null);
        }
        // No zip file named after the log is left beside the upload copy.
        assertTrue(!new File(log.getPath() + ".zip").exists());
    }

    @Test
    public void toolbarTapScrollsTheListToTheTop() {
        Context context = RuntimeEnvironment.getApplication();
        RecyclerView list = new RecyclerView(context);
        LinearLayoutManager layout = new LinearLayoutManager(context);
        list.setLayoutManager(layout);
        List<Action> actions = new ArrayList<>();
        for (int i = 0; i < 50; i++) actions.add(new Action(null, "Row " + i, 0));
        list.setAdapter(new ActionAdapter(actions, new ActionStyle(), null));
        layOut(list);
        // scrollToPosition takes effect only on the next layout pass, so the list is laid out
        // again after it.
        list.scrollToPosition(40);
        layOut(list);
        assertTrue(layout.findFirstVisibleItemPosition() > 0);

        // The listener reaches the list through a WeakReference; the clicked view is passed as
        // null here.
        new ScrollToTopListener(new WeakReference<>(list)).onClick(null);
        layOut(list);
        assertEquals(0, layout.findFirstVisibleItemPosition());
    }

    private static void layOut(View view) {
        // Always 400 by 300, exact, so every list in these tests has the same viewport.
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 300);
    }
}
