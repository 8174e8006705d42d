/*
 * Builds the comments screen in code and drives it through CommentThreadPresenter. onCreate makes
 * the presenter from the arguments, so it must run before onCreateView, which hands the
 * presenter's adapter to the list and its reply bar presenter to the reply bar. onViewCreated asks
 * for the first page, and a file picked through the attach button is uploaded by the reply bar
 * presenter. The presenter reads the typed text back through getInputText and empties it with
 * clearInput, and onDestroy disposes the presenter's requests.
 */
package com.vk.wall.thread

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.TextView
import com.dalsaza.lite.R
import com.dalsaza.lite.fragments.filepicker.FilePickerBuilder
import com.dalsaza.lite.fragments.filepicker.FilePickerFragment
import com.vk.core.util.Screen
import com.vk.extensions.onClick
import com.vk.navigation.Navigator
import com.vk.wall.BaseCommentsFragment
import com.vk.wall.replybar.ReplyBarView

/**
 * The comments of a post: a title bar (close, options), the comments list and the reply line
 * whose send button adds a comment (with the photo its attach button uploaded), and whose stickers
 * button shows the sticker keyboard under it.
 */
class CommentThreadFragment : BaseCommentsFragment() {

    private var presenter: CommentThreadPresenter? = null
    private var input: EditText? = null
    private var list: RecyclerView? = null
    private var replyBar: ReplyBarView? = null

    fun getPresenter() = presenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments an empty Bundle is used, so getInt gives 0 for both the owner id and
        // the post id.
        val args = arguments ?: Bundle()
        // The presenter is made here, before onCreateView, because the view takes its adapter and
        // reply bar presenter; a null presenter leaves the list without an adapter and the bar
        // without a sticker keyboard.
        presenter = CommentThreadPresenter(this, args.getInt(KEY_OWNER_ID), args.getInt(KEY_POST_ID))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.VERTICAL
        val bar = LinearLayout(context)
        bar.addView(Button(context).also {
            it.id = R.id.comments_close
            it.setText(R.string.comments_close)
            it.onClick(CloseClickAction(this))
        })
        // A width of 0 with weight 1 lets the title fill the space between the two buttons.
        bar.addView(TextView(context).also { it.setText(R.string.comments_title) },
                LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        bar.addView(Button(context).also {
            it.id = R.id.comments_options
            it.setText(R.string.comments_options)
            it.setOnClickListener { v -> showOptions(v) }
        })
        layout.addView(bar)
        val list = RecyclerView(context)
        list.id = R.id.comments_list
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = presenter?.adapter
        // A height of 0 with weight 1 gives the list all the height the title bar and the reply
        // line leave over.
        layout.addView(list, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        val reply = ReplyBarView(context)
        val input = EditText(context)
        input.id = R.id.comments_input
        input.setHint(R.string.comments_hint)
        // The input takes the row's free width, and the send button follows it.
        reply.addView(input, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        reply.addView(Button(context).also {
            it.id = R.id.comments_send
            it.setText(R.string.comments_send)
            it.onClick(ActionClickAction(this))
        })
        reply.addView(Button(context).also {
            it.id = R.id.comments_attach
            it.setText(R.string.comments_attach)
            // The picked file returns to onActivityResult under the PICK_PHOTO request code.
            it.setOnClickListener { startActivityForResult(FilePickerBuilder().intent(activity), PICK_PHOTO) }
        }, 0)
        layout.addView(reply)
        // The sticker keyboard from bind goes under the reply line at full width and 240 dp tall,
        // hidden until its button is pressed.
        presenter?.let { layout.addView(reply.bind(it.replyBarPresenter, input), ViewGroup.LayoutParams.MATCH_PARENT, Screen.dp(240)) }
        this.input = input
        this.list = list
        this.replyBar = reply
        return layout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // loaded starts at 0, so the first request has offset 0 and count PAGE_SIZE (20).
        presenter?.loadMore()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val path = data?.getStringExtra(FilePickerFragment.RESULT_FILE)
        // The path is used only when the request code, an OK result and a non-null file path all
        // match; anything else is ignored.
        if (requestCode == PICK_PHOTO && resultCode == Activity.RESULT_OK && path != null) {
            presenter?.replyBarPresenter?.uploadPhoto(requireContext(), path)
        }
    }

    override fun onDestroy() {
        // Disposes the presenter's requests, and its reply bar presenter cancels any open upload
        // dialog.
        presenter?.onDestroy()
        super.onDestroy()
    }

    override fun getReplyBarView() = replyBar

    override fun getRecyclerView() = list

    /**
     * Gives an empty string before the view exists, which onActionClick treats as nothing to send.
     */
    fun getInputText() = input?.text?.toString() ?: ""

    fun clearInput() {
        input?.setText("")
    }

    fun finish() {
        activity?.finish()
    }

    private fun showOptions(anchor: View) {
        val popup = PopupMenu(anchor.context, anchor)
        popup.menu.add(0, MENU_CLOSE, 0, R.string.comments_close)
        popup.setOnMenuItemClickListener(OptionsMenuClickListener(this))
        popup.show()
    }

    /** The options menu: its one item closes the screen. */
    class OptionsMenuClickListener(val fragment: CommentThreadFragment) : PopupMenu.OnMenuItemClickListener {
        override fun onMenuItemClick(item: MenuItem): Boolean {
            // Other item ids return false, so the click is not consumed.
            if (item.itemId != MENU_CLOSE) return false
            FinishActivityAction(this).invoke()
            return true
        }
    }

    /** Opens the comments of the post postId on ownerId's wall. */
    class Opener(ownerId: Int, postId: Int) : Navigator(CommentThreadFragment::class.java) {
        /**
         * These are the keys onCreate reads back to build the presenter.
         */
        init {
            args.putInt(KEY_OWNER_ID, ownerId)
            args.putInt(KEY_POST_ID, postId)
        }
    }

    companion object {
        const val KEY_OWNER_ID = "owner_id"
        const val KEY_POST_ID = "post_id"
        private const val MENU_CLOSE = 1
        private const val PICK_PHOTO = 7202
    }
}
