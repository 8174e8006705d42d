/*
 * Forwards an API call requested by a game page to WebAppApiHelper and returns the outcome to the
 * page under the given callback id. The arguments string is parsed into a params map, and the
 * call's subscription is added to the fragment's disposables. On success, the raw response string
 * goes to sendCallbackResult. On failure, ApiErrorConsumer turns the error into a JSON object and
 * sends it back under the same callback id.
 */
package com.dalsaza.lite.fragments;

import com.vk.api.sdk.exceptions.VKApiExecutionException;
import com.vk.core.util.ToastUtils;
import com.vk.webapp.helpers.WebAppApiHelper;
import com.dalsaza.lite.utils.L;

import io.reactivex.functions.Consumer;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class HtmlGameFragment$JsInterface$2 implements Runnable {
    final String arguments;
    final String callbackId;
    final String methodName;
    final HtmlGameFragment$JsInterface jsInterface;

    /**
     * Builds {"error": {...}} for the page. An API execution error carries error_code and
     * error_msg, while any other throwable carries only error_msg. If a JSONException is thrown
     * while building the object, it is caught and nothing is sent to the page.
     */
    class ApiErrorConsumer implements Consumer<Throwable> {
        ApiErrorConsumer() {
        }

        @Override
        public void accept(Throwable throwable) {
            if (throwable instanceof VKApiExecutionException) {
                VKApiExecutionException vkException = (VKApiExecutionException) throwable;
                try {
                    JSONObject error = new JSONObject();
                    error.put("error_code", vkException.o());
                    error.put("error_msg", vkException.getMessage());
                    JSONObject errorJson = new JSONObject();
                    errorJson.put("error", error);
                    HtmlGameFragment.sendCallbackResult(jsInterface.fragment, callbackId, errorJson.toString());
                } catch (JSONException e) {
                    L.e(e.getMessage(), e);
                }
            } else {
                L.e(throwable.getMessage(), throwable);
                try {
                    JSONObject error = new JSONObject();
                    error.put("error_msg", throwable.getMessage());
                    JSONObject errorJson = new JSONObject();
                    errorJson.put("error", error);
                    HtmlGameFragment.sendCallbackResult(jsInterface.fragment, callbackId, errorJson.toString());
                } catch (JSONException e) {
                    L.e(e.getMessage(), e);
                }
            }
        }
    }

    HtmlGameFragment$JsInterface$2(HtmlGameFragment$JsInterface jsInterface, String str, String str2, String str3) {
        this.jsInterface = jsInterface;
        this.methodName = str;
        this.arguments = str2;
        this.callbackId = str3;
    }

    @Override
    public void run() {
        L.debug(HtmlGameFragment.getLogTag(), "Method name = " + this.methodName + ", arguments = " + this.arguments + ", callbackId = " + this.callbackId);
        // If isInteger rejects the callbackId, no request is made and a toast quotes the value
        // instead.
        if (this.jsInterface.fragment.isInteger(this.callbackId)) {
            HashMap params = HtmlGameFragment$JsInterface.parseQuery(this.jsInterface, this.arguments);
            // The subscription is kept in the fragment's disposables rather than discarded, so it
            // can be released together with the fragment's other subscriptions.
            HtmlGameFragment.getDisposables(this.jsInterface.fragment).add(WebAppApiHelper.INSTANCE.callApiMethod(this.methodName, params).subscribe(new Consumer<String>() {
                @Override
                public void accept(String s) {
                    HtmlGameFragment.sendCallbackResult(jsInterface.fragment, callbackId, s);
                }
            }, new ApiErrorConsumer()));
            return;
        }
        ToastUtils.show("Unexpected format of callbackId. Callback Id should be integer: " + this.callbackId);
    }
}
