package com.dalsaza.lite;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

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

    private EditText answer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        result = null;
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        ImageView image = new ImageView(this);
        answer = new EditText(this);
        answer.setHint(R.string.api_captcha_hint);
        Button ok = new Button(this);
        ok.setText(R.string.api_ok);
        ok.setOnClickListener(v -> finishWith(answer.getText().toString()));
        layout.addView(image);
        layout.addView(answer);
        layout.addView(ok);
        setContentView(layout);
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
        isDone = true;
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!isDone) {
            finishWith(null);
        }
    }
}
