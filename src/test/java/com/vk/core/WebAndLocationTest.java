/*
 * Robolectric tests for the web view client's forwarding to its listener and URL handler, the
 * last-known-location snapshot as JSON, and a popup window's show and hide animations. The
 * location checks use an await helper that subscribes to an Observable and idles the main looper
 * between short sleeps until a value arrives. The popup test idles the looper for a second after
 * each change so its animation can end before its state is read.
 */
package com.vk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.net.http.SslError;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vk.analytics.LocationInfo;
import com.vk.core.dialogs.actionspopup.PopupWindowImplementation;
import com.vk.core.network.Network;
import com.vk.core.network.NetworkListener;
import com.vk.core.network.NetworkWebViewClient;
import com.vk.core.util.AppContextHolder;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebAndLocationTest {

    @Test
    public void webClientHandsLinksToTheAppHandlerAndReportsErrors() {
        List<String> heard = new ArrayList<>();
        NetworkListener listener = new NetworkListener() {
            @Override public void onSslError(SslError e) { heard.add("ssl"); }
            @Override public void onResourceError(WebResourceError e) { heard.add("resource"); }
            @Override public void onHttpError(WebResourceResponse r) { heard.add("http " + r.getStatusCode()); }
            @Override public void onUrlOverride(String url) { heard.add("override " + url); }
            @Override public void onPageFinished(String url) { heard.add("finished " + url); }
        };
        Network.setUrlHandler((webView, url) -> heard.add("handler " + url));
        WebView webView = new WebView(RuntimeEnvironment.getApplication());
        NetworkWebViewClient client = new NetworkWebViewClient(listener, webView);

        // Returning true means the client takes over the load. The listener hears the override
        // first and the URL handler second, which the assertion order below fixes.
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://localhost/page"));
        // The request argument is null; only the response's 404 status reaches onHttpError.
        client.onReceivedHttpError(webView, null, new WebResourceResponse("text/html", "utf-8", 404, "Not Found", null, null));
        assertEquals(List.of("override https://localhost/page", "handler https://localhost/page", "http 404"), heard);
    }

    @Test
    public void locationSnapshotGivesCoordinatesOrTheReasonThereAreNone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.context = app;
        // Before the location permission is granted, the snapshot holds no coordinates, only a
        // no_data_reason of "3".
        assertEquals("3", await(LocationInfo.INSTANCE.getLastKnownLocation(app, 200)).getString("no_data_reason"));

        // Granting the permission, enabling the network provider and setting its last fix gives
        // the snapshot a location to read.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Application.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(55.0123);
        fix.setLongitude(-0.5);
        fix.setAccuracy(12f);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);

        JSONObject json = await(LocationInfo.INSTANCE.getLastKnownLocation(app, 2000));
        // Latitude and longitude come out with four decimals: 55.0123 stays "55.0123" and -0.5
        // becomes "-0.5000". Accuracy is a plain number.
        assertEquals("55.0123", json.getString("lat"));
        assertEquals("-0.5000", json.getString("lon"));
        assertEquals(12.0, json.getDouble("accuracy"), 0.001);
    }

    /**
     * Polls up to 500 times with 10 ms sleeps, about 5 s in all. It idles the main looper on each
     * pass so emissions posted there are delivered, and returns null if nothing arrived in time.
     */
    private static JSONObject await(io.reactivex.Observable<JSONObject> observable) throws InterruptedException {
        AtomicReference<JSONObject> result = new AtomicReference<>();
        observable.subscribe(result::set);
        for (int i = 0; i < 500 && result.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result.get();
    }

    @Test
    public void popupGrowsFromItsAnchorAndHidesOnDismiss() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppContextHolder.context = activity.getApplication();
        FrameLayout root = new FrameLayout(activity);
        View anchor = new View(activity);
        root.addView(anchor, new FrameLayout.LayoutParams(50, 50));
        activity.setContentView(root);
        TextView content = new TextView(activity);
        content.setText("Copy link");
        PopupWindowImplementation popup = new PopupWindowImplementation(activity, content, true, false);

        // Showing starts an animation, and one second of idling lets it finish, so the scale reads
        // 1.
        popup.showAsDropDown(anchor, 0, 0, Gravity.START);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(popup.isShowing());
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals(1f, content.getScaleX(), 0.001);
        // The pivot sits 16 dp from the left, converted with the display density; at density 1
        // that is 16 px.
        assertEquals(16f * activity.getResources().getDisplayMetrics().density, content.getPivotX(), 0.5);

        popup.dismiss();
        // Dismissing also animates, so the looper is idled again before isShowing is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(popup.isShowing());
    }
}
