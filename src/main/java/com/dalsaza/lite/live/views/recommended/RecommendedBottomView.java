/*
 * A LinearLayout that is both the view of the recommended list and the RecommendedDataProvider of
 * the end screen. Showing and hiding go through a LiveBottomSheetBehavior built over the given
 * parent, which slides this view. Touches on the view are handed to that behavior. The list's data
 * is owned by the presenter's adapter, which the presenter attaches through setAdapter. Row
 * changes go through presenter.getAdapter(), so setPresenter must come before any of them.
 */
package com.dalsaza.lite.live.views.recommended;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalsaza.lite.R;
import com.dalsaza.lite.live.views.gifts.LiveBottomSheetBehavior;
import com.vk.core.util.Screen;

/**
 * The sheet of recommended live videos at the bottom of the live screen; it is dragged down to
 * hide it.
 */
public class RecommendedBottomView extends LinearLayout implements RecommendedContract$View, RecommendedDataProvider {
    private final RecyclerView list;
    private final TextView progress;
    private final TextView error;
    private final LiveBottomSheetBehavior behavior;
    private RecommendedContract$Presenter presenter;
    private boolean sheetHidden = true;

    public RecommendedBottomView(Context context, ViewGroup parent) {
        super(context);
        setId(R.id.live_recommended);
        setOrientation(VERTICAL);
        setBackgroundColor(0xF0263238);
        // Progress and error are added before the list, so they sit above it, and both start GONE.
        progress = text(R.string.live_loading);
        error = text(R.string.live_recommended_error);
        list = new RecyclerView(context);
        list.setId(R.id.live_recommended_list);
        list.setLayoutManager(new LinearLayoutManager(context));
        // Full width, height wrapping its rows.
        addView(list, new LayoutParams(-1, -2));
        // The drag helper works in the parent passed in, and the 64 dp peek height is converted to
        // pixels.
        behavior = new LiveBottomSheetBehavior(parent, this, Screen.dp(64.0f));
        behavior.setCallback(new RecommendedBottomView$2(this));
        // Starts INVISIBLE to match the behavior's initial hidden state.
        setVisibility(INVISIBLE);
    }

    private TextView text(int text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(0xFFFFFFFF);
        view.setVisibility(GONE);
        addView(view);
        return view;
    }

    /**
     * Static setter for sheetHidden, reachable from the package.
     */
    static void setSheetHidden(RecommendedBottomView view, boolean hidden) {
        view.sheetHidden = hidden;
    }

    static RecommendedContract$Presenter getPresenter(RecommendedBottomView view) {
        return view.presenter;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch is consumed here, so it does not fall through to views behind the sheet.
        return behavior.onTouchEvent(event);
    }

    @Override
    public void showRecommended() {
        // Slides to expanded, not to the collapsed peek.
        behavior.setState(LiveBottomSheetBehavior.STATE_EXPANDED);
    }

    @Override
    public void highlightItem(int position) {
        // Rebinds every row, because setHighlighted notifies a full data change.
        presenter.getAdapter().setHighlighted(position);
    }

    @Override
    public void scrollTo(int position) {
        list.scrollToPosition(position);
    }

    @Override
    public void clearItems() {
        // Clears the list that getItems returns, in place. Without the notify, the RecyclerView
        // would not learn that the rows are gone.
        presenter.getAdapter().getItems().clear();
        presenter.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void setAdapter(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter) {
        list.setAdapter(adapter);
    }

    @Override
    public void setErrorVisibility(boolean visible) {
        error.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void setHidden(boolean hidden) {
        // Not hidden means expanded; this method never collapses the sheet.
        behavior.setState(hidden ? LiveBottomSheetBehavior.STATE_HIDDEN : LiveBottomSheetBehavior.STATE_EXPANDED);
    }

    @Override
    public void setProgressVisibility(boolean visible) {
        progress.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void setSelectedPosition(int position) {
        // Does the same as highlightItem.
        presenter.getAdapter().setHighlighted(position);
    }

    @Override
    public RecommendedContract$Presenter getPresenter() {
        return presenter;
    }

    @Override
    public void setPresenter(RecommendedContract$Presenter presenter) {
        this.presenter = presenter;
    }
}
