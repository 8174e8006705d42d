/*
 * Robolectric tests for shared core helpers: tip hints, link handling, lifecycle observers,
 * feature toggles, a permission stub, voice input, notification cards, badges with toolbar tints,
 * and request timing logs. Each test builds its own activities and views. Tests that call the API
 * start a stub server, sign in, and stop the server in finally. Server-side effects happen
 * asynchronously, so those tests run the main looper until the stub's stored data shows the
 * expected change.
 */
package com.vk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import apistub.ApiServer;
import apistub.methods.HintsMethods;
import apistub.methods.UserNotificationsMethods;
import com.dalsaza.lite.api.TestApi;
import com.dalsaza.lite.auth.VKAccountManager;
import com.dalsaza.lite.data.UserNotification;
import com.vk.common.view.UserNotificationView;
import com.vk.bridges.LinksBridge1Kt;
import com.vk.core.fragments.FragmentImpl;
import com.vk.core.utils.VoiceUtils;
import com.vk.dto.common.VerifyInfo;
import com.vk.dto.hints.Hint;
import com.vk.core.utils.VerifyInfoHelper;
import com.vk.extensions.toolbar.ToolbarExtKt;
import com.vk.h.TipHint;
import com.vk.k.AppLifecycleDispatcher;
import com.vk.permission.RequiredPermissionHelper;
import com.vk.permission.RequiredPermissionHelperFactory;
import com.vk.toggle.FeatureToggle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Core helpers: hints, links, lifecycle, toggles, permission stub, voice input. */
@RunWith(RobolectricTestRunner.class)
public class Core2JobsTest {

    @Test
    public void accountHintIsHiddenOnTheServerAndShownAsATip() throws Exception {
        ApiServer server = TestApi.start();
        try {
            TestApi.signIn();
            // The account holds a single hint, "h1", and its text carries a "{user}" placeholder.
            VKAccountManager.edit().setHints(new VKAccountManager.Hints().add(new Hint("h1", "Photos", "{user}, tap to add one"))).commit();
            Activity activity = Robolectric.setupActivity(Activity.class);
            // An id that is not among the stored hints gives null, so no tip is shown.
            assertNull(new TipHint("other", new Rect()).show(activity));

            // A hint the account does hold returns non-null and opens an AlertDialog, with its
            // title at child 0 and its text at child 1.
            assertTrue(new TipHint("h1", new Rect(0, 0, 10, 10)).show(activity) != null);
            ViewGroup content = (ViewGroup) shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getView();
            assertEquals("Photos", ((TextView) content.getChildAt(0)).getText().toString());
            // {user} is filled with the signed-in account's name.
            assertEquals("Ann, tap to add one", ((TextView) content.getChildAt(1)).getText().toString());
            // Showing the tip removes the hint from the local account at once. The server learns
            // of it later, so the next line waits until the stub lists "h1" under key 1.
            assertNull(VKAccountManager.getCurrent().getHints().find("h1"));
            HintsMethods.Data data = server.store().area(HintsMethods.Data.class);
            TestApi.runMainLooperUntil(() -> data.hidden.containsKey(1) && data.hidden.get(1).contains("h1"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void appLinksOpenTheirViewerWithCallbacks() {
        List<String> calls = new ArrayList<>();
        Bundle extras = new Bundle();
        extras.putString("from", "feed");
        // process returns true once an activity has been started, and the three lambdas record
        // which callbacks fire and in what order.
        assertTrue(LinksBridge1Kt.getLinksBridge().process(RuntimeEnvironment.getApplication(), Uri.parse("https://example.com/a"), false, null, extras,
                () -> { calls.add("success"); return null; }, e -> { calls.add("error"); return null; }, () -> { calls.add("complete"); return null; }));
        // The started intent is an ACTION_VIEW for the URL and carries the "from" extra from the
        // bundle passed in.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.com/a", intent.getDataString());
        assertEquals("feed", intent.getStringExtra("from"));

        // No activity views the link: the error callback runs.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertFalse(LinksBridge1Kt.getLinksBridge().process(RuntimeEnvironment.getApplication(), Uri.parse("nosuch://x"), false, null, null,
                null, e -> { calls.add("error"); return null; }, () -> { calls.add("complete"); return null; }));
        // Across both calls complete runs last each time: success then complete for the first
        // link, error then complete for the second.
        assertEquals(Arrays.asList("success", "complete", "error", "complete"), calls);
    }

    @Test
    public void appLifecycleReachesObservers() {
        // The app registers the dispatcher as it starts (VKApplication.onCreate through ApiManager.init).
        assertTrue(RuntimeEnvironment.getApplication() instanceof com.dalsaza.lite.VKApplication);
        // The dispatcher counts activities for the whole run, so this checks what each event brings.
        List<Activity> events = new ArrayList<>();
        // The first activity is set up before the observer exists, so it cannot reach the list
        // through onActivityCreated. The expected list still puts it ahead of second.
        Activity first = Robolectric.setupActivity(Activity.class);
        AppLifecycleDispatcher.INSTANCE.addObserver(new AppLifecycleDispatcher.Observer() {
            @Override
            public void onActivityCreated(Activity activity) {
                events.add(activity);
            }

            @Override
            public void onAppForeground(Activity activity) {
                events.add(activity);
            }
        });
        Activity second = Robolectric.setupActivity(Activity.class);
        assertTrue(AppLifecycleDispatcher.INSTANCE.isForeground());
        assertEquals(Arrays.asList(first, second), events);
        // getLastActivity holds a reference whose get() gives the activity set up most recently.
        assertEquals(second, AppLifecycleDispatcher.INSTANCE.getLastActivity().get());
    }

    @Test
    public void featureToggleIsKeptInPreferences() throws Exception {
        // The toggle is saved off with value "v2" and then loaded into a toggle built with the
        // opposite defaults. The stored values must replace the constructor's.
        new FeatureToggle("stories", false, "v2").save();
        FeatureToggle loaded = new FeatureToggle("stories", true, null).load();
        assertFalse(loaded.isEnabled());
        assertEquals("v2", loaded.getValue());
        // A toggle without "enabled" is on.
        assertTrue(FeatureToggle.Companion.fromJson("x", new org.json.JSONObject("{}")).isEnabled());
    }

    @Test
    public void permissionStubAsksAndGoesOnceGranted() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        FrameLayout container = new FrameLayout(activity);
        boolean[] granted = {false};
        String[] camera = {Manifest.permission.CAMERA};
        // Request code 7 and the CAMERA array are passed in, and the lambda flips granted[0] when
        // the helper decides access is in place.
        RequiredPermissionHelper helper = RequiredPermissionHelperFactory.INSTANCE.createLight(activity, null, container, 7,
                com.dalsaza.lite.R.string.app_name, com.dalsaza.lite.R.string.permission_grant, camera, camera, () -> { granted[0] = true; return null; }, false);
        // The helper puts its stub into the container; child 2 of the stub is the view whose click
        // asks for the permission.
        ViewGroup stub = (ViewGroup) container.getChildAt(0);
        stub.getChildAt(2).performClick();
        assertEquals(7, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // After the grant, feeding request code 7 back removes the stub from the container and
        // runs the callback.
        helper.onRequestPermissionsResult(7);
        assertEquals(0, container.getChildCount());
        assertTrue(granted[0]);
    }

    @Test
    public void voiceInputStartsTheRecogniserAndTakesTheBestMatch() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        FragmentImpl fragment = new FragmentImpl();
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "f").commitNow();
        // With nothing resolving the speech intent, starting voice input returns false and nothing
        // is launched.
        assertFalse(VoiceUtils.startVoiceInputFromFragment(fragment));

        // The speech recogniser (a host) is installed.
        Intent recognise = new Intent("android.speech.action.RECOGNIZE_SPEECH");
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = "recogniser";
        info.activityInfo.name = "Recogniser";
        // Registering a resolver for RECOGNIZE_SPEECH makes the same call succeed and start the
        // intent for a result.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(recognise, info);
        assertTrue(VoiceUtils.startVoiceInputFromFragment(fragment));
        assertEquals("free_form", shadowOf(activity).getNextStartedActivityForResult().intent.getStringExtra("android.speech.extra.LANGUAGE_MODEL"));

        Intent result = new Intent().putStringArrayListExtra("android.speech.extra.RESULTS", new ArrayList<>(Arrays.asList("hello", "yellow")));
        // On RESULT_OK the first entry of the results list, "hello", is taken; RESULT_CANCELED
        // gives null even when results are present.
        assertEquals("hello", VoiceUtils.extractSpeechResult(34, Activity.RESULT_OK, result));
        assertNull(VoiceUtils.extractSpeechResult(34, Activity.RESULT_CANCELED, result));
    }

    @Test
    public void notificationCardOpensItsLinkAndHidesOnTheServer() throws Exception {
        ApiServer server = TestApi.start();
        try {
            TestApi.signIn();
            Activity activity = Robolectric.setupActivity(Activity.class);
            UserNotificationView view = new UserNotificationView(activity);
            List<UserNotification> hidden = new ArrayList<>();
            view.setOnHideCallback(n -> { hidden.add(n); return null; });
            // The card has id 5, the title "New games", the subtitle "Play now", a link, and null
            // as its last field.
            UserNotification card = new UserNotification(5, "New games", "Play now", "https://example.com/games", null);
            view.setNotification(card);
            assertEquals("Play now", ((TextView) view.findViewById(com.dalsaza.lite.R.id.user_notification_subtitle)).getText().toString());

            // Clicking the card body opens its link as a started activity.
            view.performClick();
            assertEquals("https://example.com/games", shadowOf(activity).getNextStartedActivity().getDataString());
            // The hide button reports through the callback asynchronously, so the test runs the
            // looper until the list fills. The stub then shows id 5 stored under key 1.
            view.findViewById(com.dalsaza.lite.R.id.user_notification_hide).performClick();
            TestApi.runMainLooperUntil(() -> !hidden.isEmpty());
            assertEquals(card, hidden.get(0));
            assertTrue(server.store().area(UserNotificationsMethods.Data.class).hidden.get(1).contains(5));
        } finally {
            server.stop();
        }
    }

    @Test
    public void badgesAndToolbarTint() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        android.os.Parcel parcel = android.os.Parcel.obtain();
        com.vk.core.serialize.Serializer out = com.vk.core.serialize.Serializer.of(parcel);
        out.writeBoolean(true);
        out.writeBoolean(true);
        out.writeBoolean(false);
        // Rewinding to position 0 makes the reader start at the first of the three booleans
        // written above; without it the read would begin after the last one.
        parcel.setDataPosition(0);
        VerifyInfo info = VerifyInfo.CREATOR.createFromSerializer(com.vk.core.serialize.Serializer.of(parcel));
        // Fire and verified give the combined badge, in the theme's fire colour.
        assertEquals(com.vk.resources.R.drawable.ic_fire_verified_border_20,
                shadowOf(VerifyInfoHelper.INSTANCE.getBadgeIcon(activity, info)).getCreatedFromResId());
        // In the normal theme the combined badge uses the same colour as the plain fire badge.
        assertEquals(VerifyInfoHelper.INSTANCE.getFireColor(VerifyInfoHelper.ColorTheme.normal), VerifyInfoHelper.INSTANCE.getFireVerifiedColor(VerifyInfoHelper.ColorTheme.normal));
        // Masking with 0xFFFFFFFFL turns the signed int colour into an unsigned long, so it can be
        // compared with a long literal whose top bit is set.
        assertEquals(0xFFFF7A2FL, VerifyInfoHelper.INSTANCE.getFireColor(VerifyInfoHelper.ColorTheme.light) & 0xFFFFFFFFL);

        android.support.v7.widget.Toolbar toolbar = new android.support.v7.widget.Toolbar(activity);
        toolbar.setTitle("Title");
        ToolbarExtKt.tintHeader(toolbar);
        // After setTitle the toolbar's first child is the title TextView that the tint helpers
        // recolour.
        TextView title = (TextView) toolbar.getChildAt(0);
        assertEquals(0xFFFFFFFFL, title.getCurrentTextColor() & 0xFFFFFFFFL);
        // tintMuted replaces the colour that tintHeader set on the same title view.
        ToolbarExtKt.tintMuted(toolbar);
        assertEquals(0xFF6D7885L, title.getCurrentTextColor() & 0xFFFFFFFFL);
    }

    @Test
    public void apiRequestTimingsAreTracked() throws Exception {
        ApiServer server = TestApi.start();
        try {
            TestApi.signIn();
            // execSync completes the request before the logs are read, so any timing line it
            // writes is already there.
            new com.vk.api.account.AccountHideHelpHint("h2").execSync();
            boolean tracked = false;
            for (org.robolectric.shadows.ShadowLog.LogItem item : org.robolectric.shadows.ShadowLog.getLogsForTag("vk")) {
                // OR-ing keeps the flag set once any "vk" log line names benchmark_request, the
                // method path and status 200.
                tracked |= item.msg.contains("benchmark_request") && item.msg.contains("/method/account.hideHelpHint") && item.msg.contains("status=200");
            }
            assertTrue(tracked);
        } finally {
            server.stop();
        }
    }
}
