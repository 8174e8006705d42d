/*
 * Shows the spectators count as plural text and passes taps to its presenter's update.
 */
package com.dalsaza.lite.live.views.counter;

import android.content.Context;
import android.widget.TextView;

import com.dalsaza.lite.R;

/**
 * The number of spectators of a live video; a tap refreshes it.
 */
public class CounterView extends TextView implements CounterContract.View {
    private CounterContract.Presenter presenter;

    public CounterView(Context context) {
        super(context);
        setId(R.id.live_counter);
        setTextColor(0xFFFFFFFF);
        // presenter is read at tap time, so setPresenter may come after construction but must come
        // before the first tap.
        setOnClickListener(v -> presenter.update());
    }

    @Override
    public void setCount(int count) {
        // The count both selects the plural form and is its format argument.
        setText(getResources().getQuantityString(R.plurals.live_spectators, count, count));
    }

    @Override
    public CounterContract.Presenter getPresenter() {
        return presenter;
    }

    @Override
    public void setPresenter(CounterContract.Presenter presenter) {
        this.presenter = presenter;
    }
}
