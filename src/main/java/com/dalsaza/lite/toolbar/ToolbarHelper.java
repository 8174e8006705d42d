package com.dalsaza.lite.toolbar;

import android.support.v7.widget.Toolbar;
import android.view.MenuInflater;

import com.vk.core.fragments.FragmentImpl;

/**
 * The navigation of the screens' toolbars.
 */
public final class ToolbarHelper {
    private ToolbarHelper() {
    }

    /**
     * True when the screen's host takes care of the toolbar's navigation: a screen shown inside
     * another screen leaves it to that screen. A screen of its own gets the back arrow from its
     * caller.
     */
    public static boolean handleNavigation(FragmentImpl fragment, Toolbar toolbar) {
        return fragment.getParentFragment() != null;
    }

    /** Leaves the screen: its host goes back (the activity closes when nothing is left on it). */
    public static void navigateUp(FragmentImpl fragment) {
        if (fragment.getActivity() != null) {
            fragment.getActivity().onBackPressed();
        }
    }

    /** Goes back from the screen, as navigateUp. */
    public static void navigateBack(FragmentImpl fragment) {
        navigateUp(fragment);
    }

    /** Puts the screen's options menu into its toolbar. */
    public static void setupToolbar(FragmentImpl fragment, Toolbar toolbar) {
        fragment.onCreateOptionsMenu(toolbar.getMenu(), new MenuInflater(toolbar.getContext()));
    }
}
