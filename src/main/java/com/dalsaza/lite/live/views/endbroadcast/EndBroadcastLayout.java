/*
 * Builds the streamer's after-broadcast screen in code and lets its presenter fill it and show or
 * hide its parts. Every control forwards to the presenter at tap time. The checkbox reports each
 * change through setBroadcastSaved, and publish sends the checkbox's current state to
 * saveToStories. Open, delete and close call openVideo, deleteVideo and stop.
 */
package com.dalsaza.lite.live.views.endbroadcast;

import android.content.Context;
import android.view.Gravity;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalsaza.lite.R;
import com.dalsaza.lite.UserProfile;

import java.util.Set;

/**
 * The streamer's screen after the broadcast: who took part, keeping the broadcast in the story,
 * opening, publishing to the story or deleting the recording, and closing.
 */
public class EndBroadcastLayout extends LinearLayout implements EndBroadcastView {
    private EndBroadcastContract.Presenter presenter;
    private final TextView participants;
    private final CheckBox keepToStory;
    private final Button open;
    private final Button publish;
    private final Button delete;

    public EndBroadcastLayout(Context context) {
        super(context);
        setId(R.id.live_end_broadcast);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(0xF0101418);
        participants = new TextView(context);
        participants.setId(R.id.live_end_broadcast_participants);
        participants.setTextColor(0xFFFFFFFF);
        addView(participants);
        keepToStory = new CheckBox(context);
        keepToStory.setText(R.string.live_end_broadcast_keep);
        // CheckBox calls this listener for programmatic changes too, so setKeepToStoryChecked with
        // a new value reaches setBroadcastSaved; presenter must be set by then.
        keepToStory.setOnCheckedChangeListener((button, checked) -> presenter.setBroadcastSaved(checked));
        addView(keepToStory);
        open = button(R.id.live_end_broadcast_open, R.string.live_end_broadcast_open);
        open.setOnClickListener(v -> presenter.openVideo());
        publish = button(R.id.live_end_broadcast_publish, R.string.live_end_broadcast_publish);
        // Reads the checkbox when tapped, even if it is hidden.
        publish.setOnClickListener(v -> presenter.saveToStories(keepToStory.isChecked()));
        delete = button(R.id.live_end_broadcast_delete, R.string.live_end_broadcast_delete);
        delete.setOnClickListener(v -> presenter.deleteVideo());
        // Close keeps no field since nothing toggles its visibility.
        button(R.id.live_end_broadcast_close, R.string.live_menu_close).setOnClickListener(v -> presenter.stop());
    }

    private Button button(int id, int text) {
        Button button = new Button(getContext());
        button.setId(id);
        button.setText(text);
        addView(button);
        return button;
    }

    @Override
    public boolean isViewAttached() {
        // True only while the layout is in a window.
        return isAttachedToWindow();
    }

    @Override
    public void setParticipants(int participantCount, Set<UserProfile> people) {
        StringBuilder names = new StringBuilder();
        // All names are joined in the set's iteration order, separately from participantCount;
        // with 4 and {A, B} the text is the plural for 4 followed by ": A, B".
        for (UserProfile person : people) {
            names.append(names.length() == 0 ? "" : ", ").append(person.fullName);
        }
        // An empty set leaves only the plural text.
        participants.setText(getResources().getQuantityString(R.plurals.live_end_broadcast_participants, participantCount, participantCount)
                + (names.length() > 0 ? ": " + names : ""));
    }

    @Override
    public void setKeepToStoryVisibility(boolean visibility) {
        // GONE rather than INVISIBLE, so hidden controls take no room and the rest close up.
        keepToStory.setVisibility(visibility ? VISIBLE : GONE);
    }

    @Override
    public void setKeepToStoryChecked(boolean checked) {
        keepToStory.setChecked(checked);
    }

    @Override
    public void setOpenButtonVisibility(boolean visible) {
        open.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void setPublishButtonVisibility(boolean visible) {
        publish.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void setDeleteButtonVisibility(boolean visible) {
        delete.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public EndBroadcastContract.Presenter getPresenter() {
        return presenter;
    }

    @Override
    public void setPresenter(EndBroadcastContract.Presenter presenter) {
        this.presenter = presenter;
    }
}
