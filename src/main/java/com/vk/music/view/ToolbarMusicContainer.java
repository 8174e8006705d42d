/*
 * Builds a full-screen view from a MusicModel, with a toolbar on top and a MusicContainer list
 * below it. The constructor picks one of two layouts depending on whether the model has a cover.
 * It then wires the back, title, subtitle and profile clicks and places the list under the
 * toolbar. updateFromModel refreshes the title and cover once during construction, and again from
 * onModelLoaded if the model was still loading.
 */
package com.vk.music.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.TextView;

import com.vk.api.sdk.exceptions.VKApiExecutionException;
import com.vk.core.util.ContextExt;
import com.vk.core.widget.LifecycleHandler;
import com.vk.imageloader.view.VKImageView;
import com.vk.music.model.MusicModel;
import com.vk.music.model.MusicModel.Listener;
import com.vk.profile.ui.BaseProfileFragment.ProfileOpener;

import ru.pelraro.libverify.controls.R;

@SuppressLint({"ViewConstructor"})
public final class ToolbarMusicContainer extends FrameLayout implements View.OnClickListener {
    final Activity activity;
    VKImageView coverView;
    final LifecycleHandler lifecycleHandler;
    final MusicModel model;
    MusicContainer musicContainer;
    TextView titleView;

    public ToolbarMusicContainer(Context context, final MusicModel model) {
        super(context);
        this.activity = ContextExt.toActivity(context);
        this.model = model;
        this.lifecycleHandler = LifecycleHandler.install(this.activity);
        // The chosen layout decides whether a cover view exists, so coverView can be null, and
        // later steps check for that.
        inflate(context, model.hasCover() ? 2131493592 : 2131493591, this);
        findViewById(2131362097).setOnClickListener(this);
        findViewById(R.id.skip).setOnClickListener(this);
        this.titleView = (TextView) findViewById(R.id.title);
        this.titleView.setText(model.getTitle(getContext()));
        this.coverView = (VKImageView) findViewById(16908294);
        ((TextView) findViewById(R.id.subtitle)).setText(getResources().getString(model.getOwnerId() < 0 ? 2131822395 : 2131822158));
        View.OnClickListener actionOpenProfile = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An owner id of zero opens nothing.
                if (model.getOwnerId() != 0) {
                    new ProfileOpener(model.getOwnerId()).open(view.getContext());
                }
            }
        };
        ((ViewGroup) findViewById(R.id.tag)).setOnClickListener(actionOpenProfile);
        if (this.coverView != null) {
            this.coverView.setOnClickListener(actionOpenProfile);
        }
        updateFromModel(model);
        FrameLayout.LayoutParams lpMlc = new FrameLayout.LayoutParams(-1, -1);
        // The top margin equals the toolbar's minimum height, so the list starts below the toolbar
        // instead of underneath it.
        lpMlc.topMargin = findViewById(R.id.toolbar).getMinimumHeight();
        // Inflated without a parent, given its text, and then passed to MusicContainer as the view
        // it shows when empty.
        View emptyView = inflate(context, 2131492917, null);
        ((TextView) emptyView.findViewById(2131362566)).setText(2131821182);
        this.musicContainer = new MusicContainer(context, model, emptyView);
        addView(this.musicContainer, lpMlc);
        // A listener is added only while the model is still loading. If the callback delivers a
        // null model, the views stay as they are.
        if (model.isLoading()) {
            model.addListener(new MusicModel.Listener() {
                public void onModelLoaded(MusicModel newModel, VKApiExecutionException e) {
                    if (newModel != null) {
                        ToolbarMusicContainer.this.updateFromModel(newModel);
                    }
                }
            });
        }
    }

    private void updateFromModel(MusicModel model) {
        String title = model.getTitle(getContext());
        // A null title keeps the text already shown. An empty cover URL or a missing cover view
        // skips loading the image.
        if (title != null) {
            this.titleView.setText(title);
        }
        if (model.hasCover()) {
            String coverUrl = model.getCoverUrl();
            if (!TextUtils.isEmpty(coverUrl) && this.coverView != null) {
                this.coverView.load(coverUrl);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the view with this id reacts, and it acts as a back press on the activity.
        if (v.getId() == 2131362097) {
            this.activity.onBackPressed();
        }
    }
}
