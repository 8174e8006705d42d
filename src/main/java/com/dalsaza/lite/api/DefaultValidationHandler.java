/*
 * Hands the API's captcha, validation and confirmation requests to the user through separate
 * activities and reports the outcome back to the listener. Each handler first checks whether the
 * app is in the foreground and, if it is not, calls b on the listener without opening anything.
 * Otherwise it starts the activity in a new task and blocks the calling thread, polling a static
 * field of that activity every 100 ms until the field changes. The handler and the activity
 * communicate only through those static fields, so each handler resets them around its run.
 */
package com.dalsaza.lite.api;

import android.content.Context;
import android.content.Intent;

import com.vk.api.sdk.VKApiValidationHandler;
import com.vk.api.sdk.VKApiValidationHandler$a;
import com.vk.api.sdk.VKApiValidationHandler$b;
import com.vk.bridges.AuthBridge4;
import com.vk.k.AppLifecycleDispatcher;
import com.dalsaza.lite.CaptchaActivity;
import com.dalsaza.lite.ConfirmationActivity;
import com.dalsaza.lite.ValidationActivity;

/**
 * Стандартный обработчик различный ошибок
 */
public class DefaultValidationHandler implements VKApiValidationHandler {

    private final Context context;
    private final AuthBridge4 authBridge;

    public DefaultValidationHandler(Context context, AuthBridge4 authBridge) {
        this.context = context;
        this.authBridge = authBridge;
    }

    @Override
    public void handleCaptcha(String captchaImgUrl, VKApiValidationHandler$a<String> listener) {
        // Outside the foreground no activity is started and b is called at once.
        if (isValidationDisabled()) {
            listener.b();
            return;
        }

        Intent intent = new Intent(context, CaptchaActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url", captchaImgUrl);
        context.startActivity(intent);

        // Polls until CaptchaActivity sets isDone; an interrupt ends the wait early, and whatever
        // result is present is delivered.
        try {
            while (!CaptchaActivity.isDone) Thread.sleep(100);
        } catch (InterruptedException e) {
        }

        deliverCaptchaResult(listener);
    }

    @Override
    public void handleValidation(String token, VKApiValidationHandler$a<VKApiValidationHandler$b> listener) {
        if (isValidationDisabled()) {
            listener.b();
            return;
        }

        // state 0: waiting for the activity, 2: validation passed
        Intent vIntent = new Intent(context, ValidationActivity.class);
        vIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        vIntent.putExtra("url", token);
        // Resetting to 0 before the start keeps a value left by an earlier run from ending the
        // wait at once.
        ValidationActivity.state = 0;
        context.startActivity(vIntent);
        try {
            while (ValidationActivity.state == 0) {
                Thread.sleep(100);
            }
        } catch (InterruptedException e) {

        }

        // Any nonzero state other than 2 counts as failure. On success, the secret, token and user
        // id are read from the auth bridge after the activity has finished.
        if (ValidationActivity.state == 2) {
            ValidationActivity.state = 0;
            listener.a(new VKApiValidationHandler$b(authBridge.getSecret(), authBridge.getAccessToken(), authBridge.getUserId()));
        } else {
            listener.b();
        }
        ValidationActivity.state = 0;
    }

    @Override
    public void handleConfirm(String token, VKApiValidationHandler$a<Boolean> listener) {
        if (isValidationDisabled()) {
            listener.b();
            return;
        }

        // Both flags are cleared before the start so that a previous confirmation neither ends the
        // loop nor leaks its answer.
        ConfirmationActivity.isDone = false;
        ConfirmationActivity.isConfirmed = false;
        Intent vIntent = new Intent(context, ConfirmationActivity.class);
        vIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        vIntent.putExtra("confirm_text", token);
        context.startActivity(vIntent);
        try {
            while (!ConfirmationActivity.isDone) Thread.sleep(100);
        } catch (InterruptedException e) {
        }

        // Whatever isConfirmed holds when the wait ends is delivered; the flags are then cleared
        // for the next request.
        listener.a(ConfirmationActivity.isConfirmed);
        ConfirmationActivity.isDone = false;
        ConfirmationActivity.isConfirmed = false;
    }

    private void deliverCaptchaResult(VKApiValidationHandler$a<String> listener) {
        // Clears isDone for the next captcha, then delivers the entered text, or calls b when the
        // activity left no result.
        CaptchaActivity.isDone = false;
        if (CaptchaActivity.result != null) {
            listener.a(CaptchaActivity.result);
        } else {
            listener.b();
        }
    }

    /**
     * True when AppLifecycleDispatcher reports the app is not in the foreground.
     */
    private boolean isValidationDisabled() {
        return !AppLifecycleDispatcher.INSTANCE.isForeground();
    }
}
