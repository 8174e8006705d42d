package com.dalsaza.lite.fragments;

import com.vk.core.fragments.FragmentImpl;

/**
 * The general settings screen; while it is shown, the headset suggestion knows its settings are open.
 */
public class SettingsGeneralFragment extends FragmentImpl {
}
