package com.vk.discover;

import static org.junit.Assert.assertEquals;

import apistub.ApiServer;
import apistub.methods.DiscoverMethods;
import com.dalsaza.lite.MenuCountersState;
import com.dalsaza.lite.api.TestApi;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The discover badge: marked viewed on the server only while the menu counter shows it. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverActionsTest {
    private ApiServer server;

    @After
    public void stop() {
        server.stop();
        MenuCountersState.setDiscoverCounter(0);
    }

    @Test
    public void markBadgeViewedClearsTheCounterOnlyWhenItIsShown() throws Exception {
        server = TestApi.start();
        TestApi.signIn();
        DiscoverMethods.Data data = server.store().area(DiscoverMethods.Data.class);
        data.unseen.put(1, 4);

        DiscoverActions.Companion.markBadgeViewed();
        Thread.sleep(300);
        assertEquals(4, (int) data.unseen.get(1));

        MenuCountersState.setDiscoverCounter(4);
        DiscoverActions.Companion.markBadgeViewed();
        TestApi.runMainLooperUntil(() -> MenuCountersState.getDiscoverCounter() == 0);
        assertEquals(0, (int) data.unseen.get(1));
    }
}
