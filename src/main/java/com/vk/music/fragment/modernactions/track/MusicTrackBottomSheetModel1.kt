/*
 * Backs the track bottom sheet. Nearly every track operation and query is handed straight to a
 * MusicTrackModelImpl, while this class keeps the refer string, an optional playlist and a single
 * recommendations request. State is saved and restored through ModelHelper on the inner model, and
 * resume prepares that model. Release cancels the request before deactivating the inner model.
 */
package com.vk.music.fragment.modernactions.track

import android.content.Context
import android.os.Bundle
import com.vk.api.audio.AudioGetRecommendations
import com.vk.core.util.AppContextHolder
import com.vk.dto.music.MusicTrack
import com.vk.dto.music.Playlist
import com.vk.music.engine.MusicTrackModel
import com.vk.music.model.PlayerModel
import com.vk.music.model.PlayerModelImpl
import com.vk.music.model.impl.MusicTrackModelImpl
import com.vk.music.a.MusicStatsRefer
import com.dalsaza.lite.utils.ModelHelper
import io.reactivex.disposables.Disposable

/**
 * The defaults create fresh inner track and player models, so callers may pass only refer.
 */
class MusicTrackBottomSheetModel1(
    private val refer: String,
    private val playlist: Playlist? = null,
    private val musicTrackModel: MusicTrackModelImpl = MusicTrackModelImpl(),
    internal val playerModel: PlayerModel = PlayerModelImpl()
) : MusicTrackModel,
    MusicTrackBottomSheetModel {

    /**
     * Non-null while a recommendations request is held, and loadRecommendations starts nothing new
     * until this is cleared.
     */
    internal var recommendationsRequest: Disposable? = null

    override fun getTrack(): MusicTrack? {
        return musicTrackModel.getTrack()
    }

    override fun restoreState(state: Bundle) {
        ModelHelper.restoreStates(state, musicTrackModel)
    }

    override fun remove(musicTrack: MusicTrack, ctx: Context, refer: MusicStatsRefer) {
        musicTrackModel.remove(musicTrack, ctx, refer)
    }

    override fun removeFromPlaylist(musicTrack: MusicTrack, playlist: Playlist?) {
        musicTrackModel.removeFromPlaylist(musicTrack, playlist)
    }

    override fun addToPlaylist(musicTrack: MusicTrack, playlist: Playlist?, refer: MusicStatsRefer) {
        musicTrackModel.addToPlaylist(musicTrack, playlist, refer)
    }

    override fun add(musicTrack: MusicTrack, refer: MusicStatsRefer) {
        musicTrackModel.add(musicTrack, refer)
    }

    override fun addCallback(callback: MusicTrackModel.Callback) {
        musicTrackModel.addCallback(callback)
    }

    override fun isRecommendable(musicTrack: MusicTrack?): Boolean {
        return musicTrackModel.isRecommendable(musicTrack)
    }

    /**
     * This is the string from the constructor, separate from the MusicStatsRefer values that the
     * operations receive.
     */
    override fun getRefer(): String {
        return refer
    }

    override fun download(musicTrack: MusicTrack, ctx: Context, refer: MusicStatsRefer) {
        musicTrackModel.download(musicTrack, ctx, refer)
    }

    override fun playNext(musicTrack: MusicTrack, refer: MusicStatsRefer) {
        musicTrackModel.playNext(musicTrack, refer)
    }

    override fun removeCallback(callback: MusicTrackModel.Callback) {
        musicTrackModel.removeCallback(callback)
    }

    override fun canRemove(musicTrack: MusicTrack?): Boolean {
        return musicTrackModel.canRemove(musicTrack)
    }

    /**
     * Null unless a playlist was passed at construction.
     */
    override fun getPlaylist(): Playlist? {
        return playlist
    }

    override fun loadRecommendations(musicTrack: MusicTrack, refer: MusicStatsRefer) {
        // A second call, for the same track or another one, is dropped while a request is held.
        if (recommendationsRequest != null) return

        // The returned Disposable is kept so that release can cancel it, and the callback receives
        // this model and the stats refer.
        recommendationsRequest = AudioGetRecommendations(100, musicTrack.getFullId())
            .setCallback(RecommendationsCallback(this, refer))
            .setContext(AppContextHolder.context)
            .exec()
    }

    override fun canAdd(musicTrack: MusicTrack?): Boolean {
        return musicTrackModel.canAdd(musicTrack)
    }

    override fun canDownload(musicTrack: MusicTrack?): Boolean {
        return musicTrackModel.canDownload(musicTrack)
    }

    override fun isDownloaded(musicTrack: MusicTrack): Boolean {
        return musicTrackModel.isDownloaded(musicTrack)
    }

    override fun share(musicTrack: MusicTrack) {
        musicTrackModel.share(musicTrack)
    }

    override fun saveState(): Bundle {
        val bundle = Bundle()
        // Only the inner track model's state goes into the bundle; the recommendations request and
        // the player model are not passed to ModelHelper.
        ModelHelper.saveStates(bundle, musicTrackModel)
        return bundle
    }

    override fun resume() {
        // Prepares only the inner track model through ModelHelper.
        ModelHelper.prepareAll(musicTrackModel)
    }

    /**
     * Releases musicTrackModel and disposes any pending recommendationsRequest.
     */
    override fun release() {
        recommendationsRequest?.dispose()
        // Clearing the field lets a later loadRecommendations start a fresh request.
        recommendationsRequest = null
        musicTrackModel.deactivate()
    }
}
