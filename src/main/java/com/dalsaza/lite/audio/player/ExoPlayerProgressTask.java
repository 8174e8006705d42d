package com.dalsaza.lite.audio.player;

/** Run by ExoPlayerHelper's timer while it plays: tells the listener the position reached. */
class ExoPlayerProgressTask implements Runnable {
    private final MediaPlayerHelperI helper;
    private final MediaPlayerHelperI.MediaPlayerHelperListener listener;

    ExoPlayerProgressTask(MediaPlayerHelperI helper, MediaPlayerHelperI.MediaPlayerHelperListener listener) {
        this.helper = helper;
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.onProgress(helper, (int) helper.getCurrentPosition());
    }
}
