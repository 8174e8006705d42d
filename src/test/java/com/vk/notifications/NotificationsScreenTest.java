package com.vk.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckedTextView;
import android.widget.TextView;

import apistub.ApiServer;
import apistub.methods.ModelsData;
import com.dalsaza.lite.FragmentWrapperActivity;
import com.dalsaza.lite.MainActivity;
import com.dalsaza.lite.R;
import com.dalsaza.lite.api.TestApi;
import com.vk.menu.NotificationsMenuHolder;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

/** The menu's notifications row opens the notifications screen: the user's feed, its buttons' actions, and its settings. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsScreenTest {

    @Test
    public void menuRowOpensTheFeed() throws Exception {
        ApiServer server = TestApi.start();
        List<JSONObject> items = new ArrayList<>();
        items.add(new JSONObject("{id:'n1',date:2,header:'Bo liked your photo',text:'Sunset',main_item:{type:'user',object_id:'1'}}"));
        items.add(new JSONObject("{id:'n2',date:1,header:'New comment',text:'Nice!',action_buttons:[{label:'Hide',action:{type:'custom',query:'hide:n2'}}]}"));
        server.store().area(ModelsData.class).notifications.put(1, items);
        FragmentWrapperActivity host = openNotifications();
        ViewGroup[] feed = new ViewGroup[1];
        TestApi.runMainLooperUntil(() -> (feed[0] = host.findViewById(R.id.notifications_list)) != null && feed[0].getChildCount() == 2);
        assertEquals("Bo liked your photo", ((TextView) feed[0].getChildAt(0).findViewById(R.id.notification_header)).getText().toString());
        View second = feed[0].getChildAt(1);
        assertEquals("Nice!", ((TextView) second.findViewById(R.id.notification_text)).getText().toString());

        // A button's action goes to notifications.action with its query.
        ViewGroup buttons = second.findViewById(R.id.notification_buttons);
        assertEquals("Hide", ((TextView) buttons.getChildAt(0)).getText().toString());
        buttons.getChildAt(0).performClick();
        List<String> actions = server.store().area(ModelsData.class).notificationActions;
        TestApi.runMainLooperUntil(() -> actions.contains("hide:n2"));
    }

    @Test
    public void settingsFromTheMenuChangeASetting() throws Exception {
        ApiServer server = TestApi.start();
        List<JSONObject> sections = server.store().area(ModelsData.class).notificationSettings;
        sections.add(new JSONObject("{id:'comments',title:'Comments',items:[{id:'all',title:'All',enabled:true},{id:'friends',title:'Friends only',enabled:false}]}"));
        FragmentWrapperActivity feed = openNotifications();

        // The feed's menu opens the settings screen.
        RoboMenu menu = new RoboMenu(feed);
        feed.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        feed.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(R.id.notifications_settings));
        FragmentWrapperActivity settings = Robolectric.buildActivity(FragmentWrapperActivity.class, TestApi.nextStartedActivity()).setup().get();
        CheckedTextView[] friends = new CheckedTextView[1];
        TestApi.runMainLooperUntil(() -> (friends[0] = option(settings.getWindow().getDecorView(), "Friends only")) != null);
        assertFalse(friends[0].isChecked());

        // Choosing an option sends it; the server keeps it (and turns the section's other option off), the list shows it.
        friends[0].performClick();
        TestApi.runMainLooperUntil(() -> option(settings.getWindow().getDecorView(), "Friends only").isChecked());
        JSONArray options = sections.get(0).getJSONArray("items");
        assertFalse(options.getJSONObject(0).getBoolean("enabled"));
        assertTrue(options.getJSONObject(1).getBoolean("enabled"));
    }

    private static CheckedTextView option(View view, String title) {
        if (view instanceof CheckedTextView && title.equals(((CheckedTextView) view).getText().toString())) return (CheckedTextView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            CheckedTextView found = option(((ViewGroup) view).getChildAt(i), title);
            if (found != null) return found;
        }
        return null;
    }

    /** Signs in, starts the app and opens the notifications screen from the menu's row. */
    private static FragmentWrapperActivity openNotifications() {
        TestApi.signIn();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView menu = main.findViewById(R.id.menu_list);
        TestApi.runMainLooperUntil(() -> menu.getChildCount() > 0);
        View row = null;
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (menu.getChildViewHolder(menu.getChildAt(i)) instanceof NotificationsMenuHolder) row = menu.getChildAt(i);
        }
        row.performClick();
        Intent opened = TestApi.nextStartedActivity();
        assertEquals(FragmentWrapperActivity.class.getName(), opened.getComponent().getClassName());

        return Robolectric.buildActivity(FragmentWrapperActivity.class, opened).setup().get();
    }
}
