package com.vk.poll

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.dalsaza.lite.R
import com.dalsaza.lite.fragments.filepicker.FilePickerBuilder
import com.dalsaza.lite.fragments.filepicker.FilePickerFragment
import com.vk.imageloader.VKImageLoader
import com.vk.poll.a.PollCustomBackground
import com.vk.upload.PollPhotoUploadJob
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import com.vk.api.polls.PollsGetBackgrounds
import com.vk.core.fragments.BaseFragment
import com.vk.extensions.bindToFragment
import com.vk.navigation.Navigator
import com.vk.poll.views.Status
import com.vk.polls.ui.views.PollView

/**
 * The poll editor's background step: the poll's card as it will look, and its background
 * choices (the default card, one of the gradients the server offers, or a photo picked on the
 * device); the status line tells how loading the gradients or the photo went.
 */
class PollEditorFragment : BaseFragment() {

    private var preview: PollView? = null
    private var statusView: TextView? = null

    /** The poll's own photo background, once uploaded and saved. */
    var customBackground: PollCustomBackground? = null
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
        addChoice(choices, R.string.poll_background_photo) { startActivityForResult(FilePickerBuilder().intent(activity), PICK_PHOTO) }
        loadGradients(choices)
        return view
    }

    private fun addChoice(choices: LinearLayout, title: Int, action: () -> Unit) = addChoice(choices, getString(title), action)

    private fun addChoice(choices: LinearLayout, title: String, action: () -> Unit) {
        val choice = LayoutInflater.from(choices.context).inflate(R.layout.poll_background_choice, choices, false) as TextView
        choice.text = title
        choice.setOnClickListener { action() }
        choices.addView(choice)
    }

    private fun loadGradients(choices: LinearLayout) {
        showStatus(Status.PROGRESS)
        PollsGetBackgrounds().toUiObservable()
            .subscribe({ gradients ->
                gradients.forEachIndexed { i, gradient ->
                    addChoice(choices, getString(R.string.poll_background_gradient, i + 1)) { preview?.setGradientBackground(gradient) }
                }
                showStatus(Status.SUCCESS)
            }, { showStatus(Status.FAIL) })
            .bindToFragment(this)
    }

    /** The picked photo goes up to the polls' upload server (PollPhotoUploadJob) and, once saved, becomes the poll's background. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val path = data?.getStringExtra(FilePickerFragment.RESULT_FILE)
        if (requestCode != PICK_PHOTO || resultCode != Activity.RESULT_OK || path == null) return
        showStatus(Status.PROGRESS)
        val ownerId = arguments?.getInt(KEY_OWNER_ID) ?: 0
        Observable.fromCallable { PollPhotoUploadJob(path, ownerId).upload()!! }.subscribeOn(Schedulers.io())
            .flatMap { photo -> VKImageLoader.getBitmap(photo.sizes.maxByOrNull { it.width }!!.url).map { PollCustomBackground(null, photo, 0, 0) to it } }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ (background, bitmap) ->
                customBackground = background
                preview?.setPhotoBackground(bitmap)
                showStatus(Status.SUCCESS)
            }, { showStatus(Status.FAIL) })
            .bindToFragment(this)
    }

    private fun showStatus(status: Status) {
        statusView?.text = when (status) {
            Status.PROGRESS -> getString(R.string.loading)
            Status.FAIL -> getString(R.string.error)
            Status.SUCCESS -> ""
        }
    }

    /** Opens the editor of a poll of this owner (the user, or a community with a negative id). */
    class Builder(ownerId: Int) : Navigator(PollEditorFragment::class.java) {
        init {
            args.putInt(KEY_OWNER_ID, ownerId)
        }
    }

    private companion object {
        const val KEY_OWNER_ID = "owner_id"
        const val PICK_PHOTO = 7201
    }
}
