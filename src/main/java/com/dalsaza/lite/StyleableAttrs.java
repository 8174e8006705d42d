package com.dalsaza.lite;

/**
 * The attribute sets the app's own views read from their layouts.
 */
public final class StyleableAttrs {
    /** MaterialSwitchPreference: index 0, whether the title keeps to one line. */
    public static final int[] MaterialSwitchPreference = R.styleable.MaterialSwitchPreference;

    private StyleableAttrs() {
    }
}
