/*
 * A switch preference whose bind step sets the widget's checked state without firing the change
 * listener, blanks the switch's on and off text, and applies a single-line setting to the title.
 * Each constructor sets the same default, reads the optional styled attribute and installs the
 * same widget layout, so the single-line flag is ready before any bind.
 */
package com.dalsaza.lite.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v14.preference.SwitchPreference;
import android.support.v7.preference.PreferenceViewHolder;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.Switch;
import android.widget.TextView;

import com.dalsaza.lite.StyleableAttrs;

public class MaterialSwitchPreference extends SwitchPreference {
    /**
     * One listener instance is created per preference and is attached again on every bind.
     */
    private final SwitchCheckListener switchListener;
    /**
     * Title single-line mode; true unless the styled attribute says otherwise.
     */
    private boolean singleLineText;

    public MaterialSwitchPreference(Context context) {
        super(context);
        this.switchListener = new SwitchCheckListener(this, null);
        this.singleLineText = true;
        readAttributes(context, null);
        setWidgetLayoutResource(2131493757);
    }

    public MaterialSwitchPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.switchListener = new SwitchCheckListener(this, null);
        this.singleLineText = true;
        readAttributes(context, attrs);
        setWidgetLayoutResource(2131493757);
    }

    public MaterialSwitchPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.switchListener = new SwitchCheckListener(this, null);
        this.singleLineText = true;
        readAttributes(context, attrs);
        setWidgetLayoutResource(2131493757);
    }

    @TargetApi(21)
    public MaterialSwitchPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.switchListener = new SwitchCheckListener(this, null);
        this.singleLineText = true;
        readAttributes(context, attrs);
        setWidgetLayoutResource(2131493757);
    }

    /**
     * With null attrs, as in the one-argument constructor, the default stays true; the TypedArray
     * is recycled in finally even if the read throws.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.MaterialSwitchPreference, 0, 0);
            try {
                this.singleLineText = a.getBoolean(0, true);
            } finally {
                a.recycle();
            }
        }
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder view) {
        super.onBindViewHolder(view);
        View widgetFrame = view.itemView.findViewById(2131364491);
        // Any Checkable widget gets the checked state, but only a Switch has its listener removed
        // and put back.
        if (widgetFrame != null && (widgetFrame instanceof Checkable)) {
            boolean isSwitch = widgetFrame instanceof Switch;
            // Detach the listener so that setting the state does not trigger it
            if (isSwitch) {
                ((Switch) widgetFrame).setOnCheckedChangeListener(null);
            }
            ((Checkable) widgetFrame).setChecked(isChecked());
            // The on and off text is cleared on each bind, and the listener is attached only after
            // setChecked, so later user toggles reach it but the bind itself does not.
            if (isSwitch) {
                ((Switch) widgetFrame).setTextOn("");
                ((Switch) widgetFrame).setTextOff("");
                ((Switch) widgetFrame).setOnCheckedChangeListener(this.switchListener);
            }
        }
        // The title is looked up in the bound row; if it is missing or is not a TextView, the flag
        // is not applied.
        View title = view.itemView.findViewById(16908310);
        if (title != null && (title instanceof TextView)) {
            ((TextView) title).setSingleLine(this.singleLineText);
        }
    }
}
