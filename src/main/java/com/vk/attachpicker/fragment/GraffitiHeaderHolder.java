package com.vk.attachpicker.fragment;

import android.widget.TextView;

import com.dalsaza.lite.R;
import com.vk.core.util.Screen;

import me.grishka.appkit.views.UsableRecyclerView;

/** The grid's first row: a tap draws a new graffiti; it says so when there are no recent ones. */
class GraffitiHeaderHolder extends UsableRecyclerView.m implements UsableRecyclerView.c {
    final GraffitiFragment fragment;

    GraffitiHeaderHolder(GraffitiFragment fragment) {
        super(new TextView(fragment.getActivity()));
        this.fragment = fragment;
        itemView.setPadding(Screen.dp(16), Screen.dp(16), Screen.dp(16), Screen.dp(16));
        setEmpty(false);
    }

    void setEmpty(boolean empty) {
        ((TextView) itemView).setText(empty ? R.string.graffiti_new_no_recent : R.string.graffiti_new);
    }

    @Override
    public void z() {
        fragment.openEditor();
    }
}
