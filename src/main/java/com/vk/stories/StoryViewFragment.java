/*
 * Creates the stories viewer as the fragment's whole view and forwards the fragment's pause and
 * resume to it.
 */
package com.vk.stories;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vk.core.fragments.FragmentImpl;
import com.vk.stories.view.StoryViewContainer;

/**
 * Hosts the stories viewer (StoryViewContainer) and hands it the screen's pause and resume.
 */
public class StoryViewFragment extends FragmentImpl {
    private StoryViewContainer container;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle state) {
        container = new StoryViewContainer(getActivity());
        return container;
    }

    @Override
    public void onPause() {
        // The viewer pauses before the fragment's own pause runs, and resumes only after the
        // fragment has resumed; both rely on onCreateView having set the container.
        container.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        container.onResume();
    }
}
