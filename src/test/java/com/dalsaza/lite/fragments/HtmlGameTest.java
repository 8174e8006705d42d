/*
 * Puts an HTML5 game into the stub's app sections and into user 1's favourites, opens it from the
 * main menu's app row, and talks to its page through the JavaScript interface registered on the
 * web view. The only outputs checked are the web view's last loaded URLs. They show which page was
 * opened and which javascript: callbacks the fragment sent back for an order and an API call.
 */
package com.dalsaza.lite.fragments;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import apistub.ApiServer;
import apistub.methods.AppsMethods;
import apistub.methods.ModelsData;
import com.dalsaza.lite.FragmentWrapperActivity;
import com.dalsaza.lite.MainActivity;
import com.dalsaza.lite.R;
import com.dalsaza.lite.api.TestApi;
import com.vk.menu.AppHolder;
import java.util.ArrayList;
import java.util.Arrays;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class HtmlGameTest {

    @Test
    public void menuGameOrdersUnpaidAndGetsApiAnswers() throws Exception {
        ApiServer server = TestApi.start();
        // The games section lists app 3 for the android platform, with the html5_game type and a
        // single 75-pixel icon.
        server.store().area(ModelsData.class).appSections.add(new JSONObject("{id:'games',title:'Games',platforms:['android'],"
                + "apps:[{id:3,title:'Quest',type:'html5_game',icons:[{url:'q',width:75,height:75}]}]}"));
        // The favourite entry for user 1 is the route by which app 3 is expected to reach the
        // menu.
        server.store().area(AppsMethods.Data.class).favorites.put(1, new ArrayList<>(Arrays.asList(3)));
        TestApi.signIn();
        RecyclerView menu = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.menu_list);
        RecyclerView.ViewHolder[] row = new RecyclerView.ViewHolder[1];
        // Scans the laid-out menu rows for an AppHolder, keeping the last one found, until one
        // exists.
        TestApi.runMainLooperUntil(() -> {
            for (int i = 0; i < menu.getChildCount(); i++) {
                if (menu.getChildViewHolder(menu.getChildAt(i)) instanceof AppHolder) row[0] = menu.getChildViewHolder(menu.getChildAt(i));
            }
            return row[0] != null;
        });
        // The click only records an intent, so the game's activity is built from
        // TestApi.nextStartedActivity.
        row[0].itemView.performClick();
        FragmentWrapperActivity game = Robolectric.buildActivity(FragmentWrapperActivity.class, TestApi.nextStartedActivity()).setup().get();
        ShadowWebView page = shadowOf((WebView) game.getSupportFragmentManager().getFragments().get(0).getView());
        // The loaded page's URL ends with app 3's id.
        assertTrue(page.getLastLoadedUrl().endsWith("/app3"));

        HtmlGameFragment$JsInterface bridge = (HtmlGameFragment$JsInterface) page.getJavascriptInterface("AndroidBridge");
        // Ordering 5 votes for "sword" fails, and the fragment reports this by loading onOrderFail
        // with the item name.
        bridge.callMethod("showOrderBox", "item=sword&votes=5");
        TestApi.runMainLooperUntil(() -> "javascript:onOrderFail(\"sword\")".equals(page.getLastLoadedUrl()));
        // The third argument, 7, comes back as apiCallback's first argument, which lets the page
        // match the answer to its call.
        bridge.apiCall("apps.getLeaderboard", "app_id=3", "7");
        TestApi.runMainLooperUntil(() -> page.getLastLoadedUrl().startsWith("javascript:apiCallback(7,"));
        // The answer reaches the page as an escaped JSON string, hence the backslashes; a count of
        // 0 means app 3's leaderboard answer holds no entries.
        assertTrue(page.getLastLoadedUrl().contains("\\\"count\\\":0"));
    }
}
