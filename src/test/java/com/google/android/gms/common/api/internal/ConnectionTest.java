/*
 * Runs one owner object through several blockingConnect calls made with a background looper.
 * Between calls the test changes the answers flag and status on the services object. After each
 * call it checks the returned code, or the dialog or activity that appears once the main looper is
 * idled. At the end, a call enqueued before connecting runs on the client registered under its key
 * once the connection succeeds.
 */
package com.google.android.gms.common.api.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.HandlerThread;
import android.os.Looper;
import com.google.android.gms.common.api.GoogleApiActivity;
import com.google.android.gms.common.api.a$f;
import com.google.android.gms.common.api.a$g;
import com.google.android.gms.common.api.i;
import java.util.Collections;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A client owner's connection to the Play services stand-in, its queued call and its failures. */
@RunWith(RobolectricTestRunner.class)
public class ConnectionTest {
    @Test
    public void connectWaitsQueuesAndResolves() throws Exception {
        // The owner is given this thread's looper, so its work does not wait on the main looper,
        // which the test idles by hand.
        HandlerThread thread = new HandlerThread("connection");
        thread.start();
        com.google.android.gms.common.d services = new com.google.android.gms.common.d();
        Activity activity = Robolectric.setupActivity(Activity.class);
        cm helper = new cm(activity, services, result -> { });
        a$g<a$f> key = new a$g<>();
        a$f client = new a$f() { };
        ap owner = new ap(activity, thread.getLooper(), services, Collections.singletonMap(key, client), Collections.emptyMap(), helper);

        // With answers off, a 100 ms wait returns code 14.
        services.answers = false;
        assertEquals(14, owner.blockingConnect(100, TimeUnit.MILLISECONDS).c());

        services.answers = true;
        assertEquals(1, owner.blockingConnect(5, TimeUnit.SECONDS).c());
        // Dialogs are posted to the main looper, so it is idled before each check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        services.status = 6;
        owner.blockingConnect(5, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        // With status 6, GoogleApiActivity is started for a result on the activity.
        assertEquals(GoogleApiActivity.class.getName(), shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());

        services.status = 18; // updating: a progress dialog until the update is installed
        owner.blockingConnect(5, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog updating = ShadowDialog.getLatestDialog();
        assertTrue(updating.isShowing());
        // A package-added broadcast naming the services package dismisses the progress dialog.
        activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.google.android.gms")));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(updating.isShowing());

        services.status = 0;
        // A one-slot array records which client the queued call ran on.
        a$f[] ranOn = new a$f[1];
        owner.enqueue(new c$a<i, a$f>(key) {
            @Override
            protected void a(a$f on) {
                ranOn[0] = on;
            }
        });
        // With status 0 the code is 0, and the queued call has run by the time ranOn is read.
        assertEquals(0, owner.blockingConnect(5, TimeUnit.SECONDS).c());
        // The call is handed the very client mapped to its key.
        assertSame(client, ranOn[0]);
    }
}
