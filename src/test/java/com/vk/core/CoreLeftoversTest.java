/*
 * Robolectric tests for two core utilities: an ads subtitle view that splits its width between a
 * primary text and an age label, and a dumper that reports on a filled app-state cache. The cache
 * test also reopens the same store with a loader that fails if called, to show that entries
 * persist across cache instances.
 */
package com.vk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.vk.core.util.AppStateCache;
import com.vk.core.util.AppStateCacheDumper;
import com.vk.core.view.AdsSubtitleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Core views and dumps: ads subtitle, app-state cache dump. */
@RunWith(RobolectricTestRunner.class)
public class CoreLeftoversTest {

    @Test
    public void adsSubtitleShrinksThePrimaryTextSoTheAgeStaysWhole() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        AdsSubtitleView view = new AdsSubtitleView(activity);
        view.setType("Game");
        view.setGenre("A puzzle with a very long genre name that cannot fit");
        view.setAge("18+");
        TextView primary = (TextView) view.getChildAt(0);
        TextView age = (TextView) view.getChildAt(1);
        assertNotNull(primary.getTypeface());
        // The type and the genre are joined by a middle dot (U+00B7) with a space on each side.
        assertEquals("Game \u00B7 A puzzle with a very long genre name that cannot fit", primary.getText().toString());

        // At 40 px the primary text cannot fit. The age keeps its full measured width and the
        // primary gets the rest; for example, an age of 18 px leaves 22 px and puts the age at
        // 22..40.
        view.measure(View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, 40, view.getMeasuredHeight());
        int ageWidth = age.getMeasuredWidth();
        assertTrue(ageWidth > 0);
        assertEquals(40 - ageWidth, primary.getMeasuredWidth());
        assertEquals(40 - ageWidth, age.getLeft());
        assertEquals(40, age.getRight());
    }

    @Test
    public void dumpReportsTheSizesTimesAndErrorsOfAFilledCache() {
        // The loader throws for uid "bad" and returns an entry holding "state of " plus the uid
        // for any other uid.
        AppStateCache cache = new AppStateCache(RuntimeEnvironment.getApplication(), "app_state.db", (uid, type) -> {
            if (uid.equals("bad")) throw new IllegalStateException("no state for bad");
            return new AppStateCache.Entry(uid, type.getName(), "state of " + uid);
        });
        long before = System.currentTimeMillis();
        assertEquals("state of u1", cache.get("u1", String.class).getValue());
        cache.get("u2", String.class);
        // A loader failure gives null instead of throwing, and it is recorded as error 0 in the
        // dump.
        assertEquals(null, cache.get("bad", String.class));

        String report = AppStateCacheDumper.INSTANCE.dump(cache, "u1", "k");
        // Two entries are counted in both the store and memory: u1 and u2, but not the failed
        // "bad".
        assertTrue(report, report.startsWith("db_size: 2\nmem_size: 2\nuid: u1\nkey: k\ncreation_time: "));
        long created = AppStateCache.creationTime("u1");
        assertTrue(created >= before);
        assertTrue(report, report.contains("creation_time: " + created + "\n"));
        assertTrue(report, report.endsWith("error 0:java.lang.IllegalStateException: no state for bad\n"));

        // A new cache over the same store finds the entries without loading them again.
        AppStateCache again = new AppStateCache(RuntimeEnvironment.getApplication(), "app_state.db", (uid, type) -> {
            // Any call to this loader fails the test, so the value below has to come from the
            // "app_state.db" store written above.
            throw new AssertionError("loaded again");
        });
        assertEquals("state of u2", again.get("u2", String.class).getValue());
    }
}
