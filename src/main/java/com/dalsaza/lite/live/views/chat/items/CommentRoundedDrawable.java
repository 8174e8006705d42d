package com.dalsaza.lite.live.views.chat.items;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

import com.vk.core.util.Screen;

/**
 * The light rounded background of a highlighted comment's text.
 */
public class CommentRoundedDrawable extends GradientDrawable {
    public CommentRoundedDrawable(Context context) {
        setColor(0xFFFFE082);
        setCornerRadius(Screen.dp(8.0f));
    }
}
