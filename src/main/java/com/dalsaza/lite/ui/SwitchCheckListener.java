package com.dalsaza.lite.ui;

import android.widget.CompoundButton;

/**
 * A MaterialSwitchPreference's switch: a flip the preference's change listener accepts sets the
 * preference; one it refuses is turned back.
 */
class SwitchCheckListener implements CompoundButton.OnCheckedChangeListener {
    private final MaterialSwitchPreference preference;

    /** The second argument is not used. */
    SwitchCheckListener(MaterialSwitchPreference preference, Object unused) {
        this.preference = preference;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        if (!preference.callChangeListener(checked)) {
            button.setChecked(!checked);
            return;
        }
        preference.setChecked(checked);
    }
}
