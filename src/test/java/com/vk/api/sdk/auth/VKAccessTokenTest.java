/*
 * Checks that VKAccessToken.Companion.fromPreferences rebuilds a token from string preference
 * entries, and that isValid follows the stored creation time and lifetime. Each case first writes
 * its entries with saved into its own preferences file, then reads them back. The cases cover a
 * fresh token, an expired token, a token with no lifetime, a file without user_id and a null
 * argument.
 */
package com.vk.api.sdk.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VKAccessTokenTest {

    /**
     * Stores every value as a string, including the numbers, under the keys that fromPreferences
     * reads. Each name gets its own private file, so cases cannot see each other's entries; a null
     * userId leaves user_id unset.
     */
    private static SharedPreferences saved(String name, String userId, long created, long expiresIn) {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit()
                .putString("access_token", "token-" + name)
                .putString("secret", "secret-" + name)
                .putString("created", String.valueOf(created))
                .putString("expires_in", String.valueOf(expiresIn));
        if (userId != null) {
            editor.putString("user_id", userId);
        }
        // commit writes synchronously, so the read that follows sees all entries.
        editor.commit();
        return prefs;
    }

    @Test
    public void savedTokenIsReadBackAndExpiresByItsLifetime() {
        long now = System.currentTimeMillis();

        VKAccessToken fresh = VKAccessToken.Companion.fromPreferences(saved("fresh", "42", now, 3600));
        assertEquals("token-fresh", fresh.getAccessToken());
        assertEquals("secret-fresh", fresh.getSecret());
        assertTrue(fresh.isValid());

        // Created 7,200,000 ms (two hours) before now with a lifetime of 3600, the token must
        // already be expired.
        VKAccessToken expired = VKAccessToken.Companion.fromPreferences(saved("expired", "42", now - 7_200_000L, 3600));
        assertFalse(expired.isValid());

        // A creation time of 0 and a lifetime of 0 still count as valid, so a zero lifetime means
        // the token never expires.
        VKAccessToken forever = VKAccessToken.Companion.fromPreferences(saved("forever", "42", 0, 0));
        assertTrue(forever.isValid());
    }

    @Test
    public void preferencesWithoutUserIdGiveNoToken() {
        // Without user_id no token is built even though the other entries are present, and null
        // preferences also give null.
        assertNull(VKAccessToken.Companion.fromPreferences(saved("anonymous", null, 0, 0)));
        assertNull(VKAccessToken.Companion.fromPreferences(null));
    }
}
