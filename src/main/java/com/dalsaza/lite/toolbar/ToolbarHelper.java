package com.dalsaza.lite.toolbar;

import android.support.v7.widget.Toolbar;
import android.view.MenuInflater;

import com.vk.core.fragments.FragmentImpl;
import com.vk.navigation.ScrolledToTop;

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

    /** A tap on a screen's toolbar scrolls the screen back to the top, when it can. */
    public static void handleToolbarClick(FragmentImpl fragment) {
        if (fragment instanceof ScrolledToTop) {
            ((ScrolledToTop) fragment).scrollToTop();
        }
    }
}
