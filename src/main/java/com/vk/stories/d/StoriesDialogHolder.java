package com.vk.stories.d;

import android.view.ViewGroup;
import android.widget.CheckBox;

import com.vk.stories.model.StoryDialogItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import me.grishka.appkit.views.UsableRecyclerView;

/** A dialog row of the story sharing list: its title with a check box; a tap asks for the box's new state. */
public class StoriesDialogHolder extends UsableRecyclerView.m implements UsableRecyclerView.c {
    private final Function3<StoryDialogItem, Integer, Boolean, Unit> onPick;
    private StoryDialogItem item;

    public StoriesDialogHolder(ViewGroup parent, Function3<StoryDialogItem, Integer, Boolean, Unit> onPick) {
        super(new CheckBox(parent.getContext()));
        this.onPick = onPick;
    }

    public void bind(StoryDialogItem item) {
        this.item = item;
        CheckBox box = (CheckBox) itemView;
        box.setText(item.getTitle());
        box.setChecked(item.getSelected());
    }

    @Override
    public void z() {
        onPick.invoke(item, getAdapterPosition(), ((CheckBox) itemView).isChecked());
    }
}
