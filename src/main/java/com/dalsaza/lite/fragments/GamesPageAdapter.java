package com.dalsaza.lite.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vk.dto.games.GameRequest;
import com.dalsaza.lite.R;
import com.dalsaza.lite.ui.holder.RecyclerHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The games' requests, those with a priority first, by priority.
 */
public class GamesPageAdapter extends RecyclerView.Adapter<GamesPageAdapter.RequestHolder> {
    private final List<GameRequest> requests = new ArrayList<>();

    @SuppressWarnings("unchecked")
    public void setRequests(List<GameRequest> list) {
        requests.clear();
        requests.addAll(list);
        Collections.sort(requests, new GamesPageAdapter$4(this));
        notifyDataSetChanged();
    }

    @Override
    public RequestHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RequestHolder(parent);
    }

    @Override
    public void onBindViewHolder(RequestHolder holder, int position) {
        holder.bindItem(requests.get(position));
    }

    @Override
    public int getItemCount() {
        return requests.size();
    }

    /** A request: the game's title, then the sender and the text. */
    static class RequestHolder extends RecyclerHolder<GameRequest> {
        private final TextView title;
        private final TextView text;

        RequestHolder(ViewGroup parent) {
            super(R.layout.games_request_item, parent);
            title = itemView.findViewById(R.id.games_request_title);
            text = itemView.findViewById(R.id.games_request_text);
            // A request opens its game's leaderboard.
            itemView.setOnClickListener(v -> new LeaderboardFragment.Opener(getItem().appId).open(getContext()));
        }

        @Override
        public void bind(GameRequest request) {
            title.setText(request.appTitle);
            text.setText(request.fromName != null ? getString(R.string.games_request_from, request.fromName, request.text) : request.text);
        }
    }
}
