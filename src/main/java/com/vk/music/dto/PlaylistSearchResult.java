/*
 * Holds playlist search hits split into two lists, those owned by the signed-in user and all
 * others, and carries them through the Serializer. The public constructor sorts one incoming list
 * by owner, and merge appends another result's lists onto this one. serializeTo writes both lists
 * for the private constructor to read back in the same order.
 */
package com.vk.music.dto;

import com.vk.bridges.AuthBridge3;
import com.vk.core.serialize.Serializer;
import com.vk.core.util.CollectionUtils;
import com.vk.dto.music.Playlist;

import java.util.ArrayList;
import java.util.List;

public class PlaylistSearchResult extends Serializer.StreamParcelableAdapter {
    public static final Serializer.Creator<PlaylistSearchResult> CREATOR = new Serializer.Creator<PlaylistSearchResult>() {
        @Override
        public PlaylistSearchResult createFromSerializer(Serializer s) {
            return new PlaylistSearchResult(s);
        }

        public PlaylistSearchResult[] newArray(int size) {
            return new PlaylistSearchResult[size];
        }
    };
    /**
     * Each list is created only when its first matching playlist arrives, so either may stay null
     * and callers of the getters must allow for that.
     */
    private List<Playlist> ownPlaylists;
    private List<Playlist> otherPlaylists;

    /**
     * Must read in the same order serializeTo writes: own list first, then other.
     */
    private PlaylistSearchResult(Serializer s) {
        this.ownPlaylists = s.readList(Playlist.CREATOR);
        this.otherPlaylists = s.readList(Playlist.CREATOR);
    }

    public PlaylistSearchResult(List<Playlist> playlists) {
        for (Playlist playlist : playlists) {
            // AuthBridge3 decides ownership from the owner id; given an empty list, neither branch
            // runs and both fields stay null.
            if (AuthBridge3.getInstance().isCurrentUser(playlist.getOwnerId())) {
                if (this.ownPlaylists == null) {
                    this.ownPlaylists = new ArrayList();
                }
                this.ownPlaylists.add(playlist);
            } else {
                if (this.otherPlaylists == null) {
                    this.otherPlaylists = new ArrayList();
                }
                this.otherPlaylists.add(playlist);
            }
        }
    }

    public List<Playlist> getOwnPlaylists() {
        return this.ownPlaylists;
    }

    public void serializeTo(Serializer s) {
        s.writeList(this.ownPlaylists);
        s.writeList(this.otherPlaylists);
    }

    /**
     * Appends o's playlists after this object's own, each side into its own list; null lists in o
     * are skipped and o itself is left unchanged.
     */
    public void merge(PlaylistSearchResult o) {
        if (o.ownPlaylists != null) {
            if (this.ownPlaylists == null) {
                this.ownPlaylists = new ArrayList();
            }
            this.ownPlaylists.addAll(o.ownPlaylists);
        }
        if (o.otherPlaylists != null) {
            if (this.otherPlaylists == null) {
                this.otherPlaylists = new ArrayList();
            }
            this.otherPlaylists.addAll(o.otherPlaylists);
        }
    }

    public List<Playlist> getOtherPlaylists() {
        return this.otherPlaylists;
    }

    public boolean isEmpty() {
        return CollectionUtils.isEmpty(this.ownPlaylists) && CollectionUtils.isEmpty(this.otherPlaylists);
    }
}
