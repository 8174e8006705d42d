/*
 * Keeps the stickers panel in step with the list and the pager: scrolling down past a small
 * threshold hides the panel, scrolling up or reaching the top shows it, and each page selection
 * forces it visible. Page callbacks also switch the header, first tab, end button and tab padding
 * between first-page and other-page modes, and report user swipes to the tracker. The dragging
 * flag is set when a drag starts and cleared by whichever report fires first, and tabSwitched
 * stops onPageScrolled from reporting twice before the next state change.
 */
package com.vk.stickers;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewPropertyAnimator;
import android.view.ViewTreeObserver;

import com.vk.core.util.Screen;

class StickersScrollListener extends RecyclerView.OnScrollListener implements ViewPager.OnPageChangeListener {
    final StickersView stickersView;
    private ViewPropertyAnimator translationAnimator;

    /**
     * Only deltas strictly greater than this many pixels toggle the panel, so small jitters are
     * ignored.
     */
    private int scrollThreshold = Screen.dp(2);
    private boolean dragging = false;
    private boolean tabSwitched = false;

    StickersScrollListener(StickersView stickersView) {
        this.stickersView = stickersView;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int i) {
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int i, int i2) {
        // i2 is the vertical delta, and negative means the list scrolled up, which shows the
        // panel. At density 2 the threshold is 4 px, so -10 shows, +10 hides and +3 changes
        // nothing.
        if (Math.abs(i2) > this.scrollThreshold) {
            boolean z;
            if (i2 < 0) {
                z = true;
            } else {
                z = false;
            }
            setPanelVisible(z, false);
        } else if (i2 == 0 && recyclerView.computeVerticalScrollOffset() == 0) {
            setPanelVisible(true, false);
        }
    }

    @Override
    public void onPageSelected(int i) {
        // force makes the slide run even if the panel is already marked visible.
        setPanelVisible(true, true);
        if (i == 0) {
            StickersView.getKeyboardHeader(this.stickersView).onFirstPageSelected();
            StickersView.getFirstPageTab(this.stickersView).setSelected(true);
            // 0 is View.VISIBLE and 8 is View.GONE; the end button and the 48dp right padding of
            // the tab list are kept only while the first page is selected.
            StickersView.getEndButton(this.stickersView).setVisibility(0);
            StickersView.getTabsList(this.stickersView).setPadding(0, 0, Screen.dp(48), 0);
            // Only a selection that follows a drag is tracked, and clearing dragging keeps the
            // same drag from being reported again.
            if (this.dragging) {
                StickersView.getTracker(this.stickersView).trackSelectedFirstPage();
                this.dragging = false;
                return;
            }
            return;
        }
        StickersView.getKeyboardHeader(this.stickersView).onOtherPageSelected();
        StickersView.getFirstPageTab(this.stickersView).setSelected(false);
        StickersView.getEndButton(this.stickersView).setVisibility(8);
        StickersView.getTabsList(this.stickersView).setPadding(0, 0, 0, 0);
        if (this.dragging) {
            StickersView.getTracker(this.stickersView).trackSelectedOtherPage();
            this.dragging = false;
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {
        // ViewPager state 0 is idle and 1 is dragging; coming to rest on any page past the first
        // notifies the page-idle listener.
        if (i == 0 && StickersView.getViewPager(this.stickersView).getCurrentItem() > 0) {
            StickersView.getPageIdleListener(this.stickersView).onPageIdle();
        }
        if (i == 1) {
            this.dragging = true;
        }
        // Every state change re-arms the one-time swipe report in onPageScrolled.
        this.tabSwitched = false;
    }

    @Override
    public void onPageScrolled(int i, float f, int i2) {
        // An offset of 0 pixels means the pager rests exactly on page i; during a drag, landing on
        // index 1 counts as a swipe to the second page and any other index as a swipe to another
        // page.
        if (this.dragging && !this.tabSwitched && i2 == 0) {
            if (i == 1) {
                StickersView.getTracker(this.stickersView).trackSwipedToSecondPage();
            } else {
                StickersView.getTracker(this.stickersView).trackSwipedToOtherPage();
            }
            this.tabSwitched = true;
            this.dragging = false;
        }
    }

    // Slides the panel in or out; waits for the next pre-draw when its height is not known yet
    private void setPanelVisible(boolean visible, boolean force) {
        // The stored flag is updated before any deferral, so repeat calls with the same value
        // return early while a retry is still pending.
        if (StickersView.isPanelVisible(this.stickersView) != visible || force) {
            StickersView.setPanelVisible(this.stickersView, visible);
            int height = StickersView.getPanel(this.stickersView).getHeight();
            // A height of 0 means the panel has not been laid out, and a translation of 0 could
            // not hide it, so the call is retried on the next pre-draw with force set, which also
            // stops it from deferring a second time.
            if (height == 0 && !force) {
                ViewTreeObserver viewTreeObserver = StickersView.getPanel(this.stickersView).getViewTreeObserver();
                if (viewTreeObserver.isAlive()) {
                    viewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            ViewTreeObserver viewTreeObserver = StickersView.getPanel(StickersScrollListener.this.stickersView).getViewTreeObserver();
                            if (viewTreeObserver.isAlive()) {
                                // Removed first so this listener fires only once.
                                viewTreeObserver.removeOnPreDrawListener(this);
                            }
                            StickersScrollListener.this.setPanelVisible(visible, true);
                            return true;
                        }
                    });
                    return;
                }
            }
            // Visible slides back to translation 0, while hidden slides the panel down by its own
            // height.
            if (visible) {
                height = 0;
            }
            this.translationAnimator = StickersView.getPanel(this.stickersView)
                    .animate()
                    .setInterpolator(StickersView.INTERPOLATOR).setDuration(200L).translationY((float) height);
            for (StickersViewPage stickersViewPage : StickersView.getPages(this.stickersView)) {
                stickersViewPage.onPanelVisibilityChanged(visible);
            }
        }
    }
}
