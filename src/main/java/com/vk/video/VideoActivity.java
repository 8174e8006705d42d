/*
 * Opens a player on the passed video and drives a status line from the player's events. open()
 * packs the VideoFile into the intent, and onCreate unpacks it, builds the views, describes the
 * video in a VideoInfo and starts the player with this activity as its event listener. The later
 * callbacks only update the status text or the texture's content size.
 */
package com.vk.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalsaza.lite.R;
import com.vk.dto.common.VideoFile;
import com.vk.media.player.PlayerBase;
import com.vk.media.player.PlayerFactory;
import com.vk.media.player.c.VideoInfo;
import com.vk.media.player.video.VideoPlayer;
import com.vk.media.player.video.VideoResizer;
import com.vk.video.view.VideoView;

/**
 * Plays a recorded video (its 240p file) and tells its state under it: loading, its title while
 * it plays, the end, or the player's error code. A tap on the video switches it between showing
 * all of it and filling the screen.
 */
public class VideoActivity extends Activity implements PlayerBase.EventListener {
    private VideoPlayer player;
    private VideoView videoView;
    private TextView status;
    private VideoFile video;

    /**
     * The VideoFile goes under the key "video", the key onCreate reads back; onCreate needs it
     * there, since it reads the video's fields at once.
     */
    public static void open(Context context, VideoFile video) {
        context.startActivity(new Intent(context, VideoActivity.class).putExtra("video", video));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        video = getIntent().getParcelableExtra("video");
        FrameLayout root = new FrameLayout(this);
        videoView = new VideoView(this);
        // FIT turns into CROP; any other fit type turns into FIT.
        videoView.setOnClickListener(v -> videoView.setFitType(videoView.getFitType() == VideoResizer.VideoFitType.FIT
                ? VideoResizer.VideoFitType.CROP : VideoResizer.VideoFitType.FIT));
        status = new TextView(this);
        status.setText(R.string.live_loading);
        // -1 is MATCH_PARENT and -2 WRAP_CONTENT, so the video fills the root and the status hugs
        // its text at the bottom.
        root.addView(videoView, new FrameLayout.LayoutParams(-1, -1));
        root.addView(status, new FrameLayout.LayoutParams(-2, -2, Gravity.BOTTOM));
        setContentView(root);

        VideoInfo info = new VideoInfo();
        info.setOid(video.ownerId);
        info.setVid(video.videoId);
        // Scaled by 1000 in long arithmetic, so 90 becomes 90000 with no int overflow.
        info.setDuration(video.duration * 1000L);
        info.setUrl(video.url240);
        player = PlayerFactory.create(this, info);
        // The listener and the view are set before play(), so the first events and frames reach
        // this activity.
        player.setEventListener(this);
        player.setView(videoView.getTextureView());
        player.play();
    }

    public PlayerBase getPlayer() {
        return player;
    }

    @Override
    public void onBufferingStart(PlayerBase player) {
        status.setText(R.string.live_loading);
    }

    @Override
    public void onStart(PlayerBase player) {
        VideoInfo info = player.getInfo();
        // Passes the size the player reports in its info to the texture, which places the frame by
        // it.
        videoView.getTextureView().setContentSize(info.getWidth(), info.getHeight());
    }

    @Override
    public void onBufferingEnd(PlayerBase player) {
        status.setText(video.title);
    }

    @Override
    public void onCompleted(PlayerBase player) {
        status.setText(R.string.video_ended);
    }

    @Override
    public void onError(PlayerBase player, int code) {
        status.setText(getString(R.string.video_error, code));
    }

    @Override
    protected void onDestroy() {
        player.release();
        super.onDestroy();
    }
}
