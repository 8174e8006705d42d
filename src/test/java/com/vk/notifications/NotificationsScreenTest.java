/*
 * Exercises the notifications screen reached from the main menu, against a test API server whose
 * store each test seeds first. Every test starts its own server and goes through
 * openNotifications, which signs in, clicks the menu's notifications row and builds the wrapper
 * activity from the intent it started. openSettings goes on from there through the options menu to
 * the settings screen. Later screens are searched by exact text with the recursive `text` helper,
 * which returns only shown views, so a removed row reads as null. Assertions check both the views
 * and what the server's store recorded.
 */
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
import apistub.methods.NotificationsMethods;
import com.dalsaza.lite.FragmentWrapperActivity;
import com.dalsaza.lite.MainActivity;
import com.dalsaza.lite.R;
import com.dalsaza.lite.api.TestApi;
import com.vk.core.fragments.FragmentEntry;
import com.vk.menu.NotificationsMenuHolder;
import com.vk.navigation.Navigator;
import com.vk.profile.ui.BaseProfileFragment;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

/** The menu's notifications row opens the notifications screen: the user's feed, its buttons' actions, and its settings and their sources. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsScreenTest {

    @Test
    public void menuRowOpensTheFeed() throws Exception {
        ApiServer server = TestApi.start();
        List<JSONObject> items = new ArrayList<>();
        // The dates make n1 newer than n2, and n1 is expected as the first row; only n2 carries an
        // action button, whose query is hide:n2.
        items.add(new JSONObject("{id:'n1',date:2,header:'Bo liked your photo',text:'Sunset',main_item:{type:'user',object_id:'1'}}"));
        items.add(new JSONObject("{id:'n2',date:1,header:'New comment',text:'Nice!',action_buttons:[{label:'Hide',action:{type:'custom',query:'hide:n2'}}]}"));
        // Stored under id 1, the id these tests use for the signed-in user.
        server.store().area(ModelsData.class).notifications.put(1, items);
        FragmentWrapperActivity host = openNotifications();
        // A one-element array lets the lambda assign the list once it exists, since the view may
        // not be attached when the wait starts.
        ViewGroup[] feed = new ViewGroup[1];
        // Waits for both seeded notifications to be bound as two rows.
        TestApi.runMainLooperUntil(() -> (feed[0] = host.findViewById(R.id.notifications_list)) != null && feed[0].getChildCount() == 2);
        assertEquals("Bo liked your photo", ((TextView) feed[0].getChildAt(0).findViewById(R.id.notification_header)).getText().toString());
        View second = feed[0].getChildAt(1);
        assertEquals("Nice!", ((TextView) second.findViewById(R.id.notification_text)).getText().toString());

        // A button's action goes to notifications.action with its query; Hide takes its row away.
        ViewGroup buttons = second.findViewById(R.id.notification_buttons);
        assertEquals("Hide", ((TextView) buttons.getChildAt(0)).getText().toString());
        // The click sends the button's query as a notifications action. The wait below needs both
        // the recorded query and the row count dropping from 2 to 1.
        buttons.getChildAt(0).performClick();
        // The list the server appends each received action query to.
        List<String> actions = server.store().area(ModelsData.class).notificationActions;
        TestApi.runMainLooperUntil(() -> actions.contains("hide:n2") && feed[0].getChildCount() == 1);
    }

    @Test
    public void settingsFromTheMenuChangeASetting() throws Exception {
        ApiServer server = TestApi.start();
        List<JSONObject> sections = server.store().area(ModelsData.class).notificationSettings;
        // One section with two options, all on and friends-only off, so the click below must
        // switch both.
        sections.add(new JSONObject("{id:'comments',title:'Comments',items:[{id:'all',title:'All',enabled:true},{id:'friends',title:'Friends only',enabled:false}]}"));
        View settings = openSettings();
        CheckedTextView friends = (CheckedTextView) text(settings, "Friends only");
        assertFalse(friends.isChecked());

        // Choosing an option sends it; the server keeps it (and turns the section's other option off), the list shows it.
        friends.performClick();
        // The row is looked up again on each check, because the list rebinds after the server
        // answers and the view found before the click may no longer be shown.
        TestApi.runMainLooperUntil(() -> text(settings, "Friends only") != null && ((CheckedTextView) text(settings, "Friends only")).isChecked());
        // Reads the server's own copy of the section to confirm the change reached it, not just
        // the list.
        JSONArray options = sections.get(0).getJSONArray("items");
        // The all option turned off by the server when friends-only was turned on.
        assertFalse(options.getJSONObject(0).getBoolean("enabled"));
        assertTrue(options.getJSONObject(1).getBoolean("enabled"));
    }

    @Test
    public void newPostSourceTurnedOffLeavesTheSettingsCount() throws Exception {
        ApiServer server = TestApi.start();
        // Two users exist so that the sources list can show their names.
        server.store().addUser(2, "bo@example.com", "pw", "Bo", "Ray");
        server.store().addUser(3, "cy@example.com", "pw", "Cy", "Park");
        // Copied into an ArrayList because the server removes entries from it, and a list from
        // Arrays.asList alone is fixed-size.
        List<Integer> subscriptions = new ArrayList<>(Arrays.asList(2, 3));
        server.store().area(NotificationsMethods.Data.class).subscriptions.put(1, subscriptions);
        View settings = openSettings();
        // The title's parent is the whole row, whose text2 child shows the count, here 2 for the
        // two subscriptions.
        View posts = (View) text(settings, "New posts").getParent();
        assertEquals("2", ((TextView) posts.findViewById(android.R.id.text2)).getText().toString());

        // The new-posts row opens its sources; a source's button turns it off there and in the settings' count.
        posts.performClick();
        // The sources screen is its own activity; its decor view is kept so its rows can be
        // searched by text.
        View sources = Robolectric.buildActivity(FragmentWrapperActivity.class, TestApi.nextStartedActivity()).setup().get().getWindow().getDecorView();
        TestApi.runMainLooperUntil(() -> text(sources, "Bo Ray") != null);
        // A source's name opens its page.
        text(sources, "Bo Ray").performClick();
        // Opening the page starts an activity whose fragment entry names the profile fragment and
        // carries user id 2.
        FragmentEntry page = TestApi.nextStartedActivity().getParcelableExtra(Navigator.KEY_FRAGMENT_ENTRY);
        assertEquals(BaseProfileFragment.class, page.getClazz());
        assertEquals(2, page.getArgs().getInt(BaseProfileFragment.KEY_ID));
        ((View) text(sources, "Bo Ray").getParent()).findViewById(R.id.notifications_source_off).performClick();
        // Waits for the first source's row to vanish and for the settings screen, still open in
        // its own activity, to show the count 1.
        TestApi.runMainLooperUntil(() -> text(sources, "Bo Ray") == null && text(settings, "1") != null);
        // The server removed user 2 from the very list put in the store, leaving only 3.
        assertEquals(Arrays.asList(3), subscriptions);
        assertEquals("Cy Park", ((TextView) text(sources, "Cy Park")).getText().toString());
    }

    @Test
    public void communitiesRowPicksACommunityToNotify() throws Exception {
        ApiServer server = TestApi.start();
        ModelsData models = server.store().area(ModelsData.class);
        // A community the signed-in user belongs to, whose notifications are not yet turned on.
        models.groups.put(5, new JSONObject("{id:5,name:'Cats',type:'group'}"));
        models.members.put(5, new HashSet<>(Arrays.asList(1)));
        View settings = openSettings();
        View row = (View) text(settings, "Communities").getParent();
        // The count starts at 0, since no community has notifications turned on.
        assertEquals("0", ((TextView) row.findViewById(android.R.id.text2)).getText().toString());

        // The row opens the picker of communities whose notifications are off; picking one turns them on and counts it.
        row.performClick();
        View picker = Robolectric.buildActivity(FragmentWrapperActivity.class, TestApi.nextStartedActivity()).setup().get().getWindow().getDecorView();
        TestApi.runMainLooperUntil(() -> text(picker, "Cats") != null);
        text(picker, "Cats").performClick();
        // The title is looked up again on each check, because the settings list rebinds when it
        // reloads after the pick.
        TestApi.runMainLooperUntil(() -> text(settings, "Communities") != null && "1".equals(((TextView) ((View) text(settings, "Communities").getParent()).findViewById(android.R.id.text2)).getText().toString()));
        // The server now holds push turned on for community 5.
        assertTrue(models.groupNotificationSettings.get(5).getBoolean("push"));
    }

    /** Opens the notifications screen, then its menu's settings, and waits for their list. */
    private static View openSettings() {
        FragmentWrapperActivity feed = openNotifications();
        // The options menu is built into a RoboMenu so the settings item can be selected directly,
        // without an action bar.
        RoboMenu menu = new RoboMenu(feed);
        feed.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        feed.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(R.id.notifications_settings));
        View settings = Robolectric.buildActivity(FragmentWrapperActivity.class, TestApi.nextStartedActivity()).setup().get().getWindow().getDecorView();
        // The "Ignored sources" row is taken as the sign that the settings list has loaded.
        TestApi.runMainLooperUntil(() -> text(settings, "Ignored sources") != null);
        return settings;
    }

    /** The text view showing the text, under the view. */
    private static TextView text(View view, String text) {
        // Matches only shown views with exactly this text, so hidden rows and partial matches are
        // skipped. The search is depth-first, so the first match in child order wins.
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) return (TextView) view;
        // The instanceof check in the loop condition lets a leaf view end the loop at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = text(((ViewGroup) view).getChildAt(i), text);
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
            // Keeps the last matching row; if none is bound, row stays null and the click below
            // throws.
            if (menu.getChildViewHolder(menu.getChildAt(i)) instanceof NotificationsMenuHolder) row = menu.getChildAt(i);
        }
        row.performClick();
        Intent opened = TestApi.nextStartedActivity();
        // Confirms the row started the fragment wrapper and not some other activity.
        assertEquals(FragmentWrapperActivity.class.getName(), opened.getComponent().getClassName());

        return Robolectric.buildActivity(FragmentWrapperActivity.class, opened).setup().get();
    }
}
