package com.vk.webapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import apistub.ApiServer;
import apistub.methods.ModelsData;
import apistub.methods.WebAppMethods;
import com.dalsaza.lite.FragmentWrapperActivity;
import com.dalsaza.lite.api.TestApi;
import com.vk.menu.WebAppMenuHolder;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

/**
 * The menu's account row opens the account page; the page's bridge calls are asked of the user,
 * sent to the API and answered back to the page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp") // a screen tall enough for every menu row
public class WebAppBridgeTest {

    /**
     * Set by openAccountPage or at the start of a test; tests read its url and store from here.
     */
    private ApiServer server;

    private WebView openAccountPage() throws Exception {
        server = TestApi.start();
        TestApi.signIn();
        FragmentWrapperActivity host = TestApi.openFromMenu(WebAppMenuHolder.class);
        WebView[] web = new WebView[1];
        // The one-element array lets the lambda hand the found view out. The search repeats on
        // each looper turn because the WebView may not be in the tree yet when openFromMenu
        // returns.
        TestApi.runMainLooperUntil(() -> (web[0] = find(host.getWindow().getDecorView())) != null);
        return web[0];
    }

    /**
     * Depth-first search that returns the first WebView in child order, or null when the tree
     * holds none.
     */
    private static WebView find(View view) {
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Waits for the page's next answer and gives it as {"type", "data"}. */
    private static JSONObject answer(ShadowWebView page, String type) throws Exception {
        // String.valueOf turns the null seen before any script has run into "null", so contains
        // cannot throw while waiting.
        TestApi.runMainLooperUntil(() -> String.valueOf(page.getLastEvaluatedJavascript()).contains(type));
        String script = page.getLastEvaluatedJavascript();
        // Cuts out the text between "{detail: " (9 characters, hence + 9) and the last "})". A
        // script ending in {detail: {"type":"X","data":{}}}) yields {"type":"X","data":{}}.
        return new JSONObject(script.substring(script.indexOf("{detail: ") + 9, script.lastIndexOf("})")));
    }

    private static void answerDialog(int button) {
        // Waits until a dialog is actually showing, since the bridge call raises it
        // asynchronously.
        TestApi.runMainLooperUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        // Clearing the shadow's record means the next wait, and the null check at the end of the
        // group test, see only dialogs shown after this one.
        ShadowAlertDialog.reset();
    }

    @Test
    public void getEmailAskedThenAnsweredWithSignedEmail() throws Exception {
        WebView web = openAccountPage();
        ShadowWebView page = shadowOf(web);
        assertEquals(server.url() + "/account?lang=en", page.getLastLoadedUrl());

        VkUiFragment.VkUiFragmentCallback bridge = (VkUiFragment.VkUiFragmentCallback) page.getJavascriptInterface("AndroidBridge");
        // Called from the test thread as page JavaScript would call it. No result reaches the page
        // until the dialog it raises is answered.
        bridge.VKWebAppGetEmail(null);
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        JSONObject result = answer(page, "VKWebAppGetEmailResult");
        assertEquals(TestApi.LOGIN, result.getJSONObject("data").getString("email"));
        assertEquals(64, result.getJSONObject("data").getString("sign").length());
    }

    @Test
    public void allowMessagesFromGroupAsksOnceAndDenialFails() throws Exception {
        WebView web = openAccountPage();
        server.store().area(ModelsData.class).groups.put(5, new JSONObject("{id:5,name:'Club',type:'group'}"));
        ShadowWebView page = shadowOf(web);
        VkUiFragment.VkUiFragmentCallback bridge = (VkUiFragment.VkUiFragmentCallback) page.getJavascriptInterface("AndroidBridge");

        bridge.VKWebAppAllowMessagesFromGroup("{group_id: 5, request_id: 'r1'}");
        answerDialog(DialogInterface.BUTTON_NEGATIVE);
        JSONObject denied = answer(page, "VKWebAppAllowMessagesFromGroupFailed");
        assertEquals("user_denied", denied.getJSONObject("data").getJSONObject("error_data").getString("error_code"));
        assertFalse(server.store().area(WebAppMethods.Data.class).allowed.containsKey(5));

        bridge.VKWebAppAllowMessagesFromGroup("{group_id: 5, request_id: 'r2', key: 'promo'}");
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        JSONObject allowed = answer(page, "VKWebAppAllowMessagesFromGroupResult");
        assertEquals("r2", allowed.getJSONObject("data").getString("request_id"));
        // After the positive answer, group 5's allowed set holds 1.
        assertTrue(server.store().area(WebAppMethods.Data.class).allowed.get(5).contains(1));

        // Once allowed, the answer comes without asking.
        bridge.VKWebAppAllowMessagesFromGroup("{group_id: 5, request_id: 'r3'}");
        TestApi.runMainLooperUntil(() -> page.getLastEvaluatedJavascript().contains("r3"));
        // This is null because answerDialog reset the record after r2, and the r3 call showed no
        // new dialog.
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }

    /** The menu's web-page rows open privacy, promo codes, bugs, profile editing and payments at the pages' host; each page's bridge answers as the account page's. */
    @Test
    @Config(qualifiers = "h3000dp")
    public void webPagesOpenFromTheMenuAtThePagesHost() throws Exception {
        server = TestApi.start();
        TestApi.signIn();
        FragmentWrapperActivity host = TestApi.openFromMenu(com.vk.menu.WebPageMenuHolder.class);
        String[] paths = {"vkpay", "edit", "bugs", "promo_codes", "privacy"}; // the last row's screen comes first
        for (int i = 0; i < paths.length; i++) {
            // From the second path on, each screen is the activity the previous step started,
            // built from the intent TestApi.nextStartedActivity gives.
            if (i > 0) host = org.robolectric.Robolectric.buildActivity(FragmentWrapperActivity.class, TestApi.nextStartedActivity()).setup().get();
            View decor = host.getWindow().getDecorView();
            WebView[] web = new WebView[1];
            TestApi.runMainLooperUntil(() -> (web[0] = find(decor)) != null);
            ShadowWebView page = shadowOf(web[0]);
            assertEquals(server.url() + "/" + paths[i] + "?lang=en", page.getLastLoadedUrl());
            ((VkUiFragment.VkUiFragmentCallback) page.getJavascriptInterface("AndroidBridge")).VKWebAppGetEmail(null);
            answerDialog(DialogInterface.BUTTON_POSITIVE);
            assertEquals(TestApi.LOGIN, answer(page, "VKWebAppGetEmailResult").getJSONObject("data").getString("email"));
            if (i == 0) { // a foreign host that only contains the payments' name opens outside the page
                // True means the WebViewClient takes the URL away from the WebView; the intent of
                // the activity it starts carries that host.
                assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(web[0], "https://myvkpay.example/"));
                assertEquals("myvkpay.example", TestApi.nextStartedActivity().getData().getHost());
            }
        }
    }

    /** The community-creation web app tells the new community's id: its page opens in place of the web app. */
    @Test
    public void createdCommunityOpensItsPage() throws Exception {
        server = TestApi.start();
        ModelsData data = server.store().area(ModelsData.class);
        data.groups.put(9, new JSONObject("{id:9,name:'Chess club',type:'group'}"));
        // The album's owner_id of -9 is group 9's id negated, as the API writes community owners.
        data.albums.add(new JSONObject("{id:-6,owner_id:-9,title:'Profile photos'}"));
        TestApi.signIn();
        FragmentWrapperActivity host = TestApi.openFromMenu(com.vk.menu.CommunityCreationMenuHolder.class);
        WebView[] web = new WebView[1];
        TestApi.runMainLooperUntil(() -> (web[0] = find(host.getWindow().getDecorView())) != null);
        assertTrue(shadowOf(web[0]).getLastLoadedUrl().contains("/community_create?lang="));
        ((CommunityCreationFragment$Callback) shadowOf(web[0]).getJavascriptInterface("AndroidBridge")).VKWebAppGroupCreated("{group_id:9}");

        TestApi.runMainLooperUntil(host::isFinishing);
        FragmentWrapperActivity page = org.robolectric.Robolectric.buildActivity(FragmentWrapperActivity.class, TestApi.nextStartedActivity()).setup().get();
        TestApi.runMainLooperUntil(() -> "Chess club".equals(((android.widget.TextView) page.findViewById(com.dalsaza.lite.R.id.profile_name)).getText().toString()));
    }
}
