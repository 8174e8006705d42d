/*
 * Exercises the three interruptions a request can meet (captcha, confirmation and validation)
 * against a local ApiServer whose store is told which method to interrupt. Each test starts an
 * account request as an RxJava observable and waits for the app to open the matching screen. It
 * answers that screen as a user would, then checks that the request was repeated and that its
 * effect reached the server's user record. The before hook signs in and resumes an activity; the
 * after hook stops the server.
 */
package com.dalsaza.lite.api;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import apistub.ApiServer;
import com.dalsaza.lite.CaptchaActivity;
import com.dalsaza.lite.ConfirmationActivity;
import com.dalsaza.lite.R;
import com.dalsaza.lite.ValidationActivity;
import com.dalsaza.lite.api.account.AccountRegisterGoogleNow;
import com.dalsaza.lite.api.account.AccountSetInfo;
import com.dalsaza.lite.auth.VKAccountManager;
import com.vk.api.sdk.exceptions.VKApiExecutionException;
import io.reactivex.observers.TestObserver;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ValidationTest {
    private ApiServer server;

    @Before
    public void start() throws Exception {
        server = TestApi.start();
        TestApi.signIn();
        Robolectric.buildActivity(Activity.class).setup(); // the app is in the foreground
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Waits for the next started intent, asserts that it targets the expected screen class, and
     * builds that screen from the same intent so it gets the extras the app sent.
     */
    private static <T extends Activity> T opened(Class<T> screen) {
        Intent intent = TestApi.nextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void captchaIsAskedAndTheRequestRepeatedWithTheAnswer() throws Exception {
        // captchaFor maps a method name to the answer it expects, so account.setInfo is refused
        // until k7 comes back.
        server.store().captchaFor.put("account.setInfo", "k7");
        // test() subscribes at once, so the request is already in flight and held up by the
        // captcha before the screen is looked for.
        TestObserver<Boolean> call = AccountSetInfo.setIntro(3).toObservable().test();

        CaptchaActivity captcha = opened(CaptchaActivity.class);
        ((EditText) captcha.findViewById(R.id.captcha_answer)).setText("k7");
        captcha.findViewById(R.id.captcha_ok).performClick();

        // The repeated request finishes on another thread; idling the main looper lets its result
        // reach the observer.
        TestApi.runMainLooperUntil(call::isTerminated);
        call.assertValue(true);
        assertEquals("3", server.store().user(1).info.get("intro"));
    }

    @Test
    public void validationSavesTheNewTokenAndTheRequestIsRepeated() throws Exception {
        server.store().validationFor.add("account.registerGoogleNow");
        TestObserver<Boolean> call = new AccountRegisterGoogleNow("c1").toObservable().test();

        ValidationActivity validation = opened(ValidationActivity.class);
        WebView web = (WebView) ((ViewGroup) validation.findViewById(android.R.id.content)).getChildAt(0);
        // the user follows the page's link; the page then goes to blank.html with the new token
        OkHttpClient browser = new OkHttpClient.Builder().followRedirects(false).build();
        String next;
        try (Response page = browser.newCall(new Request.Builder().url(shadowOf(web).getLastLoadedUrl() + "&confirm=1").build()).execute()) {
            next = page.header("Location");
        }
        // This is the call a real WebView makes on navigation; the screen reads the new token from
        // the URL passed in.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, next);

        TestApi.runMainLooperUntil(call::isTerminated);
        call.assertValue(true);
        assertEquals("c1", server.store().user(1).info.get("google_now_auth_code"));
        String token = VKAccountManager.getCurrent().getToken().getAccessToken();
        // The account manager's token must be the one in the redirect, which shows the new token
        // was saved.
        assertEquals(true, next.contains("access_token=" + token));
    }

    @Test
    public void aRotatedScreenStillTakesTheAnswer() throws Exception {
        server.store().captchaFor.put("account.setInfo", "k7");
        TestObserver<Boolean> captchaCall = AccountSetInfo.setIntro(3).toObservable().test();
        // recreate() destroys and rebuilds the screen as a rotation would; the rebuilt instance
        // must still deliver the answer to the waiting request.
        CaptchaActivity captcha = Robolectric.buildActivity(CaptchaActivity.class, TestApi.nextStartedActivity()).setup().recreate().get();
        // Sleeping across several of those checks means the answer comes only after the caller has
        // already been polling.
        Thread.sleep(300); // the waiting caller looks every 100 ms
        ((EditText) captcha.findViewById(R.id.captcha_answer)).setText("k7");
        captcha.findViewById(R.id.captcha_ok).performClick();
        TestApi.runMainLooperUntil(captchaCall::isTerminated);
        captchaCall.assertValue(true);

        // Clearing captchaFor stops the next setInfo call from meeting a captcha again, so only
        // the confirmation interrupts it.
        server.store().captchaFor.clear();
        server.store().confirmationFor.put("account.setInfo", "Comment as communities?");
        TestObserver<Boolean> confirmCall = AccountSetInfo.setCommunityComments(true).toObservable().test();
        ConfirmationActivity confirmation = Robolectric.buildActivity(ConfirmationActivity.class, TestApi.nextStartedActivity()).setup().recreate().get();
        Thread.sleep(300);
        confirmation.findViewById(R.id.confirmation_yes).performClick();
        TestApi.runMainLooperUntil(confirmCall::isTerminated);
        confirmCall.assertValue(true);

        server.store().validationFor.add("account.registerGoogleNow");
        TestObserver<Boolean> validationCall = new AccountRegisterGoogleNow("c1").toObservable().test();
        ValidationActivity validation = Robolectric.buildActivity(ValidationActivity.class, TestApi.nextStartedActivity()).setup().recreate().get();
        Thread.sleep(300);
        WebView web = (WebView) ((ViewGroup) validation.findViewById(android.R.id.content)).getChildAt(0);
        try (Response page = new OkHttpClient.Builder().followRedirects(false).build()
                .newCall(new Request.Builder().url(shadowOf(web).getLastLoadedUrl() + "&confirm=1").build()).execute()) {
            shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, page.header("Location"));
        }
        TestApi.runMainLooperUntil(validationCall::isTerminated);
        validationCall.assertValue(true);
    }

    @Test
    public void confirmationRefusedGivesTheErrorAndConfirmedRepeatsTheRequest() throws Exception {
        server.store().confirmationFor.put("account.setInfo", "Comment as communities?");

        TestObserver<Boolean> refused = AccountSetInfo.setCommunityComments(true).toObservable().test();
        ConfirmationActivity ask = opened(ConfirmationActivity.class);
        assertEquals("Comment as communities?", ((TextView) ask.findViewById(R.id.confirmation_text)).getText().toString());
        ask.findViewById(R.id.confirmation_no).performClick();
        TestApi.runMainLooperUntil(refused::isTerminated);
        // A refused confirmation ends the request with a VKApiExecutionException whose o() value
        // is 24, and the request is not retried.
        refused.assertError(e -> e instanceof VKApiExecutionException && ((VKApiExecutionException) e).o() == 24);

        // confirmationFor was not cleared, so the same call is interrupted again; this time the
        // yes button repeats it and the flag is stored as "1".
        TestObserver<Boolean> confirmed = AccountSetInfo.setCommunityComments(true).toObservable().test();
        opened(ConfirmationActivity.class).findViewById(R.id.confirmation_yes).performClick();
        TestApi.runMainLooperUntil(confirmed::isTerminated);
        confirmed.assertValue(true);
        assertEquals("1", server.store().user(1).info.get("community_comments"));
    }
}
