/*
 * Builds the after-broadcast notice and four buttons in code and forwards each tap to its
 * EndPresenter.
 */
package com.dalsaza.lite.live.views.end;

import android.content.Context;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalsaza.lite.R;

/**
 * Shown over the live screen once the broadcast is over: a notice and the buttons to watch
 * another broadcast, check again, share and close.
 */
public class EndView extends LinearLayout {
    private EndPresenter presenter;

    public EndView(Context context) {
        super(context);
        setId(R.id.live_end);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(0xF0101418);
        TextView notice = new TextView(context);
        notice.setText(R.string.live_end_notice);
        notice.setTextColor(0xFFFFFFFF);
        addView(notice);
        // Buttons stack in call order below the notice; each lambda reads presenter at tap time,
        // so setPresenter must come before the first tap.
        button(R.id.live_end_next, R.string.live_end_next).setOnClickListener(v -> presenter.onLeave());
        button(R.id.live_end_retry, R.string.live_end_retry).setOnClickListener(v -> presenter.onRetry());
        button(R.id.live_end_share, R.string.live_menu_share).setOnClickListener(v -> presenter.onShare());
        button(R.id.live_end_close, R.string.live_menu_close).setOnClickListener(v -> presenter.onClose());
    }

    /**
     * Creates, ids, labels and appends a button, returning it so the caller can attach its
     * listener.
     */
    private Button button(int id, int text) {
        Button button = new Button(getContext());
        button.setId(id);
        button.setText(text);
        addView(button);
        return button;
    }

    public void setPresenter(EndPresenter presenter) {
        this.presenter = presenter;
    }
}
