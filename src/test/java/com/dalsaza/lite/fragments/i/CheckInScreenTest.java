/*
 * Walks from the places menu, through a nearby place's page, to that place's list of check-in
 * users. The stub holds two places, 31 check-ins at place 5 split between users 2 and 3, one
 * friend of user 1, and a photo taken at place 5. Coarse location permission is granted and the
 * last known network location is set next to the first place. Each tap starts an activity that the
 * test builds from TestApi.nextStartedActivity, and each list is read only after
 * runMainLooperUntil sees its rows.
 */
package com.dalsaza.lite.fragments.i;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import apistub.ApiServer;
import apistub.methods.ModelsData;
import apistub.methods.PlacesMethods;
import com.dalsaza.lite.FragmentWrapperActivity;
import com.dalsaza.lite.R;
import com.dalsaza.lite.api.TestApi;
import com.vk.menu.PlacesMenuHolder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The menu's "Places nearby" row lists the places near the device; a place opens its page, whose check-ins list their users, newest first, page after page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp") // a screen tall enough for every menu row
public class CheckInScreenTest {

    @Test
    public void nearbyPlaceOpensItsCheckinsPageByPage() throws Exception {
        ApiServer server = TestApi.start();
        server.store().addUser(2, "bob@example.com", "secret2", "Bob", "Ray");
        server.store().addUser(3, "cy@example.com", "secret3", "Cy", "Dee");
        ModelsData models = server.store().area(ModelsData.class);
        models.places.add(new JSONObject("{id:5,title:'Cafe Nord',address:'Main st 1',latitude:59.911,longitude:10.751}"));
        // Far away lies about 50 degrees of latitude south of the device, so it is expected to
        // stay off the nearby list.
        models.places.add(new JSONObject("{id:6,title:'Far away',latitude:10.0,longitude:10.0}"));
        // 31 check-ins, one more than a page; the newest is Bob's.
        List<JSONObject> checkins = new ArrayList<>();
        for (int i = 0; i <= 30; i++) {
            // Even i, 16 check-ins, go to user 2 and odd i, 15 check-ins, to user 3; i = 30 is the
            // last one added.
            checkins.add(new JSONObject().put("user_id", i % 2 == 0 ? 2 : 3));
        }
        server.store().area(PlacesMethods.Data.class).checkins.put(5, checkins);
        // User 3 is user 1's only friend, so Cy alone should appear among the friends who were at
        // the place.
        models.friends.put(1, new HashSet<>(Arrays.asList(3)));
        // One photo by user 2 tagged with place 5 gives the page's "1 photo".
        models.photos.add(new JSONObject("{id:1,owner_id:2,album_id:1,place_id:5,sizes:[]}"));
        TestApi.signIn();
        // The permission is granted so the screen is allowed to read the last known location.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(59.91);
        here.setLongitude(10.75);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // This fix is about a thousandth of a degree from Cafe Nord in both latitude and
        // longitude.
        shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);

        FragmentWrapperActivity host = TestApi.openFromMenu(PlacesMenuHolder.class);
        RecyclerView places = host.findViewById(R.id.checkin_places);
        // Waits for the single nearby place, Cafe Nord.
        TestApi.runMainLooperUntil(() -> places.getChildCount() == 1);
        assertEquals("Cafe Nord", ((TextView) places.getChildAt(0).findViewById(R.id.checkin_place_title)).getText().toString());

        // The place's page: its check-ins, photos and the friend who was there.
        places.getChildAt(0).performClick();
        FragmentWrapperActivity page = Robolectric.buildActivity(FragmentWrapperActivity.class, TestApi.nextStartedActivity()).setup().get();
        RecyclerView friends = page.findViewById(R.id.geo_place_friends);
        // The friends row being filled marks the page as loaded, so the header texts are read
        // after it.
        TestApi.runMainLooperUntil(() -> friends.getChildCount() == 1);
        assertEquals("Cafe Nord", ((TextView) page.findViewById(R.id.geo_place_title)).getText().toString());
        // The count covers all 31 check-ins, not just one page's worth.
        assertEquals("31 check-ins", ((TextView) page.findViewById(R.id.geo_place_checkins)).getText().toString());
        assertEquals("1 photo", ((TextView) page.findViewById(R.id.geo_place_photos)).getText().toString());
        assertEquals("Cy Dee", ((TextView) friends.getChildAt(0).findViewById(R.id.title)).getText().toString());

        // Tapping the check-in count opens the list of users who checked in.
        page.findViewById(R.id.geo_place_checkins).performClick();
        FragmentWrapperActivity checkinsScreen = Robolectric.buildActivity(FragmentWrapperActivity.class, TestApi.nextStartedActivity()).setup().get();
        RecyclerView users = checkinsScreen.findViewById(R.id.user_list);
        // The second page starts after the first page's check-ins, so each check-in is listed once.
        TestApi.runMainLooperUntil(() -> users.getAdapter().getItemCount() == 31 && users.getChildCount() > 0);
        // The list starts with Bob, whose check-in is the newest, then Cy, whose check-in came
        // before it.
        assertEquals("Bob Ray", ((TextView) users.getChildAt(0).findViewById(R.id.title)).getText().toString());
        assertEquals("Cy Dee", ((TextView) users.getChildAt(1).findViewById(R.id.title)).getText().toString());
    }
}
