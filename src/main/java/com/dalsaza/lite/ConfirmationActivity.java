package com.dalsaza.lite;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Asks the user to confirm an action (intent extra "confirm_text"): isConfirmed holds the answer
 * and isDone turns true when the screen is left.
 */
public class ConfirmationActivity extends Activity {
    public static volatile boolean isDone;
    public static volatile boolean isConfirmed;
    /** Set when a live video's private (super) message is sent, before the server answers. */
    public static volatile boolean superMessagePending;
    public static volatile boolean superMessageRequested;

    private boolean answered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.api_confirmation);
        ((TextView) findViewById(R.id.confirmation_text)).setText(getIntent().getStringExtra("confirm_text"));
        findViewById(R.id.confirmation_yes).setOnClickListener(v -> finishWith(true));
        findViewById(R.id.confirmation_no).setOnClickListener(v -> finishWith(false));
    }

    private void finishWith(boolean confirmed) {
        isConfirmed = confirmed;
        answered = true;
        isDone = true;
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!answered && !isChangingConfigurations()) {
            finishWith(false);
        }
    }
}
