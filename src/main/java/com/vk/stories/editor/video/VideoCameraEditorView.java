/*
 * Builds the video editor's layout in code: a SystemVideoView playing the recorded file, the
 * stickers' drawing over it and three buttons wired to the VideoCameraEditorPresenter. The
 * presenter drives playback and mute through this view's methods, and the MediaPlayer can be
 * reached only after the video has prepared.
 */
package com.vk.stories.editor.video;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalsaza.lite.R;
import com.vk.dto.stories.model.StoryUploadParams;
import com.vk.media.player.video.view.SystemVideoView;
import com.vk.stories.editor.base.CameraEditorContainer;
import com.vk.stories.editor.base.CameraEditorView;

import java.io.File;

/**
 * The video story editor over the camera: the recorded file plays under the stickers' drawing,
 * with Mute, Save (to the gallery) and Publish.
 */
public class VideoCameraEditorView extends CameraEditorView implements VideoCameraEditorContract$View {
    private final VideoCameraEditorPresenter presenter;
    private final SystemVideoView videoView;
    private MediaPlayer player;
    /**
     * Remembered mute state, so a choice made before the player exists is applied when it
     * prepares.
     */
    private boolean mute;

    public VideoCameraEditorView(Context context, CameraEditorContainer container, StoryUploadParams uploadParams, File video) {
        super(context);
        presenter = new VideoCameraEditorPresenter(this, container, uploadParams, VideoCameraEditorContract$ContentType.STORY, video, true, false, 0);
        videoView = new SystemVideoView(context);
        videoView.setId(R.id.story_editor_video);
        // On prepare the player is kept, looped, given the stored mute and only then handed to the
        // presenter, which sees it already set up.
        videoView.setOnPreparedListener(mediaPlayer -> {
            player = mediaPlayer;
            mediaPlayer.setLooping(true);
            setMute(mute);
            presenter.onPrepared(mediaPlayer);
        });
        // The video is added first and the stickers' drawing second, so stickers draw over the
        // video.
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        addView(stickersView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        LinearLayout buttons = new LinearLayout(context);
        buttons.addView(button(R.id.story_editor_mute, R.string.story_editor_mute));
        buttons.addView(button(R.id.story_editor_save, R.string.save));
        buttons.addView(button(R.id.story_editor_publish, R.string.story_editor_publish));
        addView(buttons, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        findViewById(R.id.story_editor_mute).setOnClickListener(v -> presenter.toggleMute());
        findViewById(R.id.story_editor_save).setOnClickListener(v -> presenter.saveToGallery());
        findViewById(R.id.story_editor_publish).setOnClickListener(v -> presenter.publish(false));
    }

    @Override
    protected VideoCameraEditorPresenter presenter() {
        return presenter;
    }

    @Override
    public int getVideoViewHeight() {
        // Both sizes are 0 until the view has been laid out.
        return videoView.getHeight();
    }

    @Override
    public int getVideoViewWidth() {
        return videoView.getWidth();
    }

    @Override
    public void pausePlayback() {
        videoView.pause();
    }

    @Override
    public void releasePlayer() {
        videoView.release();
        // Clearing the player makes later setMute calls change only the button until another
        // prepare.
        player = null;
    }

    @Override
    public void resumePlayback() {
        videoView.start();
    }

    /** The Mute button shows selected while muted; a prepared player plays silent. */
    @Override
    public void setMute(boolean mute) {
        this.mute = mute;
        // The button is looked up by id, so setMute needs the button row built; the constructor
        // adds it before any prepare callback can call this.
        TextView button = findViewById(R.id.story_editor_mute);
        button.setSelected(mute);
        button.setTextColor(mute ? Color.YELLOW : Color.WHITE);
        if (player != null) {
            // Volume 0 or 1 on both channels; without a player only the stored flag and the button
            // change.
            player.setVolume(mute ? 0f : 1f, mute ? 0f : 1f);
        }
    }

    @Override
    public void setVideoFileUri(Uri uri) {
        videoView.setVideoURI(uri);
    }

    @Override
    public void setVideoScaleX(float scaleX) {
        // Scales only horizontally, around the view's pivot; the factor is the presenter's.
        videoView.setScaleX(scaleX);
    }
}
