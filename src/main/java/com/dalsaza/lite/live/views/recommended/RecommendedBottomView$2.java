/*
 * Bottom-sheet callback for a RecommendedBottomView that keeps the view's sheet-hidden flag, its
 * presenter's video and its opacity in step with the sheet. Settled state changes and drag state
 * changes are handled separately.
 */
package com.dalsaza.lite.live.views.recommended;

import android.view.View;

import com.dalsaza.lite.live.views.gifts.LiveBottomSheetBehavior$BottomSheetCallback;

class RecommendedBottomView$2 extends LiveBottomSheetBehavior$BottomSheetCallback
{
    final RecommendedBottomView bottomView;

    RecommendedBottomView$2(RecommendedBottomView view)
    {
        super();
        bottomView = view;
    }

    public void onSlide(View bottomSheet, float slideOffset)
    {
    }

    /**
     * Passes the view a flag saying whether newState is the hidden state. The view is faded to
     * full transparency only on hiding; any other state leaves its alpha as it was.
     */
    public void onStateChanged(View bottomSheet, int newState)
    {
        RecommendedBottomView recommendedView = bottomView;
        boolean hidden;
        // 5 is the hidden state of the sheet
        if (newState == 5)
        {
            hidden = true;
        }
        else
        {
            hidden = false;
        }
        RecommendedBottomView.setSheetHidden(recommendedView, hidden);
        if (newState == 5)
        {
            bottomView.setAlpha(0.0F);
        }
    }

    @Override
    public void onDragStateChanged(View bottomSheet, int newState)
    {
        // Every drag state change releases the video first. syncTime runs only when the sheet is
        // not heading to the hidden state.
        RecommendedBottomView.getPresenter(bottomView).releaseVideo();
        if (newState == 5)
        {
            RecommendedBottomView.setSheetHidden(bottomView, true);
        }
        else
        {
            RecommendedBottomView.getPresenter(bottomView).syncTime();
            RecommendedBottomView.setSheetHidden(bottomView, false);
        }
        // Full opacity is restored even when the new state is hidden, unlike onStateChanged.
        bottomView.setAlpha(1.0F);
    }
}
