package com.dalsaza.lite.live;

import android.content.Context;

import com.dalsaza.lite.R;

/**
 * Texts of what a live video carries.
 */
public final class AttachmentsHelper {
    public static final AttachmentsHelper INSTANCE = new AttachmentsHelper();

    private AttachmentsHelper() {
    }

    /** The label of an action button of that type; an unknown type reads "Open". */
    public String getActionButtonText(Context context, String type) {
        switch (type) {
            case "buy":
                return context.getString(R.string.live_action_buy);
            case "install":
                return context.getString(R.string.live_action_install);
            default:
                return context.getString(R.string.live_action_open);
        }
    }
}
