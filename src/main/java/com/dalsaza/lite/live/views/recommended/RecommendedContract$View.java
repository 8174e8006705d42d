/*
 * Display operations the recommended presenter drives: item highlight, scroll and selection,
 * progress and error indicators, hiding, and installing the list adapter.
 */
package com.dalsaza.lite.live.views.recommended;

import android.support.v7.widget.RecyclerView;

import com.dalsaza.lite.live.base.BaseView;

public interface RecommendedContract$View extends BaseView<RecommendedContract$Presenter> {
    void highlightItem(int position);

    void scrollTo(int position);

    void clearItems();

    void setAdapter(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter);

    void setErrorVisibility(boolean visible);

    void setHidden(boolean hidden);

    void setProgressVisibility(boolean visible);

    void setSelectedPosition(int position);
}
