/*
 * Drives the engine end to end against the in-process API stub. The stub holds a chat with users 1
 * and 2. After sign-in, the test submits the members command twice: once with ACTUAL, which goes
 * to the server, and once with CACHE, which reads what the first call stored. Both results must
 * carry equal member lists, and user 2's profile must be readable from the storage's user table
 * afterwards.
 */
package com.vk.im.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import apistub.ApiServer;
import apistub.methods.MessagesMethods;
import com.dalsaza.lite.api.TestApi;
import com.dalsaza.lite.im.ImEngineProvider;
import com.vk.im.engine.commands.dialogs.DialogGetMembersCmd;
import com.vk.im.engine.commands.dialogs.Result;
import com.vk.im.engine.models.Source;
import com.vk.im.engine.models.dialogs.DialogMember;
import com.vk.im.engine.models.users.User;
import com.vk.im.engine.utils.collection.IntCollectionUtils;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The signed-in user's engine fetches a chat's members from the server, stores them with their profiles, and reads them back. */
@RunWith(RobolectricTestRunner.class)
public class ImEngineMembersTest {

    @Test
    public void chatMembersAreFetchedStoredAndReadBack() throws Exception {
        ApiServer server = TestApi.start();
        server.store().addUser(2, "bob@example.com", "secret2", "Bob", "Ray");
        // Member 1 is asserted below to be the admin and the inviter of the other member, so the
        // first argument acts as the chat's creator here. The returned peer id is what the command
        // is keyed on.
        int peerId = server.store().area(MessagesMethods.Data.class).createChat(1, "Team", Arrays.asList(2));
        TestApi.signIn();
        ImEngine engine = ImEngineProvider.getInstance();

        // get() blocks on the future the engine returns, so the assertions below see the finished
        // result.
        Result actual = engine.submit(new DialogGetMembersCmd(peerId, Source.ACTUAL)).get();
        List<DialogMember> members = actual.getList().getValue().getList();
        assertEquals(2, members.size());
        assertEquals(1, members.get(0).getMember().getId());
        assertTrue(members.get(0).isAdmin());
        assertEquals(1, members.get(1).getInvitedBy().getId());
        assertTrue(members.get(1).getCanKick());

        // Read back from storage: the same list, not stale; the profiles were merged into users.
        Result cached = engine.submit(new DialogGetMembersCmd(peerId, Source.CACHE)).get();
        // getExpired false means the stored list counts as fresh right after the ACTUAL fetch
        // wrote it.
        assertFalse(cached.getList().getExpired());
        assertEquals(actual.getList().getValue(), cached.getList().getValue());
        // Storage reads users by a collection of ids; single(2) asks for user 2 alone, and the
        // returned map is indexed by id.
        User bob = engine.getEnvironment().getStorageManager().getUsers().get(IntCollectionUtils.single(2)).get(2);
        assertEquals("Ray", bob.getLastName());
    }
}
