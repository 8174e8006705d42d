/*
 * Runs the chat settings screen as a real activity against the API stub and checks each action in
 * both the views and the stub's stored chat. The tests cover opening settings from the chat
 * toolbar, leaving, renaming and removing the photo, silencing for a period, adding a friend, and
 * setting a new photo through the picker and editor. Under Robolectric, started activities are
 * only recorded. Each test therefore takes the next started intent, builds its activity, and hands
 * results back with receiveResult. openSettings builds the settings activity for a chat straight
 * from its intent.
 */
package com.vk.im.ui.components.chat_settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import apistub.ApiServer;
import apistub.methods.MessagesMethods;
import com.dalsaza.lite.FragmentWrapperActivity;
import com.dalsaza.lite.api.TestApi;
import com.vk.im.ui.R;
import com.vk.im.ui.fragments.ChatSettingsFragment;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** A chat's menu opens its settings, which list its members and admins. */
@RunWith(RobolectricTestRunner.class)
public class ChatSettingsTest {

    @Test
    public void dialogRowOpensMembers() throws Exception {
        ApiServer server = TestApi.start();
        server.store().addUser(2, "bob@example.com", "secret2", "Bob", "Ray");
        MessagesMethods.Data data = server.store().area(MessagesMethods.Data.class);
        // User 2 creates the chat with user 1 as member, so there are two members and user 2 is
        // the admin.
        data.createChat(2, "Team", Arrays.asList(1));
        TestApi.signIn();

        FragmentWrapperActivity chat = TestApi.openOnlyChat();
        Toolbar toolbar = chat.findViewById(R.id.vkim_chat_toolbar);
        // The toolbar's first menu item opens the settings.
        toolbar.getMenu().performIdentifierAction(toolbar.getMenu().getItem(0).getItemId(), 0);
        FragmentWrapperActivity settings = Robolectric.buildActivity(FragmentWrapperActivity.class, TestApi.nextStartedActivity()).setup().get();
        TextView status = settings.findViewById(R.id.vkim_chat_settings_status);
        // The status line shows the member count once members have loaded.
        TestApi.runMainLooperUntil(() -> status.getText().toString().equals("2 members"));
        TextView members = settings.findViewById(R.id.vkim_chat_settings_members);
        // The member list shows user 2's full name with the admin mark.
        assertTrue(members.getText().toString().contains("Bob Ray (admin)"));
    }

    @Test
    public void leaveConfirmedLeavesAndCloses() throws Exception {
        ApiServer server = TestApi.start();
        MessagesMethods.Data data = server.store().area(MessagesMethods.Data.class);
        int team = data.createChat(2, "Team", Arrays.asList(1));
        TestApi.signIn();
        FragmentWrapperActivity settings = openSettings(team);

        settings.findViewById(R.id.vkim_chat_settings_leave).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Leaving finishes the activity, so isFinishing serves as the wait; the stub must then no
        // longer list user 1.
        TestApi.runMainLooperUntil(settings::isFinishing);
        assertFalse(data.chats.get(team).members.containsKey(1));
    }

    @Test
    public void titleEditedAndPhotoRemoved() throws Exception {
        ApiServer server = TestApi.start();
        MessagesMethods.Data data = server.store().area(MessagesMethods.Data.class);
        int team = data.createChat(1, "Team", Arrays.asList(2));
        // The chat starts with a photo, so the removal below shows as the stub's photo turning
        // null.
        data.chats.get(team).photo = "photo.jpg";
        TestApi.signIn();
        FragmentWrapperActivity settings = openSettings(team);
        // The title field is only found once the chat has loaded into the screen.
        TestApi.runMainLooperUntil(() -> settings.findViewById(R.id.title) != null);

        EditText title = settings.findViewById(R.id.title);
        title.setText("Crew");
        // IME_ACTION_DONE submits the edited title; no save button is pressed.
        title.onEditorAction(EditorInfo.IME_ACTION_DONE);
        TestApi.runMainLooperUntil(() -> data.chats.get(team).title.equals("Crew"));
        // The avatar tap opens a list dialog; item 0 removes the photo.
        settings.findViewById(R.id.avatar).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        TestApi.runMainLooperUntil(() -> data.chats.get(team).photo == null);
    }

    @Test
    public void dndPeriodSilencesChat() throws Exception {
        ApiServer server = TestApi.start();
        MessagesMethods.Data data = server.store().area(MessagesMethods.Data.class);
        int team = data.createChat(2, "Team", Arrays.asList(1));
        TestApi.signIn();
        FragmentWrapperActivity settings = openSettings(team);

        TextView dnd = settings.findViewById(R.id.vkim_chat_settings_dnd);
        dnd.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // Item 0 of the period dialog is one hour, as the status text confirms.
        TestApi.runMainLooperUntil(() -> dnd.getText().toString().equals("Notifications off for 1 hour"));
        // The stub keys silence by user id and peer id joined with a colon, and stores the end in
        // seconds.
        long until = data.silentUntil.get("1:" + team);
        // The end must equal now plus 3600 s within 60 s, which absorbs the time the test itself
        // took.
        assertTrue(Math.abs(until - System.currentTimeMillis() / 1000 - 3600) < 60);
    }

    /** "Add member" lists the friends not in the chat; the tapped one is added, and counted once the long poll tells. */
    @Test
    public void friendPickedFromAddMemberJoins() throws Exception {
        ApiServer server = TestApi.start();
        server.store().addUser(2, "bob@example.com", "secret2", "Bob", "Ray");
        server.store().addUser(3, "carl@example.com", "secret3", "Carl", "Oak");
        // User 1's friends are users 2 and 3, and 2 is already in the chat, so the picker must
        // list only user 3.
        server.store().area(apistub.methods.ModelsData.class).friends.put(1, new java.util.HashSet<>(Arrays.asList(2, 3)));
        MessagesMethods.Data data = server.store().area(MessagesMethods.Data.class);
        int team = data.createChat(2, "Team", Arrays.asList(1));
        TestApi.signIn();
        FragmentWrapperActivity settings = openSettings(team);
        TextView status = settings.findViewById(R.id.vkim_chat_settings_status);
        TestApi.runMainLooperUntil(() -> status.getText().toString().equals("2 members"));

        settings.findViewById(R.id.vkim_chat_settings_add_member).performClick();
        // The intent is kept because receiveResult needs it to match the request.
        Intent pick = TestApi.nextStartedActivity();
        FragmentWrapperActivity friends = Robolectric.buildActivity(FragmentWrapperActivity.class, pick).setup().get();
        RecyclerView list = friends.findViewById(com.dalsaza.lite.R.id.user_list);
        // One row: user 3.
        TestApi.runMainLooperUntil(() -> list.getChildCount() == 1);
        assertEquals("Carl Oak", ((TextView) list.getChildAt(0).findViewById(com.dalsaza.lite.R.id.title)).getText().toString());
        // Tapping the row sets the picker's result, which the test then delivers to the settings
        // by hand.
        list.getChildAt(0).performClick();
        org.robolectric.Shadows.shadowOf(settings).receiveResult(pick, org.robolectric.Shadows.shadowOf(friends).getResultCode(),
                org.robolectric.Shadows.shadowOf(friends).getResultIntent());
        TestApi.runMainLooperUntil(() -> data.chats.get(team).members.containsKey(3));
        // The server adds the member at once, but the count changes only after a sync brings the
        // change to the client.
        com.dalsaza.lite.im.ImEngineProvider.getInstance().getEnvironment().sync(false);
        TestApi.runMainLooperUntil(() -> status.getText().toString().equals("3 members"));
    }

    /** The avatar's "Set a new photo": a photo picked, saved in the editor and its area chosen becomes the chat's photo, shown by the avatar. */
    @Test
    public void newPhotoSetFromTheAvatar() throws Exception {
        ApiServer server = TestApi.start();
        MessagesMethods.Data data = server.store().area(MessagesMethods.Data.class);
        int team = data.createChat(1, "Team", Arrays.asList(2));
        TestApi.signIn();
        // A 200 by 100 PNG written to the cache dir serves as the picked file.
        java.io.File picture = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "team.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            android.graphics.Bitmap.createBitmap(200, 100, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        FragmentWrapperActivity settings = openSettings(team);
        TestApi.runMainLooperUntil(() -> settings.findViewById(R.id.avatar) != null);
        // Item 1 of the avatar dialog is "Set a new photo".
        settings.findViewById(R.id.avatar).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        Intent pick = TestApi.nextStartedActivity();
        // The picker starts a file picker of its own; its result is supplied directly with the
        // file's path.
        com.vk.avatarpicker.AvatarPickerActivity picker = Robolectric.buildActivity(com.vk.avatarpicker.AvatarPickerActivity.class, pick).setup().get();
        Shadows.shadowOf(picker).receiveResult(TestApi.nextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra(com.dalsaza.lite.fragments.filepicker.FilePickerFragment.RESULT_FILE, picture.getPath()));
        Intent edit = TestApi.nextStartedActivity();
        // visible() makes the editor's views lay out, so its controls become visible.
        com.vk.attachpicker.PhotoEditorActivity editor = Robolectric.buildActivity(com.vk.attachpicker.PhotoEditorActivity.class, edit).setup().visible().get();
        ViewGroup container = editor.findViewById(R.id.screen_container);
        View screen = container.getChildAt(0);
        // The second child of the editor screen holds the control bar; its last control is tapped
        // as the save action.
        ViewGroup controls = (ViewGroup) ((ViewGroup) ((ViewGroup) screen).getChildAt(1)).getChildAt(0);
        TestApi.runMainLooperUntil(() -> controls.getVisibility() == View.VISIBLE);
        controls.getChildAt(controls.getChildCount() - 1).performClick();
        // Saving swaps the screen for the crop area; the test waits for that swap.
        TestApi.runMainLooperUntil(() -> container.getChildAt(0) != screen);
        ViewGroup area = (ViewGroup) container.getChildAt(0);
        // Waits until the crop overlay has a non-empty rect before confirming the area.
        TestApi.runMainLooperUntil(() -> !((com.vk.crop.CropImageView) area.getChildAt(0)).overlayView().getCropRect().isEmpty());
        // The crop area's second child confirms the chosen area.
        area.getChildAt(1).performClick();
        // Results go back in order: first the editor's to the picker, then the picker's to the
        // settings.
        Shadows.shadowOf(picker).receiveResult(edit, Shadows.shadowOf(editor).getResultCode(), Shadows.shadowOf(editor).getResultIntent());
        Shadows.shadowOf(settings).receiveResult(pick, Shadows.shadowOf(picker).getResultCode(), Shadows.shadowOf(picker).getResultIntent());
        com.vk.im.ui.views.avatars.AvatarView avatar = settings.findViewById(R.id.avatar);
        // The avatar shows an image once the photo is set; the stub keeps uploaded photos under
        // /files/photo/.
        TestApi.runMainLooperUntil(() -> avatar.getHierarchy().hasImage());
        assertTrue(data.chats.get(team).photo.contains("/files/photo/"));
    }

    private static FragmentWrapperActivity openSettings(int team) {
        Intent intent = new ChatSettingsFragment.Builder(team).intent(RuntimeEnvironment.getApplication());
        return Robolectric.buildActivity(FragmentWrapperActivity.class, intent).setup().get();
    }
}
