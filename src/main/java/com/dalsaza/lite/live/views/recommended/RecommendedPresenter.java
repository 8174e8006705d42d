/*
 * Drives the recommended-videos list. It loads recommended owners for the current video through
 * the video controller, fills the adapter it creates itself, and posts the user's picks to the
 * event bus. The first list received is appended outright; later lists are merged with DiffUtil.
 * Event-bus subscriptions start in the constructor, are dropped on pause or stop and return on
 * resume, while the load subscription lives from onStart until onStop. currentId marks the playing
 * video so that auto-select can highlight the entry after it.
 */
package com.dalsaza.lite.live.views.recommended;

import android.support.v7.util.DiffUtil;

import com.vk.core.util.TimeoutLock;
import com.vk.dto.common.VideoFile;
import com.vk.dto.live.HideRecommendedEvent;
import com.vk.dto.live.SetSelectedLiveEvent;
import com.dalsaza.lite.api.models.VideoOwner;
import com.dalsaza.lite.live.base.LiveStatNew;
import com.dalsaza.lite.live.controllers.EventBusController;
import com.dalsaza.lite.live.controllers.LiveVideoController;

import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

import java.util.Iterator;
import java.util.List;

public class RecommendedPresenter implements RecommendedContract$Presenter {

    private final RecommendedContract$View view;
    private final RecommendedRecyclerAdapter adapter;
    private final VideoFile videoFile;
    /**
     * Throttles selectOwner: while the lock is held, repeated taps post no further selection
     * events.
     */
    private final TimeoutLock selectLock = new TimeoutLock(1000);
    private final LiveVideoController videoController = LiveVideoController.getInstance();
    private final EventBusController eventBus = EventBusController.getInstance();
    private DisposableObserver loadObserver;
    private Disposable hideRecommendedDisposable;
    private Disposable selectedLiveDisposable;
    private LiveStatNew stat;
    /**
     * True until the first list arrives, which decides whether updateItems appends or diffs.
     */
    private boolean firstLoad = true;
    private String currentId;
    private boolean autoSelectNext;
    private boolean hasInitialData;
    private boolean loaded;

    public RecommendedPresenter(VideoFile videoFileForMetrix, boolean autoSelectNext, boolean hasInitialData, RecommendedContract$View view) {
        this.view = view;
        this.videoFile = videoFileForMetrix;
        this.currentId = VideoOwner.idOf(videoFileForMetrix);
        this.autoSelectNext = autoSelectNext;
        this.hasInitialData = hasInitialData;
        // The adapter is built with this presenter and handed to the view once, so every list
        // update goes through this single instance.
        this.adapter = new RecommendedRecyclerAdapter(this);
        this.view.setAdapter(this.adapter);
        subscribeEvents();
    }

    /**
     * Static bridge that lets other classes in the package push a freshly loaded list into the
     * private updateItems.
     */
    static void access$000(RecommendedPresenter presenter, List<VideoOwner> videoOwners) {
        presenter.updateItems(videoOwners);
    }

    static RecommendedContract$View access$100(RecommendedPresenter presenter) {
        return presenter.view;
    }

    /**
     * A first load with autoSelectNext set also highlights the entry after the current video.
     */
    private void updateItems(List<VideoOwner> videoOwners) {
        if (this.firstLoad) {
            this.firstLoad = false;
            this.adapter.getItems().addAll(videoOwners);
            this.adapter.notifyDataSetChanged();
            if (this.autoSelectNext) {
                selectNextOwner();
                return;
            }
            return;
        }
        // The diff must be computed before the adapter's list is cleared, because the callback
        // reads that same list as the old contents; after clearing, it would compare against an
        // empty list.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new RecommendedPresenter$DiffCallback(this, videoOwners, this.adapter.getItems()));
        this.adapter.getItems().clear();
        this.adapter.getItems().addAll(videoOwners);
        diffResult.dispatchUpdatesTo(this.adapter);
    }

    private void subscribeEvents() {
        // Disposing first means repeated calls, from the constructor and then onResume, keep just
        // one subscription per event type.
        unsubscribeEvents();
        this.hideRecommendedDisposable = this.eventBus.subscribe(
                HideRecommendedEvent.class,
                new RecommendedPresenter$1(this));
        this.selectedLiveDisposable = this.eventBus.subscribe(SetSelectedLiveEvent.class,
                new RecommendedPresenter$2(this));
    }

    private void unsubscribeEvents() {
        if (this.hideRecommendedDisposable != null) {
            this.hideRecommendedDisposable.dispose();
            this.hideRecommendedDisposable = null;
        }
        if (this.selectedLiveDisposable != null) {
            this.selectedLiveDisposable.dispose();
            this.selectedLiveDisposable = null;
        }
    }

    /**
     * Shows progress and hides the error before subscribing. The observer is kept so that onStop
     * can dispose a load still in flight.
     */
    private void loadRecommended() {
        this.view.setProgressVisibility(true);
        this.view.setErrorVisibility(false);
        this.loadObserver = this.videoController.getRecommended(VideoOwner.idOf(this.videoFile), null, null, null)
                .subscribeWith(new RecommendedPresenter$3(this));
    }

    // Highlights the item after the current video, or the first item when there is none
    private void selectNextOwner() {
        Iterator iterator = this.adapter.getItems().iterator();
        int position = 0;
        int index = 0;
        while (iterator.hasNext() && !((VideoOwner) iterator.next()).id.equals(this.currentId)) {
            index++;
        }
        // For items [A, B, C] and currentId B, the loop stops with index 1, so position 2 (C) is
        // highlighted. For currentId C, index 2 is not below 2, so position 0 wraps to A. An id
        // not in the list leaves index 3, also giving 0, and an empty list gives 0 as well.
        if (index < this.adapter.getItems().size() - 1) {
            position = index + 1;
        }
        this.view.highlightItem(position);
    }

    @Override
    public void syncTime() {
        this.videoController.syncTime(System.currentTimeMillis());
    }

    @Override
    public void selectOwner(VideoOwner ownerItem, boolean fromOwnItem) {
        // The event carries a composite id made from owner and video ids plus both raw ids, and is
        // marked selected.
        if (!this.selectLock.isLocked()) {
            this.selectLock.lock();
            this.eventBus.post(SetSelectedLiveEvent.builder()
                    .id(VideoOwner.makeId(ownerItem.ownerId, ownerItem.videoId))
                    .selected(true).ownerId(ownerItem.ownerId).videoId(ownerItem.videoId));
        }
        // The click statistic is recorded even when the lock blocked the selection, but only for
        // taps coming from the item itself.
        if (fromOwnItem && this.stat != null) {
            this.stat.onRecommendedClick();
        }
    }

    @Override
    public void setStat(LiveStatNew stat) {
        this.stat = stat;
    }

    @Override
    public void onDataLoaded(boolean isEmpty) {
        // Auto-selection runs only when the flag passed in is true, loaded is still false and
        // autoSelectNext is set. loaded then simply stores that flag.
        if (isEmpty && !this.loaded && this.autoSelectNext) {
            selectNextOwner();
        }
        this.loaded = isEmpty;
        if (this.view != null) {
            this.view.setErrorVisibility(false);
            this.view.setProgressVisibility(false);
        }
    }

    @Override
    public void onStart() {
        // With initial data supplied, no request is made here; the progress indicator is shown and
        // stays until onDataLoaded hides it.
        if (this.hasInitialData) {
            this.view.setProgressVisibility(true);
            this.view.setErrorVisibility(false);
            return;
        }
        loadRecommended();
    }

    @Override
    public void onStop() {
        // Stop disposes the load as well as the events, whereas pause drops only the events.
        if (this.loadObserver != null) {
            this.loadObserver.dispose();
            this.loadObserver = null;
        }
        if (this.hideRecommendedDisposable != null) {
            this.hideRecommendedDisposable.dispose();
            this.hideRecommendedDisposable = null;
        }
        if (this.selectedLiveDisposable != null) {
            this.selectedLiveDisposable.dispose();
            this.selectedLiveDisposable = null;
        }
    }

    @Override
    public void onPause() {
        unsubscribeEvents();
    }

    @Override
    public void onResume() {
        subscribeEvents();
    }

    @Override
    public void releaseVideo() {
        this.videoController.releaseVideo();
    }

    @Override
    public RecommendedRecyclerAdapter getAdapter() {
        return this.adapter;
    }

    @Override
    public boolean isLoaded() {
        return this.loaded;
    }

}
