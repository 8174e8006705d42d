package com.vk.media.player.b;

import android.content.Context;

import com.google.android.exoplayer2.DefaultRenderersFactory;

/** The renderers of the app's audio player: ExoPlayer's default ones. */
public class FixedAndroidAudio4RenderFactory extends DefaultRenderersFactory {

    public FixedAndroidAudio4RenderFactory(Context context) {
        super(context);
    }
}
