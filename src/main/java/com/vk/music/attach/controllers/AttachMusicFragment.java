package com.vk.music.attach.controllers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.vk.core.fragments.FragmentImpl;
import com.vk.dto.music.MusicTrack;

/**
 * The attach-music screen: hosts the user's tracks page and finishes with the tapped track as
 * the result (extra "audio").
 */
public class AttachMusicFragment extends FragmentImpl implements AttachMusicController.Host {
    private final AttachMusicController controller = new MusicController();
    private EditText searchField;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        searchField = new EditText(getActivity());
        searchField.setVisibility(View.GONE);
        root.addView(searchField);
        refreshLayout = new SwipeRefreshLayout(getActivity());
        list = new RecyclerView(getActivity());
        list.setId(android.R.id.list);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        refreshLayout.addView(list);
        refreshLayout.setOnRefreshListener(new RefreshListener(controller));
        root.addView(refreshLayout, new LinearLayout.LayoutParams(-1, -1));
        controller.setHost(this);
        controller.onAttach(state);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        controller.onResume();
    }

    @Override
    public void onPause() {
        controller.onPause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        controller.onDetach();
        super.onDestroyView();
    }

    @Override
    public EditText getSearchField() {
        return searchField;
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        list.setAdapter(adapter);
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        refreshLayout.setRefreshing(refreshing);
    }

    @Override
    public void handBack(MusicTrack track) {
        getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("audio", track));
        getActivity().finish();
    }

    /** A track row, checked when the track is chosen; a tap hands the track to the callbacks. */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final Callbacks callbacks;
        private final RecyclerView.Adapter adapter;
        private MusicTrack track;

        public ViewHolder(ViewGroup parent, Callbacks callbacks, RecyclerView.Adapter adapter) {
            super(LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_multiple_choice, parent, false));
            this.callbacks = callbacks;
            this.adapter = adapter;
            itemView.setOnClickListener(this);
        }

        public void bind(MusicTrack track) {
            this.track = track;
            ((CheckedTextView) itemView).setText(track.title);
            ((CheckedTextView) itemView).setChecked(callbacks.isSelected(track));
        }

        @Override
        public void onClick(View v) {
            callbacks.onTrackClick(track);
            adapter.notifyDataSetChanged();
        }
    }
}
