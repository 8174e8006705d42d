/*
 * Declares the callbacks the camera's host activity provides, the single STORY state, and a
 * factory that builds the camera screen from its opening arguments.
 */
package com.vk.cameraui

import android.content.Context
import android.content.Intent
import com.vk.dto.stories.entities.StorySharingInfo
import com.vk.dto.stories.model.StoryEntryExtended

/**
 * The stories camera: its states and how its screen is made.
 */
interface CameraUI {
    /** What the camera's host activity does for it. */
    interface ActivityCallback {
        fun setActivityResult(resultCode: Int, data: Intent?)

        fun close(anim: Boolean)
    }

    enum class States {
        STORY
    }

    companion object {
        fun createView(context: Context, isFragment: Boolean, publishFromId: Int, publishFromName: String?,
                       effectId: String?, prependEffectId: String?, forceFrontCamera: Boolean,
                       callback: ActivityCallback, selectedState: States?, allowedStates: List<States>?,
                       storyInfo: StorySharingInfo?, parentStory: StoryEntryExtended?, storyTarget: Int,
                       storyTargetName: String?, dialogId: Int, openFrom: String?, title: String?): CameraUIView {
            // A null selectedState falls back to STORY. effectId takes precedence over
            // prependEffectId as the mask to open: if effectId is null and prependEffectId is
            // "12", mask "12" is the one opened.
            val state = CameraUIState(selectedState ?: States.STORY, storyInfo, parentStory, effectId ?: prependEffectId)
            // The view shows title only when no parent story is set.
            return CameraUIView(context, callback, state, title)
        }
    }
}
