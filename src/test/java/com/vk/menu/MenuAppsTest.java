/*
 * Checks the main menu's apps block against an ApiServer holding one section with Chess (id 1) and
 * Go (id 2), where Go is user 1's favourite and the menu's preferences already hold an old
 * timestamp. shown and row read only the list's attached rows, so the test waits on shown's string
 * and taps rows found by row. The app row, the catalogue link and the catalogue's own app are
 * tapped in turn, each checked through the next started intent. Last, the featured block's reload
 * picks up the changed favourites list.
 */
package com.vk.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import apistub.ApiServer;
import apistub.methods.AppsMethods;
import apistub.methods.ModelsData;
import com.dalsaza.lite.FragmentWrapperActivity;
import com.dalsaza.lite.MainActivity;
import com.dalsaza.lite.R;
import com.dalsaza.lite.api.TestApi;
import com.vk.apps.AppsFragment;
import com.vk.core.fragments.FragmentEntry;
import com.vk.navigation.Navigator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/**
 * The 3000dp-high screen lets every menu row be laid out, since shown and row see only attached
 * child views.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h3000dp")
public class MenuAppsTest {

    /** The titles of the app rows shown, in order, then the featured block's icon count. */
    private static String shown(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
            if (holder instanceof AppHolder) titles.add(((TextView) holder.itemView.findViewById(R.id.title)).getText().toString());
            // The featured block is summarised by the number of child views in its stack, for
            // example featured:1 for one icon.
            if (holder instanceof MenuFragment.AppsAdapter.FeaturedAppsHolder) titles.add("featured:" + ((StackedAppsView) holder.itemView.findViewById(R.id.menu_featured_stack)).getChildCount());
        }
        return String.join(",", titles);
    }

    private static View row(RecyclerView list, Class<?> holderClass) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (holderClass.isInstance(list.getChildViewHolder(list.getChildAt(i)))) return list.getChildAt(i);
        }
        // A missing row throws at once instead of returning null.
        throw new AssertionError("no " + holderClass.getSimpleName());
    }

    @Test
    public void menuShowsOpensAndReloadsTheApps() throws Exception {
        ApiServer server = TestApi.start();
        server.store().area(ModelsData.class).appSections.add(new JSONObject("{id:'games',title:'Games',platforms:['android'],"
                + "apps:[{id:1,title:'Chess',icons:[{url:'c',width:75,height:75}]},{id:2,title:'Go',icons:[{url:'g',width:75,height:75}]}]}"));
        List<Integer> favorites = new ArrayList<>(Arrays.asList(2));
        // The list object is kept so the test can add app 1 to it before the reload.
        server.store().area(AppsMethods.Data.class).favorites.put(1, favorites);
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("menu_items_vk_apps", Context.MODE_PRIVATE);
        // Seeds the preferences under the v1 key name with time 5, so the asserts after loading
        // can check the move to the new name.
        prefs.edit().putString("menu_items_vk_apps_timestamp_name", "menu_items_vk_apps_v1").putLong("menu_items_vk_apps_v1", 5).commit();
        TestApi.signIn();

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.menu_list);
        // Go, the favourite, shows as an app row, then comes the featured block with one icon,
        // then Chess.
        TestApi.runMainLooperUntil(() -> shown(list).equals("Go,featured:1,Chess"));
        // The last-loaded time is kept under the new key name; the old key is gone.
        assertEquals("menu_items_vk_apps_v3439", prefs.getString("menu_items_vk_apps_timestamp_name", null));
        assertFalse(prefs.contains("menu_items_vk_apps_v1"));
        assertTrue(prefs.getLong("menu_items_vk_apps_v3439", -1) > 0);

        // The first app row is Go, so its tap opens /app2 and logs an event with app_id=2.
        row(list, AppHolder.class).performClick();
        Intent app = TestApi.nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, app.getAction());
        assertEquals("/app2", app.getData().getPath());
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("vk_apps_action") && l.msg.contains("app_id=2")));

        row(list, ShowCatalogHolder.class).performClick();
        Intent catalog = TestApi.nextStartedActivity();
        assertEquals(FragmentWrapperActivity.class.getName(), catalog.getComponent().getClassName());
        assertEquals(AppsFragment.class, ((FragmentEntry) catalog.getParcelableExtra(Navigator.KEY_FRAGMENT_ENTRY)).getClazz());
        // The catalogue's app tapped opens that app.
        View apps = Robolectric.buildActivity(FragmentWrapperActivity.class, catalog).setup().get().getWindow().getDecorView();
        ArrayList<View> chess = new ArrayList<>();
        TestApi.runMainLooperUntil(() -> { apps.findViewsWithText(chess, "Chess", View.FIND_VIEWS_WITH_TEXT); return !chess.isEmpty(); });
        chess.get(0).performClick();
        assertEquals("/app1", TestApi.nextStartedActivity().getData().getPath());

        favorites.add(1);
        row(list, MenuFragment.AppsAdapter.FeaturedAppsHolder.class).findViewById(R.id.menu_featured_reload).performClick();
        // With both apps now favourites, both are rows and the featured stack is empty.
        TestApi.runMainLooperUntil(() -> shown(list).equals("Go,Chess,featured:0"));
    }
}
