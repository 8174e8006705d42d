package com.dalsaza.lite;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Shows a captcha image (intent extra "url") and takes the user's answer: result holds the
 * answer (null when cancelled) and isDone turns true when the screen is left.
 */
public class CaptchaActivity extends Activity {
    public static volatile boolean isDone;
    public static volatile String result;

    private boolean answered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        result = null;
        setContentView(R.layout.api_captcha);
        ImageView image = findViewById(R.id.captcha_image);
        EditText answer = findViewById(R.id.captcha_answer);
        findViewById(R.id.captcha_ok).setOnClickListener(v -> finishWith(answer.getText().toString()));
        String url = getIntent().getStringExtra("url");
        new Thread(() -> {
            try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
                Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
                runOnUiThread(() -> image.setImageBitmap(bitmap));
            } catch (Exception e) {
                // no image: the answer field stays usable
            }
        }).start();
    }

    private void finishWith(String answer) {
        result = answer;
        answered = true;
        isDone = true;
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!answered && !isChangingConfigurations()) {
            finishWith(null);
        }
    }
}
