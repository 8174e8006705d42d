/*
 * Drives CitiesAutocompleteAdapter in two modes. In local mode, cities given through setAllCities
 * are filtered. In server mode, setting a country loads its cities from the API stub and typed
 * text starts a search. Filtering ends asynchronously, so every check goes through waitFor, which
 * runs the main looper until the count matches.
 */
package com.dalsaza.lite.data.a;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.FrameLayout;
import android.widget.TextView;

import apistub.ApiServer;
import apistub.methods.ModelsData;
import com.dalsaza.lite.R;
import com.dalsaza.lite.api.TestApi;
import com.vk.dto.common.City;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** City suggestions: typed text filters locally, or asks database.getCities after the pause. */
@RunWith(RobolectricTestRunner.class)
public class CitiesAutocompleteAdapterTest {

    @Test
    public void typedTextFiltersOrSearchesAndTheMatchIsHighlighted() throws Exception {
        City oslo = new City(new JSONObject("{id:1,title:'Oslo'}"));
        CitiesAutocompleteAdapter local = new CitiesAutocompleteAdapter(true);
        local.setShowAnyItem(true);
        local.setAllCities(Arrays.asList(oslo, new City(new JSONObject("{id:2,title:'Bergen'}"))));
        // "SL" matches only Oslo, yet two items are awaited because setShowAnyItem adds an entry
        // at position 0 with id 0, while Oslo keeps its id 1.
        local.getFilter().filter("SL");
        waitFor(() -> local.getCount() == 2);
        assertEquals(0, local.getItemId(0));
        assertEquals(1, local.getItemId(1));

        ApiServer server = TestApi.start();
        try {
            // Country 7 holds two cities in the stub: Moscow, marked important, and Kosciusko,
            // which carries an area and a region.
            server.store().area(ModelsData.class).cities.put(7, new ArrayList<>(Arrays.asList(
                    new JSONObject("{id:10,title:'Moscow',important:1}"), new JSONObject("{id:11,title:'Kosciusko',area:'A',region:'R'}"))));
            CitiesAutocompleteAdapter remote = new CitiesAutocompleteAdapter(false);
            remote.setCountryId(7);
            // With nothing typed, the adapter settles on one item although country 7 holds two
            // cities.
            waitFor(() -> remote.getCount() == 1);
            // "osc" occurs in both Moscow and Kosciusko, so the search result has two items.
            remote.getFilter().filter("osc");
            waitFor(() -> remote.getCount() == 2);

            FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
            TextView title = remote.getView(1, null, parent).findViewById(R.id.city_item_title);
            Spanned text = (Spanned) title.getText();
            ForegroundColorSpan span = text.getSpans(0, text.length(), ForegroundColorSpan.class)[0];
            // The colour span covers characters 1 to 4, the three letters of "osc", which start
            // after the first letter in both "Moscow" and "Kosciusko".
            assertEquals(1, text.getSpanStart(span));
            assertEquals(4, text.getSpanEnd(span));
        } finally {
            server.stop();
        }
    }

    /**
     * Polls up to 200 times, each time advancing the main looper's clock by 100 ms and sleeping 20
     * ms of real time so that background filtering can finish. That allows at most 20 s of looper
     * time and 4 s of sleep.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // Checking again after the loop makes a timeout fail here rather than on a later, less
        // telling assertion.
        assertEquals(true, done.getAsBoolean());
    }
}
