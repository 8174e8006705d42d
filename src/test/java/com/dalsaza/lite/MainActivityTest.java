/*
 * Checks MainActivity's start-up around sign-in. The form survives recreation, a wrong password
 * shows the refusal text, and the right one replaces the form with the menu fragment. A later
 * start then shows the menu from the saved token, with the server already stopped. The steps share
 * process state, so their order matters: the second activity relies on the token the first sign-in
 * stored.
 */
package com.dalsaza.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import apistub.ApiServer;
import com.dalsaza.lite.api.TestApi;
import com.dalsaza.lite.auth.VKAccountManager;
import com.vk.menu.MenuFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Gives whatever sits in the content container, cast to MenuFragment; it is null while nothing
     * has been added there, as on the sign-in form.
     */
    private static MenuFragment menuOf(MainActivity activity) {
        return (MenuFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    @Test
    public void startSignsInOnceThenRestoresTheSavedToken() throws Exception {
        ApiServer server = TestApi.start();
        // Recreated (a rotation) on the sign-in form: the form shows again.
        assertNotNull(Robolectric.buildActivity(MainActivity.class).setup().recreate().get().findViewById(R.id.sign_in_button));
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(menuOf(first));

        ((EditText) first.findViewById(R.id.sign_in_login)).setText(TestApi.LOGIN);
        ((EditText) first.findViewById(R.id.sign_in_password)).setText("wrong");
        first.findViewById(R.id.sign_in_button).performClick();
        TextView error = first.findViewById(R.id.sign_in_error);
        // The reply arrives off the main thread; the helper keeps idling the main looper until the
        // error view gets text, or fails after 30 seconds.
        TestApi.runMainLooperUntil(() -> error.getText().length() > 0);
        assertEquals(first.getString(R.string.sign_in_refused), error.getText().toString());

        ((EditText) first.findViewById(R.id.sign_in_password)).setText(TestApi.PASSWORD);
        first.findViewById(R.id.sign_in_button).performClick();
        // The menu fragment appearing is the sign of success, and the account manager must then
        // report an authorized account.
        TestApi.runMainLooperUntil(() -> menuOf(first) != null);
        assertTrue(VKAccountManager.getCurrent().isAuthorized());

        // With the token saved, the next start shows the menu without asking the server.
        server.stop();
        // Any network call would now fail, so a menu here proves the stored token alone was
        // enough.
        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(menuOf(second));
        assertNull(second.findViewById(R.id.sign_in_button));
    }
}
