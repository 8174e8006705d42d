/*
 * An RxJava consumer that ignores the Boolean it receives and, for each value, posts a
 * PlaylistEvent for the playlist captured at construction through Music.INSTANCE.post.
 */
package com.vk.music.playlist;

import com.vk.dto.music.Playlist;
import com.vk.music.engine.Music;
import com.vk.music.engine.events.MusicEvents;
import com.vk.music.engine.events.PlaylistEvent;

import io.reactivex.functions.Consumer;

final class ModernPlaylistModel$PlaylistSelectedConsumer<T> implements Consumer<Boolean> {
    final Playlist playlist;

    ModernPlaylistModel$PlaylistSelectedConsumer(Playlist playlist) {
        this.playlist = playlist;
    }

    @Override
    public final void accept(Boolean aBoolean) {
        Music.INSTANCE.post((MusicEvents) new PlaylistEvent(this.playlist));
    }
}
