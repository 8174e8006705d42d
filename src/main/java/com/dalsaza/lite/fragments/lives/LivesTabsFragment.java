package com.dalsaza.lite.fragments.lives;

import com.vk.core.fragments.FragmentImpl;

/**
 * The live broadcasts' tabs screen; no headset suggestion is shown over it.
 */
public class LivesTabsFragment extends FragmentImpl {
}
