package com.vk.common.view.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

/**
 * A settings row: its title (the android:text attribute) and a switch.
 */
public class SettingsSwitchView extends LinearLayout {
    private final Switch button;

    public SettingsSwitchView(Context context) {
        this(context, null);
    }

    public SettingsSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextView title = new TextView(context, attrs);
        title.setId(NO_ID);
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        button = new Switch(context);
        addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(v -> button.toggle());
    }

    public boolean isChecked() {
        return button.isChecked();
    }

    public void setChecked(boolean checked) {
        button.setChecked(checked);
    }

    /** A disabled switch keeps its state and ignores taps on the row. */
    public void setButtonEnabled(boolean enabled) {
        button.setEnabled(enabled);
        setClickable(enabled);
    }
}
