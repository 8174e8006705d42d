package com.dalsaza.lite.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vk.core.fragments.FragmentImpl;
import com.vk.dto.games.GameRequest;
import com.vk.extensions.DisposableExtKt;
import com.dalsaza.lite.R;
import com.dalsaza.lite.api.apps.AppsGetRequests;

import java.util.List;

/**
 * The games' requests to the user (apps.getRequests), those with a priority first; a text says so
 * when there are none.
 */
public class GamesRequestFragment extends FragmentImpl {
    private final GamesPageAdapter adapter = new GamesPageAdapter();
    private View emptyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisposableExtKt.bindToFragment(new AppsGetRequests().setCallback(new GamesRequestFragment$2(this, this)).exec(), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.games_requests_fragment, container, false);
        RecyclerView list = view.findViewById(R.id.games_requests_list);
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        list.setAdapter(adapter);
        emptyView = view.findViewById(R.id.games_requests_empty);
        return view;
    }

    void onRequestsLoaded(List<GameRequest> requests, boolean empty) {
        adapter.setRequests(requests);
        if (emptyView != null) {
            emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        }
    }
}
