package com.dalsaza.lite;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalsaza.lite.auth.VKAccountManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens the server's validation page (intent extra "url"). The page ends by going to blank.html
 * with the answer in the fragment: success=1 with the account's new access_token, user_id and
 * secret, which are saved (state 2), or anything else (state 1).
 */
public class ValidationActivity extends Activity {
    /**
     * 0 while waiting, 1 failed or left, 2 validation passed.
     */
    public static volatile int state;

    private boolean answered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView web = new WebView(this);
        web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                if (uri.getPath() == null || !uri.getPath().endsWith("/blank.html")) {
                    return false;
                }
                Map<String, String> params = new HashMap<>();
                Uri answer = Uri.parse("?" + uri.getFragment());
                for (String name : answer.getQueryParameterNames()) {
                    params.put(name, answer.getQueryParameter(name));
                }
                if ("1".equals(params.get("success"))) {
                    VKAccountManager.save(params);
                    finishWith(2);
                } else {
                    finishWith(1);
                }
                return true;
            }
        });
        setContentView(web);
        web.loadUrl(getIntent().getStringExtra("url"));
    }

    private void finishWith(int result) {
        answered = true;
        state = result;
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!answered && !isChangingConfigurations()) {
            state = 1;
        }
    }
}
