/*
 * Handles a successful playlist deletion. It searches the owner's current list for the deleted
 * playlist and hands the found index to a notifier run against every listener.
 */
package com.vk.music.playlist;

import com.vk.dto.music.Playlist;

import java.util.ArrayList;

import io.reactivex.functions.Consumer;

/** The answer to audio.deletePlaylist: the playlist leaves the model's list and its listeners hear of it. */
final class MusicPlaylistsModelImpl$1 implements Consumer<Integer> {
    final MusicPlaylistsModelImpl owner;
    private final Playlist playlist;

    MusicPlaylistsModelImpl$1(MusicPlaylistsModelImpl owner, Playlist playlist) {
        this.owner = owner;
        this.playlist = playlist;
    }

    @Override
    public void accept(Integer result) {
        // The cast holds because the model keeps its list as an ArrayList.
        ArrayList<Playlist> playlists = (ArrayList<Playlist>) owner.getPlaylists();
        // Matches by id and owner id rather than by object and acts only on the first match. A
        // null list, or no match, tells nobody.
        for (int i = 0; playlists != null && i < playlists.size(); i++) {
            if (playlists.get(i).getId() == playlist.getId() && playlists.get(i).getOwnerId() == playlist.getOwnerId()) {
                owner.notifyListeners(new MusicPlaylistsModelImpl$1$PlaylistRemovedNotifier<>(playlists, this, i));
                return;
            }
        }
    }
}
