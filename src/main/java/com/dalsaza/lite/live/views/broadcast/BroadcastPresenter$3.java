/*
 * Handles each LiveSpectators update. It always hands the update to the spectators listener if one
 * exists. If the presenter has a view, it also gives the update to the view and registers each
 * listed profile as a spectator under the video owner's id. Completion does nothing, and errors go
 * only to L.d, so the view is not changed.
 */
package com.dalsaza.lite.live.views.broadcast;

import com.dalsaza.lite.UserProfile;
import com.dalsaza.lite.api.models.LiveSpectators;
import com.dalsaza.lite.utils.L;

import io.reactivex.observers.DisposableObserver;

import java.util.Iterator;

class BroadcastPresenter$3 extends DisposableObserver<LiveSpectators> {
    final BroadcastPresenter broadcastPresenter;

    BroadcastPresenter$3(BroadcastPresenter presenter) {
        broadcastPresenter = presenter;
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onNext(LiveSpectators spectators) {
        if (BroadcastPresenter.getSpectatorsListener(broadcastPresenter) != null) {
            BroadcastPresenter.getSpectatorsListener(broadcastPresenter).setSpectators(spectators);
        }

        // Profiles are registered only while a view is present, so updates that arrive with no
        // view skip registration.
        if (BroadcastPresenter.getView(broadcastPresenter) != null) {
            BroadcastPresenter.getView(broadcastPresenter).setSpectators(spectators);
            // A null profiles list is skipped, and the count on the view is still updated.
            if (spectators.profiles != null) {
                Iterator iterator = spectators.profiles.iterator();

                while (iterator.hasNext()) {
                    UserProfile profile = (UserProfile) iterator.next();
                    // The video must be non-null here, because its ownerId is read for every
                    // profile.
                    BroadcastPresenter.getUsersController(broadcastPresenter).addSpectator(BroadcastPresenter.getVideo(broadcastPresenter).ownerId, profile);
                }
            }
        }

    }

    @Override
    public void onError(Throwable e) {
        L.d(e, new Object[0]);
    }
}
