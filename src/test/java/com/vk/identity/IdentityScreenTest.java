/*
 * Drives the contact-details screens against the API stub's models area, where phone labels and
 * each owner's contacts are plain JSON that the server reads and writes. The list screen resolves
 * a contact's label id against the label list, and a label given inline with a name is shown as it
 * is. Each row or add-button click starts a new activity, which the tests build from the next
 * started intent. The server-side map is then polled until the save or delete lands.
 */
package com.vk.identity;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import apistub.ApiServer;
import apistub.methods.ModelsData;
import com.dalsaza.lite.FragmentWrapperActivity;
import com.dalsaza.lite.R;
import com.dalsaza.lite.api.TestApi;
import com.vk.menu.IdentityMenuHolder;
import java.util.Map;
import java.util.TreeMap;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The menu's contact-details row lists the user's details; a phone's edit screen saves a new label and number, an email's deletes it; the list's add button saves a new phone. */
@RunWith(RobolectricTestRunner.class)
public class IdentityScreenTest {

    @Test
    public void menuRowListsDetailsAndEditSavesPhone() throws Exception {
        ApiServer server = TestApi.start();
        ModelsData data = server.store().area(ModelsData.class);
        // Two phone labels give the edit screen two label rows; id 2 is "Work".
        data.labels.put("phone", new JSONArray("[{id:1,name:'Mobile'},{id:2,name:'Work'}]"));
        // A TreeMap keeps the contacts ordered by id; the rows are then expected in the same
        // order, phone then e-mail.
        Map<Integer, JSONObject> contacts = new TreeMap<>();
        contacts.put(1, new JSONObject("{id:1,label:{id:1},phone:'+100'}"));
        // Label id 0 carries its own name, so "Blog" is shown without a lookup in the label list.
        contacts.put(2, new JSONObject("{id:2,label:{id:0,name:'Blog'},email:'ann@blog.example'}"));
        data.contacts.put(1, contacts);
        TestApi.signIn();

        FragmentWrapperActivity host = TestApi.openFromMenu(IdentityMenuHolder.class);
        // A one-slot array lets the lambda store the view it looks up.
        RecyclerView[] list = new RecyclerView[1];
        // The list may not exist until the fragment is attached, hence the null check before
        // counting rows.
        TestApi.runMainLooperUntil(() -> (list[0] = host.findViewById(R.id.identity_list)) != null && list[0].getChildCount() == 2);
        assertEquals("Mobile", text(list[0].getChildAt(0), R.id.identity_card_label));
        assertEquals("+100", text(list[0].getChildAt(0), R.id.identity_card_text));
        assertEquals("Blog", text(list[0].getChildAt(1), R.id.identity_card_label));
        assertEquals("ann@blog.example", text(list[0].getChildAt(1), R.id.identity_card_text));

        // The phone opens its edit screen: choose "Work", type a number, save.
        list[0].getChildAt(0).performClick();
        // The click only records an intent; the edit activity is built from it here.
        FragmentWrapperActivity edit = Robolectric.buildActivity(FragmentWrapperActivity.class, TestApi.nextStartedActivity()).setup().get();
        RecyclerView[] labels = new RecyclerView[1];
        TestApi.runMainLooperUntil(() -> (labels[0] = edit.findViewById(R.id.identity_labels)) != null && labels[0].getChildCount() == 2);
        // The second label row picks "Work" (id 2).
        labels[0].getChildAt(1).performClick();
        RecyclerView fields = edit.findViewById(R.id.identity_edit_list);
        // The phone form has five rows; row 1 is expected to show the chosen label before the
        // number is typed into row 2.
        TestApi.runMainLooperUntil(() -> fields.getChildCount() == 5 && ((TextView) fields.getChildAt(1)).getText().toString().equals("Label: Work"));
        ((EditText) fields.getChildAt(2)).setText("+200");
        edit.findViewById(R.id.identity_save).performClick();
        // The map lookup runs on every poll, so it sees the contact the server stores for id 1
        // after the save.
        TestApi.runMainLooperUntil(() -> contacts.get(1).optString("phone").equals("+200"));
        assertEquals(2, contacts.get(1).getJSONObject("label").getInt("id"));

        // The email's edit screen deletes it.
        list[0].getChildAt(1).performClick();
        FragmentWrapperActivity email = Robolectric.buildActivity(FragmentWrapperActivity.class, TestApi.nextStartedActivity()).setup().get();
        RecyclerView emailFields = email.findViewById(R.id.identity_edit_list);
        // The e-mail form has six rows, one more than the phone form; the last, at index 5,
        // deletes the contact.
        TestApi.runMainLooperUntil(() -> emailFields.getChildCount() == 6);
        emailFields.getChildAt(5).performClick();
        TestApi.runMainLooperUntil(() -> !contacts.containsKey(2));
    }

    @Test
    public void listAddsPhoneThroughNewItemForm() throws Exception {
        ApiServer server = TestApi.start();
        ModelsData data = server.store().area(ModelsData.class);
        // With one label, the form's label list has a single row.
        data.labels.put("phone", new JSONArray("[{id:1,name:'Mobile'}]"));
        TestApi.signIn();
        TestApi.openFromMenu(IdentityMenuHolder.class).findViewById(R.id.identity_add_phone).performClick();
        FragmentWrapperActivity form = Robolectric.buildActivity(FragmentWrapperActivity.class, TestApi.nextStartedActivity()).setup().get();
        RecyclerView[] labels = new RecyclerView[1];
        TestApi.runMainLooperUntil(() -> (labels[0] = form.findViewById(R.id.identity_labels)) != null && labels[0].getChildCount() == 1);
        labels[0].getChildAt(0).performClick();
        RecyclerView fields = form.findViewById(R.id.identity_edit_list);
        // The new-item form has four rows, one fewer than the phone edit form.
        TestApi.runMainLooperUntil(() -> fields.getChildCount() == 4);
        ((EditText) fields.getChildAt(2)).setText("+300");
        form.findViewById(R.id.identity_save).performClick();
        // Owner 1 has no contacts map until the first save, so an empty map stands in; the new
        // contact's id is the server's, so any contact with the number is matched.
        TestApi.runMainLooperUntil(() -> data.contacts.getOrDefault(1, Map.of()).values().stream().anyMatch(c -> c.optString("phone").equals("+300")));
    }

    /**
     * Same row text helper as in the friends-import test.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
