/*
 * Signs in through the local API stub that TestApi starts, first with a wrong password and then
 * with the right one, and checks what the account manager holds after each try. The server field
 * is shared with the @After method, which stops it only if the test got as far as starting it.
 */
package com.dalsaza.lite.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import apistub.ApiServer;
import com.dalsaza.lite.api.TestApi;
import com.google.android.gms.auth.api.credentials.Credential;
import com.vk.api.sdk.auth.VKAccessToken;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private ApiServer server;

    @After
    public void stop() {
        if (server != null) server.stop();
    }

    @Test
    public void signInSavesTheTokenAndAWrongPasswordSavesNothing() throws Exception {
        server = TestApi.start();

        // The refused try runs first, so the null token below shows that a failed sign-in stores
        // nothing.
        assertEquals(VKAuth.RESULT_REFUSED, TestApi.signIn(TestApi.LOGIN, "wrong"));
        assertNull(VKAccountManager.getCurrent().getToken());
        assertFalse(VKAccountManager.getCurrent().isAuthorized());

        assertEquals(VKAuth.RESULT_OK, TestApi.signIn(TestApi.LOGIN, TestApi.PASSWORD));
        VKAccessToken token = VKAccountManager.getCurrent().getToken();
        // The saved token is looked up in the stub's own store and must map back to user 1.
        assertEquals(1, server.store().userByToken(token.getAccessToken()).id);
        assertTrue(VKAccountManager.getCurrent().isAuthorized());
        assertTrue(VKAccountManager.isCurrentUser(1));
        assertFalse(VKAccountManager.isCurrentUser(2));
    }
}
