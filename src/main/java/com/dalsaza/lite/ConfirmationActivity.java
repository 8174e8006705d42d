package com.dalsaza.lite;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Asks the user to confirm an action (intent extra "confirm_text"): isConfirmed holds the answer
 * and isDone turns true when the screen is left.
 */
public class ConfirmationActivity extends Activity {
    public static volatile boolean isDone;
    public static volatile boolean isConfirmed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(this);
        text.setText(getIntent().getStringExtra("confirm_text"));
        Button yes = new Button(this);
        yes.setText(R.string.api_yes);
        yes.setOnClickListener(v -> finishWith(true));
        Button no = new Button(this);
        no.setText(R.string.api_no);
        no.setOnClickListener(v -> finishWith(false));
        layout.addView(text);
        layout.addView(yes);
        layout.addView(no);
        setContentView(layout);
    }

    private void finishWith(boolean confirmed) {
        isConfirmed = confirmed;
        isDone = true;
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!isDone) {
            finishWith(false);
        }
    }
}
