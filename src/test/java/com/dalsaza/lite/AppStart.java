/*
 * Boots the app inside Robolectric against a local ApiServer holding one user, and points
 * ApiConfig's host at it before any activity starts. It finds the launcher activity through the
 * package manager's launch intent and brings it up. If the login and password system properties
 * are set, it fills and submits the sign-in form. It then prints the visible view tree to standard
 * output and writes a PNG of the decor view. The server is stopped in the finally block, so a
 * failure anywhere still frees its port.
 */
package com.dalsaza.lite;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import apistub.ApiServer;
import apistub.ApiStore;
import com.vk.api.base.ApiConfig;

import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app under Robolectric (the Android host) with the API server stand-in on localhost:
 * launches the launcher activity, prints the visible screen's view tree and saves a screenshot to
 * target/app-start.png. Not a test: run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        ApiStore store = new ApiStore();
        store.addUser(1, "demo", "demo", "Demo", "User");
        // Port 0 lets the system pick a free port, and server.url() reports the one actually
        // bound, so the host is set from it rather than from a fixed address.
        ApiServer server = ApiServer.start(store, 0);
        ApiConfig.setHost(server.url());
        try {
            // The activity class comes from the manifest's launch entry, so the run starts from
            // whichever activity the app declares.
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            @SuppressWarnings("unchecked")
            Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(launcher, launch).setup().visible().get();
            // Runs the tasks posted during start-up, so the first screen is fully built before the
            // form is looked up.
            ShadowLooper.idleMainLooper();
            String login = System.getProperty("login");
            // The form is touched only when a login is given and the current screen really has the
            // sign-in button; otherwise the screen is captured as it is.
            if (login != null && activity.findViewById(R.id.sign_in_button) != null) {
                // -Dlogin=demo -Dpassword=demo signs in through the form, as a person would.
                ((TextView) activity.findViewById(R.id.sign_in_login)).setText(login);
                ((TextView) activity.findViewById(R.id.sign_in_password)).setText(System.getProperty("password", ""));
                activity.findViewById(R.id.sign_in_button).performClick();
                // Polls at most 100 times, 50 ms apart, which is about five seconds. It idles the
                // main looper each time so the server's reply can be delivered, and stops as soon
                // as the sign-in button leaves the view tree.
                for (int i = 0; i < 100 && activity.findViewById(R.id.sign_in_button) != null; i++) {
                    Thread.sleep(50);
                    ShadowLooper.idleMainLooper();
                }
            }

            View root = activity.getWindow().getDecorView();
            StringBuilder tree = new StringBuilder();
            print(root, 0, tree);
            System.out.println("Visible screen of " + launcher.getName() + ":\n" + tree);

            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            // NATIVE graphics mode, set on the class, is what lets draw produce real pixels here.
            root.draw(new Canvas(bitmap));
            File png = new File("target/app-start.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    /**
     * Walks the tree depth first and writes one line per visible view, indented two spaces per
     * level. A view that is not VISIBLE is skipped together with its whole subtree.
     */
    private static void print(View view, int depth, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        for (int i = 0; i < depth; i++) {
            out.append("  ");
        }
        out.append(view.getClass().getSimpleName());
        // Unset ids (NO_ID) and non-positive ids are skipped; a positive id that has no entry name
        // throws, and that exception is swallowed.
        if (view.getId() != View.NO_ID && view.getId() > 0) {
            try {
                out.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException ignored) {
                // an id without a resource name
            }
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Empty text falls back to the hint, so an empty field prints its placeholder; a view
            // with neither prints no quotes.
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null) {
                out.append(" \"").append(shown).append('"');
            }
        }
        out.append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), depth + 1, out);
            }
        }
    }
}
