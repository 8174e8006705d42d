/*
 * Builds one centred text view as the whole page and, on a click, starts the story camera
 * activity, marked as opened from the attach picker.
 */
package com.vk.attachpicker.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalsaza.lite.R;
import com.vk.core.fragments.FragmentImpl;
import com.vk.stories.CreateStoryActivity;

/** The picker's story page: a tap anywhere on it opens the story camera. */
public class StoryFragment extends FragmentImpl {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(inflater.getContext());
        view.setId(R.id.story_fragment_camera);
        view.setGravity(Gravity.CENTER);
        view.setText(R.string.story_fragment_camera);
        // The click listener wraps this fragment, and its invoke method serves as the view's click
        // handler.
        StoryFragmentClickListener click = new StoryFragmentClickListener(this);
        view.setOnClickListener(click::invoke);
        return view;
    }

    static void onViewClick(StoryFragment fragment) {
        // The "open_from" extra carries "attach" to CreateStoryActivity.
        fragment.startActivity(new Intent(fragment.getActivity(), CreateStoryActivity.class).putExtra("open_from", "attach"));
    }
}
