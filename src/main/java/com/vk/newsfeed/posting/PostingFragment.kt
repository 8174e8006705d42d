/*
 * Hosts the posting screen and wires its layout to PostingScreenPresenter. onCreate builds the
 * presenter around the text and poster views. onViewCreated binds those views to the inflated
 * layout, gives the preview strip the poster presenter's adapter, installs a fresh attachments
 * adapter and routes the buttons to presenter calls. Picker results come back through
 * onActivityResult, and each lifecycle step is forwarded to the presenter. The views and the
 * attachments adapter are released in onDestroyView while the presenter lives on.
 */
package com.vk.newsfeed.posting

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dalsaza.lite.R
import com.dalsaza.lite.fragments.filepicker.FilePickerFragment
import com.dalsaza.lite.ui.a.PhotoSmallPickerAdapter
import com.vk.attachpicker.AttachActivity
import com.vk.attachpicker.SelectionContext
import com.vk.attachpicker.fragment.GalleryFragment
import com.vk.attachpicker.holders.MediaStoreItemSmallHolder
import com.vk.mediastore.system.MediaStoreEntry
import com.vk.common.view.flex.FlexLayout
import com.vk.core.fragments.FragmentImpl
import com.vk.newsfeed.posting.viewpresenter.attachments.adapter.PostingAttachmentsAdapter
import com.vk.newsfeed.posting.viewpresenter.poster.PosterPostingView
import com.vk.newsfeed.posting.viewpresenter.settings.PostingSettingsMenu
import com.vk.newsfeed.posting.viewpresenter.text.TextPostingView

/**
 * The posting screen: the wall it goes to (when the user has communities), the post's text (plain, or on a poster background chosen in the pager or the
 * thumbnail strip), its photos in the attachments grid, and the buttons to clear, attach a photo,
 * switch the poster, open the post's settings and send. Its work is done by [PostingScreenPresenter].
 */
class PostingFragment : FragmentImpl() {

    private val textView = TextPostingView()
    private val posterView = PosterPostingView()
    lateinit var presenter: PostingScreenPresenter
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter is made once per fragment, not once per view: onDestroyView only detaches
        // its adapter and views, so attachments and settings outlive a recreated view.
        presenter = PostingScreenPresenter(this, textView, posterView)
        presenter.onCreate()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.posting_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        textView.bind(view)
        posterView.onViewCreated(view)
        val previews = view.findViewById<RecyclerView>(R.id.poster_previews)
        previews.layoutManager = LinearLayoutManager(view.context, LinearLayoutManager.HORIZONTAL, false)
        previews.adapter = presenter.posterPresenter.previewAdapter
        // The presenter's attachmentsAdapter setter pushes the current attachments into the new
        // adapter at once, so a recreated view shows what was already attached.
        presenter.attachmentsAdapter = PostingAttachmentsAdapter(view.findViewById<FlexLayout>(R.id.posting_attachments), presenter)
        view.findViewById<View>(R.id.posting_attach).setOnClickListener { presenter.attachPhoto() }
        view.findViewById<View>(R.id.posting_attach_document).setOnClickListener { presenter.attachDocument() }
        val recent = PhotoSmallPickerAdapter(view.context, SelectionContext(1), 10, false)
        recent.setEntries(MediaStoreEntry.load(view.context, false, 10))
        // A tap on a media-store thumbnail attaches that file's path directly; any other holder
        // opens AttachActivity as the photo picker instead.
        recent.setOnItemClickListener { holder, _ ->
            if (holder is MediaStoreItemSmallHolder) presenter.attachPhoto(holder.entry.path)
            else presenter.attachPhoto(picker = Intent(view.context, AttachActivity::class.java))
        }
        view.findViewById<RecyclerView>(R.id.posting_recent_photos).let {
            it.layoutManager = LinearLayoutManager(view.context, LinearLayoutManager.HORIZONTAL, false)
            it.adapter = recent
        }
        view.findViewById<View>(R.id.posting_poster).setOnClickListener { presenter.togglePoster() }
        view.findViewById<View>(R.id.posting_owner).setOnClickListener { presenter.chooseOwner() }
        view.findViewById<View>(R.id.posting_settings).setOnClickListener { PostingSettingsMenu(view.context, presenter).show() }
        view.findViewById<View>(R.id.posting_send).setOnClickListener { presenter.send() }
    }

    /** Shows the wall choice (when the user has communities to post on). */
    fun setOwnerChoice(visible: Boolean) {
        // The view is looked up each time with safe calls, so a call that arrives while there is
        // no view (such as the groups load ending after onDestroyView) does nothing.
        view?.findViewById<View>(R.id.posting_owner)?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setOwnerName(name: String) {
        view?.findViewById<TextView>(R.id.posting_owner)?.text = name
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A photo result is either a gallery list or a single file-picker path, and the list wins
        // when both are present. Each path goes through attachPhoto's limit check in turn: with 8
        // attached and 3 picked, the third is refused because 8 + 2 pending uploads reaches 10.
        if (requestCode == PICK_PHOTO && resultCode == Activity.RESULT_OK) {
            (data?.getStringArrayListExtra(GalleryFragment.RESULT_FILES) ?: listOfNotNull(data?.getStringExtra(FilePickerFragment.RESULT_FILE)))
                .forEach { presenter.attachPhoto(it) }
        } else if (requestCode == PICK_DOCUMENT && resultCode == Activity.RESULT_OK) {
            data?.getStringExtra(FilePickerFragment.RESULT_FILE)?.let { presenter.onDocumentPicked(it) }
        }
    }

    override fun onStart() {
        super.onStart()
        presenter.onStart()
    }

    override fun onStop() {
        presenter.onStop()
        super.onStop()
    }

    override fun onDestroyView() {
        // With the adapter cleared, uploads that finish while there is no view only update the
        // presenter's list; the next onViewCreated hands it a new adapter.
        presenter.attachmentsAdapter = null
        textView.unbind()
        posterView.onDestroyView()
        super.onDestroyView()
    }

    override fun onDestroy() {
        // The presenter disposes its subscriptions here and, unless the post was sent, saves or
        // drops the draft.
        presenter.onDestroy()
        super.onDestroy()
    }

    companion object {
        /**
         * The presenter passes these request codes to this fragment's startActivityForResult, and
         * onActivityResult matches them.
         */
        const val PICK_PHOTO = 7201
        const val PICK_DOCUMENT = 7202
    }
}
