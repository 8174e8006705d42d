/*
 * Keeps one weak reference to the sheet and one ViewDragHelper working in the parent, and the drag
 * helper's callbacks and setState both feed the single state field. A finger drag moves the sheet
 * inside the clamp. Releasing it calls setState, which computes a target top, marks the state
 * settling and starts the slide. applyState writes the final state and the sheet's visibility.
 * Listeners hear drag changes through onDragStateChanged.
 */
package com.dalsaza.lite.live.views.gifts;

import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

/**
 * Moves a sheet at the bottom of its parent between expanded (3), collapsed (4, its peek height
 * showing) and hidden (5): dragged by the user, or settled to a state with an animation that
 * SettleRunnable drives frame by frame.
 */
public class LiveBottomSheetBehavior {
    public static final int STATE_DRAGGING = 1;
    public static final int STATE_SETTLING = 2;
    public static final int STATE_EXPANDED = 3;
    public static final int STATE_COLLAPSED = 4;
    public static final int STATE_HIDDEN = 5;

    /**
     * A weak reference, so the sheet may be collected; each use checks it for null.
     */
    final WeakReference<View> viewRef;
    LiveBottomSheetBehavior$BottomSheetCallback callback;
    ViewDragHelper dragHelper;
    private final int peekHeight;
    /**
     * The sheet starts hidden, so the first setState to expanded slides it in.
     */
    private int state = STATE_HIDDEN;

    public LiveBottomSheetBehavior(ViewGroup parent, View sheet, int peekHeight) {
        this.viewRef = new WeakReference<>(sheet);
        this.peekHeight = peekHeight;
        dragHelper = ViewDragHelper.create(parent, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Only the sheet itself can be grabbed; other children of the parent ignore drags.
                return child == viewRef.get();
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                // Keeps the top between fully expanded and fully below the parent. For example,
                // with a parent 1000 high and a sheet 400 high, a drag to 500 stops at 600 and a
                // drag to 1200 stops at 1000.
                return Math.max(parent.getHeight() - child.getHeight(), Math.min(top, parent.getHeight()));
            }

            @Override
            public void onViewDragStateChanged(int dragState) {
                View sheetView = viewRef.get();
                if (sheetView != null && callback != null) {
                    // The drag helper's own dragging state is reported as STATE_DRAGGING; any
                    // other drag state reports the current state, which may still be
                    // STATE_SETTLING.
                    callback.onDragStateChanged(sheetView, dragState == ViewDragHelper.STATE_DRAGGING ? STATE_DRAGGING : state);
                }
            }

            @Override
            public void onViewReleased(View child, float xvel, float yvel) {
                // Any downward fling hides the sheet; zero or upward velocity expands it, so a
                // release never lands on collapsed.
                setState(yvel > 0 ? STATE_HIDDEN : STATE_EXPANDED);
            }
        });
    }

    public void setCallback(LiveBottomSheetBehavior$BottomSheetCallback callback) {
        this.callback = callback;
    }

    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Always consumes the event, so the view keeps receiving the rest of the gesture.
        return true;
    }

    public int getState() {
        return state;
    }

    /** Slides the sheet to the state's place; the state applies once it is there. */
    public void setState(int targetState) {
        View sheet = viewRef.get();
        // With no sheet or no parent there is nothing to measure or animate, so the state is set
        // at once.
        if (sheet == null || sheet.getParent() == null) {
            applyState(targetState);
            return;
        }
        int parentHeight = ((View) sheet.getParent()).getHeight();
        // With a parent 1000 high, a sheet 400 high and a peek of 64, expanded gives top 600,
        // collapsed gives 936, and hidden or any other value gives 1000.
        int top = targetState == STATE_EXPANDED ? parentHeight - sheet.getHeight()
                : targetState == STATE_COLLAPSED ? parentHeight - peekHeight : parentHeight;
        state = STATE_SETTLING;
        if (targetState != STATE_HIDDEN) {
            // The sheet is made visible before sliding in so the slide can be seen; a sheet being
            // hidden stays visible until applyState.
            sheet.setVisibility(View.VISIBLE);
        }
        // A true result means the slide has frames left, so the runnable is posted on the next
        // animation frame; a false result means the sheet is already there, so it runs at once.
        if (dragHelper.smoothSlideViewTo(sheet, sheet.getLeft(), top)) {
            ViewCompat.postOnAnimation(sheet, new SettleRunnable(this, sheet, targetState));
        } else {
            new SettleRunnable(this, sheet, targetState).run();
        }
    }

    void applyState(int newState) {
        state = newState;
        View sheet = viewRef.get();
        if (sheet != null) {
            // Hidden uses INVISIBLE, not GONE, so the sheet keeps its measured size for the next
            // slide.
            sheet.setVisibility(newState == STATE_HIDDEN ? View.INVISIBLE : View.VISIBLE);
        }
    }
}
