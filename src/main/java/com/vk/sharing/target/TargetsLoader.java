/*
 * Runs friends.get pages and friends.search requests and turns the returned users into Targets by
 * uid and full name. Each request sets loading. done() clears it just before handing the result or
 * failure to whichever Callback is current at that moment.
 */
package com.vk.sharing.target;

import com.dalsaza.lite.UserProfile;
import com.dalsaza.lite.api.ListAPIRequest;
import com.dalsaza.lite.data.VKList;
import com.dalsaza.lite.api.friends.FriendsGet;

import java.util.ArrayList;

/** Loads the share sheet's recipients (the user's friends) page by page, and searches them. */
public final class TargetsLoader {
    /**
     * Page size: load(40) asks for users 40 to 59.
     */
    public static final int PAGE = 20;

    /** The sheet's current screen: hears pages and search results, or a failure. */
    public interface Callback {
        void onTargetsLoaded(ArrayList<Target> targets);

        void onSearchResultsLoaded(ArrayList<Target> searchResults);

        void loadFirstPageIfNeeded();

        void loadNextPageIfNeeded();
    }

    private Callback callback;
    /**
     * True from the start of a request until its answer or failure arrives.
     */
    private boolean loading;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public boolean isLoading() {
        return loading;
    }

    public void load(int offset) {
        loading = true;
        // A failed page delivers no list; the callback is asked loadFirstPageIfNeeded instead.
        new FriendsGet().param("offset", offset).param("count", PAGE).toUiObservable().subscribe(
                list -> done().onTargetsLoaded(toTargets(list)), e -> done().loadFirstPageIfNeeded());
    }

    public void search(String query) {
        loading = true;
        new ListAPIRequest<>("friends.search", UserProfile.PARSER).param("q", query).toUiObservable().subscribe(
                list -> done().onSearchResultsLoaded(toTargets(list)), e -> {
                    // An earlier query's results go, so the failure shows.
                    done().onSearchResultsLoaded(null);
                    // Runs after done(), so loading is already false here.
                    callback.loadNextPageIfNeeded();
                });
    }

    /**
     * Clearing loading first lets the callback start another request from inside its handler.
     */
    private Callback done() {
        loading = false;
        return callback;
    }

    /**
     * Keeps the server's order; an empty answer gives an empty list.
     */
    private static ArrayList<Target> toTargets(VKList<UserProfile> users) {
        ArrayList<Target> targets = new ArrayList<>();
        for (UserProfile u : users) {
            targets.add(new Target(u.uid, u.fullName));
        }
        return targets;
    }
}
