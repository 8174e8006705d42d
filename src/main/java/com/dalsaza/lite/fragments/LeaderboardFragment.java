/*
 * Loads a game's leaderboard once, in onCreate, into a list the fragment keeps, and shows it in a
 * RecyclerView built in onCreateView. The Opener puts the game's id into the arguments, and
 * onCreate reads it back. AppsGetLeaderboard's result replaces the contents of items, which the
 * inner Adapter reads by position for each row. Because items and adapter are fields, a rebuilt
 * view gets the rows already loaded without a new request.
 */
package com.dalsaza.lite.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalsaza.lite.api.SimpleCallback;
import com.dalsaza.lite.api.apps.AppsGetLeaderboard;
import com.vk.core.fragments.FragmentImpl;
import com.vk.dto.games.GameLeaderboard;
import com.vk.extensions.DisposableExtKt;
import com.vk.navigation.Navigator;

import java.util.ArrayList;
import java.util.List;

/**
 * A game's leaderboard among the user's friends (apps.getLeaderboard); the first three wear medals
 * when more than three play. A row opens the player's page.
 */
public class LeaderboardFragment extends FragmentImpl {
    private static final String KEY_APP_ID = "app_id";
    private final List<GameLeaderboard> items = new ArrayList<>();
    private final Adapter adapter = new Adapter();

    /**
     * Lets code outside the class read the loaded rows; it returns the live list, not a copy.
     */
    static List<GameLeaderboard> getItems(LeaderboardFragment fragment) {
        return fragment.items;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the id is 0, and the request is still sent with it.
        int appId = getArguments() != null ? getArguments().getInt(KEY_APP_ID) : 0;
        DisposableExtKt.bindToFragment(new AppsGetLeaderboard(appId, false).setCallback(new SimpleCallback<List<GameLeaderboard>>(this) {
            @Override
            public void onSuccess(List<GameLeaderboard> result) {
                // Clearing before adding makes each result a full replacement, so a second result
                // never doubles the rows.
                items.clear();
                items.addAll(result);
                adapter.notifyDataSetChanged();
            }
        }).exec(), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        list.setAdapter(adapter);
        return list;
    }

    /** Opens the leaderboard of the game appId. */
    public static class Opener extends Navigator {
        public Opener(int appId) {
            super(LeaderboardFragment.class);
            args.putInt(KEY_APP_ID, appId);
        }
    }

    private class Adapter extends RecyclerView.Adapter<LeaderboardHolder> {
        @Override
        public LeaderboardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each row's holder gets the fragment along with the parent, whatever the view type.
            return new LeaderboardHolder(LeaderboardFragment.this, parent);
        }

        @Override
        public void onBindViewHolder(LeaderboardHolder holder, int position) {
            holder.bindItem(items.get(position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
