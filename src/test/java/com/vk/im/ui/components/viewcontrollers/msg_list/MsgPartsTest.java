/*
 * Builds a Team chat holding a photo attachment and a chat-photo-update action, both from Bob,
 * then opens the only chat and checks what each history row draws.
 */
package com.vk.im.ui.components.viewcontrollers.msg_list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import apistub.ApiServer;
import apistub.methods.MessagesMethods;
import com.dalsaza.lite.FragmentWrapperActivity;
import com.dalsaza.lite.api.TestApi;
import com.vk.im.ui.R;
import java.util.Arrays;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A chat's history with a photo and a chat photo update draws the photo part and the service row. */
@RunWith(RobolectricTestRunner.class)
public class MsgPartsTest {

    @Test
    public void photoAndAvatarUpdateRowsDrawn() throws Exception {
        ApiServer server = TestApi.start();
        server.store().addUser(2, "bob@example.com", "secret2", "Bob", "Ray");
        MessagesMethods.Data data = server.store().area(MessagesMethods.Data.class);
        int team = data.createChat(2, "Team", Arrays.asList(1));
        JSONArray sizes = new JSONArray().put(new JSONObject().put("url", "https://example.com/p.jpg").put("width", 100).put("height", 80));
        // The photo has id 5 and owner 2 and a single size of 100 by 80.
        data.sendAttachment(2, team, new JSONObject().put("type", "photo").put("photo", new JSONObject().put("id", 5).put("owner_id", 2).put("sizes", sizes)));
        // A service action, not a plain message: it changes the chat photo to a 100-pixel image.
        data.action(2, team, new JSONObject().put("type", "chat_photo_update").put("photo", new JSONObject().put("photo_100", "https://example.com/a.jpg")));
        TestApi.signIn();

        FragmentWrapperActivity chat = TestApi.openOnlyChat();
        RecyclerView msgs = chat.findViewById(R.id.vkim_msg_list);
        // Three rows for two stored items, since the photo message takes two rows.
        TestApi.runMainLooperUntil(() -> msgs.getChildCount() == 3);

        // The photo message: its text row, then its photo part; the update: a row of its own.
        assertNotNull(msgs.getChildAt(1).findViewById(R.id.image));
        // Row 1, the photo part, holds both an image view and an upload view.
        assertNotNull(msgs.getChildAt(1).findViewById(R.id.upload));
        // Row 2 names the actor by the first and last name given in addUser.
        assertEquals("Bob Ray updated the chat photo", ((TextView) msgs.getChildAt(2).findViewById(R.id.text)).getText().toString());
    }
}
