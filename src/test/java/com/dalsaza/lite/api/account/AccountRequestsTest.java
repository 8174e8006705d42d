/*
 * Runs account requests, both synchronously and through callbacks, against a local ApiServer and
 * checks what they return and what they change in its store. A password change returns a token and
 * secret bound to the same user. The info setters and the assistant code write string values into
 * the user's info map. The comment-groups request lists only groups the user administers. Errors
 * reach the callback with their o() value, whether the server answers or no server is there.
 */
package com.dalsaza.lite.api.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import apistub.ApiServer;
import apistub.ApiStore;
import com.dalsaza.lite.api.TestApi;
import com.dalsaza.lite.auth.VKAccountManager;
import com.vk.api.base.ApiCallback;
import com.vk.api.base.ApiConfig;
import com.vk.api.sdk.exceptions.VKApiExecutionException;
import java.util.concurrent.atomic.AtomicReference;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.json.JSONObject;
import apistub.methods.ModelsData;
import com.dalsaza.lite.api.models.Group;
import com.dalsaza.lite.data.VKList;
import java.util.Collections;
import java.util.HashSet;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountRequestsTest {
    private ApiServer server;

    @Before
    public void start() throws Exception {
        server = TestApi.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void changePasswordGivesANewTokenAndAWrongOldPasswordGivesTheApiError() throws Exception {
        TestApi.signIn();
        try {
            new AccountChangePassword("wrong", "secret2").execSync();
            // Reaching this line means execSync returned for a wrong old password; it is expected
            // to throw.
            fail();
        } catch (VKApiExecutionException e) {
            assertEquals(100, e.o());
        }

        AccountChangePassword.TokenResult result = new AccountChangePassword(TestApi.PASSWORD, "secret2").execSync();
        // The returned token leads back to user 1, whose stored password is now the new one, so
        // the change took effect on the server.
        ApiStore.User user = server.store().userByToken(result.token);
        assertEquals(1, user.id);
        assertEquals("secret2", user.password);
        assertTrue(!result.secret.isEmpty());

        // An empty response object parses to null rather than to a TokenResult with empty fields.
        assertNull(new AccountChangePassword("a", "b").parseResponse(new JSONObject()));
    }

    @Test
    public void accountInfoFlagsAndTheAssistantCodeAreStored() throws Exception {
        TestApi.signIn();
        ApiStore.User user = server.store().user(1);

        assertTrue(AccountSetInfo.setCommunityComments(true).execSync());
        assertTrue(AccountSetInfo.setIntro(5).execSync());
        assertTrue(AccountSetInfo.setNoWallReplies(false).execSync());
        assertTrue(new AccountRegisterGoogleNow("auth-7").execSync());

        // Booleans are stored as "1" and "0", and numbers as their decimal text.
        assertEquals("1", user.info.get("community_comments"));
        assertEquals("5", user.info.get("intro"));
        assertEquals("0", user.info.get("no_wall_replies"));
        assertEquals("auth-7", user.info.get("google_now_auth_code"));

        // Only the communities the user administers can be commented as.
        ModelsData data = server.store().area(ModelsData.class);
        data.groups.put(10, new JSONObject().put("id", 10).put("name", "Runners"));
        data.groups.put(11, new JSONObject().put("id", 11).put("name", "Cyclists"));
        // Only group 11 lists user 1 as an admin and group 10 has no admin entry, so exactly one
        // group, Cyclists, comes back.
        data.admins.put(11, new HashSet<>(Collections.singleton(1)));
        VKList<Group> groups = new AccountGetCommentGroups().execSync();
        assertEquals(1, groups.size());
        assertEquals("Cyclists", groups.get(0).name);
    }

    @Test
    public void errorsReachTheCallbackWithTheirCode() {
        // With no signed-in account the request goes out without a token, and the server's refusal
        // carries o() value 5.
        VKAccountManager.logout();
        assertEquals(5, errorOf(AccountSetInfo.setIntro(1)));

        // The host still names the stopped server's address, so nothing answers there and the
        // error carries NO_ANSWER.
        server.stop();
        ApiConfig.setHost(server.url());
        assertEquals(VKApiExecutionException.NO_ANSWER, errorOf(AccountSetInfo.setIntro(1)));
    }

    /**
     * exec() is asynchronous. The callback's error is captured in an AtomicReference and the main
     * looper is idled until it arrives; onSuccess fails the test, because every call made through
     * this helper must fail.
     */
    private static int errorOf(AccountSetInfo request) {
        AtomicReference<VKApiExecutionException> error = new AtomicReference<>();
        request.setCallback(new ApiCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                fail();
            }

            @Override
            public void onError(VKApiExecutionException e) {
                error.set(e);
            }
        }).exec();
        TestApi.runMainLooperUntil(() -> error.get() != null);
        return error.get().o();
    }
}
