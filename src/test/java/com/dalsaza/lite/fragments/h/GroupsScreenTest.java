/*
 * Seeds four communities of three types, makes user 1 a member of three of them, and checks that
 * the groups screen lists the member group and page while the member event sits in a separate
 * events box. Groups is refreshed and its callback awaited before the screen opens.
 */
package com.dalsaza.lite.fragments.h;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import apistub.ApiServer;
import apistub.methods.ModelsData;
import com.dalsaza.lite.FragmentWrapperActivity;
import com.dalsaza.lite.R;
import com.dalsaza.lite.api.TestApi;
import com.vk.menu.GroupsMenuHolder;
import java.util.Collections;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The menu's communities row lists the user's communities and pages; its events stand apart. */
@RunWith(RobolectricTestRunner.class)
public class GroupsScreenTest {

    @Test
    public void menuRowListsMemberCommunities() throws Exception {
        ApiServer server = TestApi.start();
        ModelsData data = server.store().area(ModelsData.class);
        data.groups.put(5, new JSONObject("{id:5,name:'Cats',type:'group'}"));
        data.groups.put(7, new JSONObject("{id:7,name:'Dogs',type:'group'}"));
        data.groups.put(8, new JSONObject("{id:8,name:'News',type:'page'}"));
        data.groups.put(9, new JSONObject("{id:9,name:'Fair',type:'event'}"));
        // User 1 joins 5, 8 and 9 but not 7, so Dogs must not appear anywhere.
        for (int id : new int[] {5, 8, 9}) data.members.put(id, Collections.singleton(1));
        TestApi.signIn();
        // Groups keeps the communities an earlier test of this process loaded: this store's replace them.
        boolean[] loaded = new boolean[1];
        // The callback sets the flag, which the next line polls while running the main looper.
        com.dalsaza.lite.data.Groups.update(true, () -> loaded[0] = true);
        TestApi.runMainLooperUntil(() -> loaded[0]);

        FragmentWrapperActivity host = TestApi.openFromMenu(GroupsMenuHolder.class);
        RecyclerView[] list = new RecyclerView[1];
        // Two rows: the group Cats and the page News; the event Fair is not among them.
        TestApi.runMainLooperUntil(() -> (list[0] = host.findViewById(R.id.groups_list)) != null && list[0].getChildCount() == 2);
        assertEquals("Cats", ((TextView) list[0].getChildAt(0)).getText().toString());
        assertEquals("News", ((TextView) list[0].getChildAt(1)).getText().toString());
        RecyclerView events = host.findViewById(R.id.events_list);
        // The events box is shown because user 1 belongs to an event.
        assertEquals(View.VISIBLE, host.findViewById(R.id.events_box).getVisibility());
        // The events list's first row is Fair, the only event in the store.
        assertEquals("Fair", ((TextView) events.getChildAt(0)).getText().toString());
    }
}
