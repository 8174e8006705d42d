package com.vk.poll

import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.dalsaza.lite.R
import com.vk.api.polls.PoolsGetPhotoUploadServer
import com.vk.core.fragments.BaseFragment
import com.vk.dto.polls.PollGradient
import com.vk.extensions.bindToFragment
import com.vk.navigation.Navigator
import com.vk.poll.views.Status
import com.vk.polls.ui.views.PollView

/**
 * The poll editor's background step: the poll's card as it will look, and its background
 * choices (the default card, the gradients, or a photo of the user's own). Choosing a photo asks
 * the server where the photo goes; the status line tells how that went.
 */
class PollEditorFragment : BaseFragment() {

    private var preview: PollView? = null
    private var statusView: TextView? = null

    /** Where the custom photo is uploaded, once the server told. */
    var uploadUrl: String? = null
        private set

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.poll_editor, container, false)
        view.findViewById<Toolbar>(R.id.poll_editor_toolbar).setTitle(R.string.poll_editor_title)
        statusView = view.findViewById(R.id.poll_editor_status)
        preview = view.findViewById<PollView>(R.id.poll_editor_preview).apply {
            setPoll(getString(R.string.poll_editor_question), listOf(getString(R.string.poll_editor_answer1), getString(R.string.poll_editor_answer2)))
            // Answers of a poll being made take no votes.
            setOptionsEnabled(false)
        }
        val choices = view.findViewById<LinearLayout>(R.id.poll_editor_backgrounds)
        addChoice(choices, R.string.poll_background_default) { preview?.setDefaultBackground() }
        GRADIENTS.forEachIndexed { i, gradient ->
            addChoice(choices, if (i == 0) R.string.poll_background_blue else R.string.poll_background_sunset) { preview?.setGradientBackground(gradient) }
        }
        addChoice(choices, R.string.poll_background_photo) { requestUploadServer() }
        return view
    }

    private fun addChoice(choices: LinearLayout, title: Int, action: () -> Unit) {
        val choice = LayoutInflater.from(choices.context).inflate(R.layout.poll_background_choice, choices, false) as TextView
        choice.setText(title)
        choice.setOnClickListener { action() }
        choices.addView(choice)
    }

    private fun requestUploadServer() {
        showStatus(Status.PROGRESS)
        PoolsGetPhotoUploadServer(arguments?.getInt(KEY_OWNER_ID) ?: 0).toUiObservable()
            .subscribe({
                uploadUrl = it
                showStatus(Status.SUCCESS)
            }, { showStatus(Status.FAIL) })
            .bindToFragment(this)
    }

    private fun showStatus(status: Status) {
        statusView?.setText(when (status) {
            Status.PROGRESS -> R.string.poll_photo_progress
            Status.FAIL -> R.string.error
            Status.SUCCESS -> R.string.poll_photo_ready
        })
    }

    /** Opens the editor of a poll of this owner (the user, or a community with a negative id). */
    class Builder(ownerId: Int) : Navigator(PollEditorFragment::class.java) {
        init {
            args.putInt(KEY_OWNER_ID, ownerId)
        }
    }

    private companion object {
        const val KEY_OWNER_ID = "owner_id"
        val GRADIENTS = listOf(
            PollGradient(45.0, listOf(PollGradient.Point(0xFF4CA0FF.toInt(), 0.0), PollGradient.Point(0xFF2F4FB5.toInt(), 1.0))),
            PollGradient(135.0, listOf(PollGradient.Point(0xFFFF8A3D.toInt(), 0.0), PollGradient.Point(0xFFB5306B.toInt(), 1.0))))
    }
}
