/*
 * Collects photo-picker analytics in process-wide singleton state: chosen files keyed by URI,
 * files opened in full view, the latest edit summary and a messaging flag. The selection and
 * full-view calls fill this state, and resetEditState and updateEditState replace the edit
 * summary. trackPickerEvents turns that state into tracker events, and clear empties it for the
 * next session.
 */
package com.vk.attachpicker.analytics

import android.net.Uri
import android.support.v4.util.ArraySet
import android.util.ArrayMap
import com.vk.analytics.eventtracking.Event
import com.vk.analytics.eventtracking.VkTracker
import com.vk.attachpicker.editor.filters.ApiFilterWrapper
import com.vk.attachpicker.stickers.BitmapSticker
import com.vk.attachpicker.stickers.StickersDrawingState
import com.vk.attachpicker.stickers.text.TextSticker

object PhotoAttachesAnalytics {
    /**
     * Keyed by URI, so selecting the same file again overwrites its earlier entry instead of
     * adding a second one.
     */
    private val selections: ArrayMap<Uri, Selection> = ArrayMap()
    /**
     * Null means no edit was started; only a non-null value produces an EDIT event.
     */
    private var editState: Edit? = null
    private var forIm: Boolean = false
    /**
     * A set, so opening the same file in full view several times counts once in the FULL_VIEW
     * count.
     */
    private val fullViewFiles: ArraySet<Uri> = ArraySet()

    fun addSelection(position: Int, fromFullView: Boolean, file: Uri) {
        selections[file] = Selection(fromFullView, false, position)
    }

    fun addQuickSelection(position: Int, fromFullView: Boolean, file: Uri) {
        // Differs from addSelection only in setting quick to true.
        selections[file] = Selection(fromFullView, true, position)
    }

    fun addFullViewFile(file: Uri) {
        fullViewFiles.add(file)
    }

    fun removeSelection(file: Uri) {
        selections.remove(file)
    }

    fun resetEditState() {
        // Records an unsaved edit with every feature flag at its default of false; a later
        // updateEditState replaces it with saved set to true.
        editState = Edit(saved = false)
    }

    fun setForIm(v: Int?) {
        // Null, zero or negative values give false; for example 2 gives true and null gives false.
        forIm = (v ?: 0) > 0
    }

    fun updateEditState(
            camera: Boolean,
            stickersDrawingState: StickersDrawingState,
            drawing: Boolean,
            centerFilter: ApiFilterWrapper,
            autoEnhance: Float
    ) {
        // Stickers and text are checked separately, so a state holding both sticker kinds sets
        // both flags. Any filter id other than "FILTER_ID_ORIGINAL" counts as filtered. Any
        // positive autoEnhance counts as enhanced: 0.3 gives true and 0 gives false.
        val newEditState = Edit(
                saved = true,
                drawing = drawing,
                stickers = stickersDrawingState.getStickers().any { it is BitmapSticker },
                text = stickersDrawingState.getStickers().any { it is TextSticker },
                filters = centerFilter.id != "FILTER_ID_ORIGINAL",
                camera = camera,
                autoEnhance = autoEnhance > 0
        )
        editState = newEditState
    }

    fun clear() {
        // When all three are already empty or null, nothing is cleared.
        if (!selections.isNullOrEmpty() || editState != null || !fullViewFiles.isNullOrEmpty()) {
            selections.clear()
            fullViewFiles.clear()
            editState = null
        }
    }

    /**
     * Sends one SELECTION event per selected file and at most one EDIT event, then possibly a
     * FULL_VIEW event. Every name passes through nameFunction, and every event carries
     * screenLastEvents and the for_im flag.
     */
    private fun trackPickerEvents(nameFunction: (String) -> String, screenLastEvents: List<String>) {
        selections.forEach {
            VkTracker.track(
                    Event.builder()
                            .name(nameFunction("UI.PICKER.SELECTION"))
                            .addParam("for_im", forIm)
                            .addParam("position", it.value.pos)
                            .addParam("full_view", it.value.fromFullView)
                            .addParam("quick", it.value.quick)
                            .lastEvents(screenLastEvents).build())
        }

        editState?.let {
            VkTracker.track(
                    Event.builder().name(nameFunction("UI.PICKER.EDIT"))
                            .addParam("for_im", forIm)
                            .addParam("saved", it.saved)
                            .addParam("camera", it.camera)
                            .addParam("drawing", it.drawing)
                            .addParam("stickers", it.stickers)
                            .addParam("text", it.text)
                            .addParam("filters", it.filters)
                            .addParam("auto_enhance", it.autoEnhance)
                            .lastEvents(screenLastEvents).build())
        }
        // Full view is tracked unless the edited photo came from the camera
        if (editState == null || !(editState?.camera ?: false)) {
            // Sent even when no file was opened in full view, in which case count is 0.
            VkTracker.track(
                    Event.builder().name(nameFunction("UI.PICKER.FULL_VIEW"))
                            .addParam("for_im", forIm)
                            .addParam("count", fullViewFiles.size)
                            .lastEvents(screenLastEvents).build())
        }
    }

    /**
     * Removes every "stat." occurrence, so "stat.UI.PICKER.EDIT" becomes "UI.PICKER.EDIT"; the
     * names used above contain no such prefix and pass through unchanged.
     */
    private val statlogNameFunction = { name: String -> "${name.replace("stat.", "")}" }
    private val fabricNameFunction = { name: String -> "${name.replace("stat.", "")}" }

    /**
     * Defaults let resetEditState build an instance by passing only saved.
     */
    private data class Edit(
            val saved: Boolean,
            val drawing: Boolean = false,
            val stickers: Boolean = false,
            val text: Boolean = false,
            val filters: Boolean = false,
            val camera: Boolean = false,
            val autoEnhance: Boolean = false
    )

    private data class Selection(
            val fromFullView: Boolean,
            val quick: Boolean,
            val pos: Int
    )
}
