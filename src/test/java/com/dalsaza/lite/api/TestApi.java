package com.dalsaza.lite.api;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import apistub.ApiServer;
import apistub.ApiStore;
import com.dalsaza.lite.FragmentWrapperActivity;
import com.dalsaza.lite.MainActivity;
import com.dalsaza.lite.R;
import com.dalsaza.lite.auth.VKAuth;
import com.dalsaza.lite.auth.VKAuthState;
import com.vk.api.base.ApiConfig;
import com.vk.api.internal.ApiManager;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Test fixture: the API server stand-in with one user, and the app's API layer pointed at it. */
public final class TestApi {
    public static final String LOGIN = "ann@example.com";
    public static final String PASSWORD = "secret1";

    public static ApiServer start() throws Exception {
        ApiStore store = new ApiStore();
        store.addUser(1, LOGIN, PASSWORD, "Ann", "Lee");
        ApiServer server = ApiServer.start(store, 0);
        ApiManager.init(RuntimeEnvironment.getApplication());
        ApiConfig.setHost(server.url());
        return server;
    }

    /** Signs in the way the app does (VKAuth.authorize) and gives the result code. */
    public static int signIn(String login, String password) {
        AtomicInteger result = new AtomicInteger(-1);
        VKAuth.authorize(VKAuthState.byPassword(login, password), (state, value) -> result.set(value));
        runMainLooperUntil(() -> result.get() != -1);
        return result.get();
    }

    public static void signIn() {
        assertEquals(VKAuth.RESULT_OK, signIn(LOGIN, PASSWORD));
    }

    public static void runMainLooperUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The next screen the app started (from any thread), waiting for it. */
    public static Intent nextStartedActivity() {
        Intent[] started = new Intent[1];
        runMainLooperUntil(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Opens the messages menu row, waits for its one dialog and taps it: the chat's screen. */
    public static FragmentWrapperActivity openOnlyChat() {
        FragmentWrapperActivity host = openFromMenu(com.vk.menu.MessagesMenuHolder.class);
        RecyclerView[] list = new RecyclerView[1];
        runMainLooperUntil(() -> (list[0] = host.findViewById(R.id.vkim_dialogs_list)) != null && list[0].getChildCount() == 1);
        list[0].getChildAt(0).performClick();
        return Robolectric.buildActivity(FragmentWrapperActivity.class, nextStartedActivity()).setup().get();
    }

    /** Starts the app (signed in), taps the menu's row of that holder class and gives the screen it opened. */
    public static FragmentWrapperActivity openFromMenu(Class<?> holderClass) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView menu = main.findViewById(R.id.menu_list);
        runMainLooperUntil(() -> menu.getChildCount() > 0);
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (holderClass.isInstance(menu.getChildViewHolder(menu.getChildAt(i)))) menu.getChildAt(i).performClick();
        }
        return Robolectric.buildActivity(FragmentWrapperActivity.class, nextStartedActivity()).setup().get();
    }

    /** Stops the app's player (it outlives a test), so the next test starts from a stopped one. */
    public static void stopPlayer() {
        com.dalsaza.lite.audio.player.PlayerConnection.withPlayer(RuntimeEnvironment.getApplication(), com.dalsaza.lite.audio.player.Player::stop);
        runMainLooperUntil(() -> com.dalsaza.lite.audio.AudioFacade.getPlayerState() != com.dalsaza.lite.audio.player.PlayerState.PLAYING);
    }

    private static java.net.ServerSocket silent;

    /** An address that takes connections and never answers: a track there stays loading while it "plays". */
    public static String silentUrl(String name) throws java.io.IOException {
        if (silent == null) silent = new java.net.ServerSocket(0);
        return "http://localhost:" + silent.getLocalPort() + "/" + name;
    }
}
