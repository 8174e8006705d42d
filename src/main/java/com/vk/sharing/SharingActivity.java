/*
 * Hosts the share sheet: onCreate builds the ActionsInfo from the launching intent's EXTRA_TEXT,
 * then the SharingView and a CommonPresenter. Presenters reach the shared Targets, loader, view
 * and actions through the getters. Each recipient gets its own messages.send request.
 * onSharingComplete and the four wall, community and story entry points hand the launching
 * intent's extras to the system chooser and finish.
 */
package com.vk.sharing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dalsaza.lite.R;
import com.dalsaza.lite.api.ResultlessAPIRequest;
import com.vk.core.util.ToastUtils;
import com.vk.sharing.action.ActionsInfo;
import com.vk.sharing.picker.GroupPickerInfo;
import com.vk.sharing.target.Target;
import com.vk.sharing.target.Targets;
import com.vk.sharing.target.TargetsLoader;
import com.vk.sharing.view.SharingView;

import java.util.Collection;
import java.util.Collections;

/**
 * The app's share sheet (Sharing opens it for an item): the chosen recipients get the item with
 * the comment as a message; the wall, communities, stories and "Other apps" take it through the
 * system's share targets.
 */
public final class SharingActivity extends Activity implements BasePresenter.SharingHost {
    /**
     * One Targets for the whole activity, so the selection outlives a presenter switch.
     */
    private final Targets targets = new Targets();
    private final TargetsLoader loader = new TargetsLoader();
    private SharingView view;
    private ActionsInfo actions;
    private BasePresenter presenter;

    /**
     * The view is made before replacePresenter, which sets its listener. Without EXTRA_TEXT the
     * actions' text stays null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actions = new ActionsInfo.Builder().setText(getIntent().getStringExtra(Intent.EXTRA_TEXT)).build();
        view = new SharingView(this);
        view.setSelection(targets);
        setContentView(view);
        replacePresenter(new CommonPresenter(this));
    }

    /**
     * Back goes to the current presenter rather than finishing the activity.
     */
    @Override
    public void onBackPressed() {
        presenter.onBack();
    }

    /**
     * Loader results and view events both switch to the new presenter. A request still in flight
     * reports to it, since the loader reads its callback when the answer arrives.
     */
    @Override
    public void replacePresenter(BasePresenter presenter) {
        this.presenter = presenter;
        loader.setCallback(presenter);
        view.setListener(presenter);
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public Targets getTargets() {
        return targets;
    }

    @Override
    public TargetsLoader getTargetsLoader() {
        return loader;
    }

    @Override
    public SharingView getSharingView() {
        return view;
    }

    @Override
    public ActionsInfo getActionsInfo() {
        return actions;
    }

    /**
     * Returns null, so no community picker data is offered.
     */
    @Override
    public GroupPickerInfo getGroupPickerInfo() {
        return null;
    }

    /** Each recipient gets a message with the comment and the item. */
    @Override
    public void sendToTargets(String comment, Collection<Target> targets) {
        // One request per recipient. Each reads the attachment from the launching intent, ignores
        // success and shows its own error toast, so three failed recipients give three toasts.
        for (Target t : targets) {
            new ResultlessAPIRequest("messages.send").param("peer_id", t.id).param("message", comment)
                    .param("attachment", getIntent().getStringExtra(Sharing.EXTRA_ATTACHMENT)).toUiObservable()
                    .subscribe(ok -> { }, e -> ToastUtils.show(R.string.error));
        }
    }

    @Override
    public void shareToTargets(String comment, Collection<Target> targets) {
        sendToTargets(comment, targets);
    }

    @Override
    public void openTarget(Target target) {
        // Sends to that one target with an empty comment.
        sendToTargets("", Collections.singleton(target));
    }

    /** The item's text to the system's share targets. */
    @Override
    public void onSharingComplete() {
        // Copies every extra of the launching intent, so its EXTRA_TEXT goes out as plain text;
        // the sheet closes right after starting the chooser.
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtras(getIntent());
        startActivity(Intent.createChooser(send, getString(R.string.sharing_title)));
        finish();
    }

    @Override
    public void openWallRepost(String comment, WallRepostSettings settings) {
        onSharingComplete();
    }

    @Override
    public void shareToGroup() {
        onSharingComplete();
    }

    @Override
    public void shareToStory() {
        onSharingComplete();
    }

    @Override
    public void shareToWall() {
        onSharingComplete();
    }
}
